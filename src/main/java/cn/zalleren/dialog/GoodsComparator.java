/*
 * Orders shop goods by ascending goods id, so ShopScene can sort its goods list before building
 * the rows.
 */
package cn.zalleren.dialog;

import cn.zalleren.model.GoodsInfo;

import java.util.Comparator;

class GoodsComparator implements Comparator {
    final ShopScene owner;

    GoodsComparator(final ShopScene shopScene) {
        this.owner = shopScene;
    }

    public int compareGoods(final GoodsInfo lhs, final GoodsInfo rhs) {
        // The sign of the id difference sets the order; for example, ids 3 and 7 give -4, so id 3
        // sorts first.
        return lhs.goodsId - rhs.goodsId;
    }

    @Override
    public int compare(final Object arg0, final Object arg1) {
        return compareGoods((GoodsInfo) arg0, (GoodsInfo) arg1);
    }

}
