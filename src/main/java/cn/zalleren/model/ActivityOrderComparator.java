/*
 * Raw Comparator that orders ActivityEntry objects ascending by detail.order, giving the order
 * refreshVisibleList sorts activities into.
 */
package cn.zalleren.model;

import java.util.Comparator;

class ActivityOrderComparator implements Comparator
{
  public int compareActivity(ActivityEntry paramActivityEntry1, ActivityEntry paramActivityEntry2)
  {
    return paramActivityEntry1.detail.order - paramActivityEntry2.detail.order;
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareActivity((ActivityEntry)paramObject1, (ActivityEntry)paramObject2);
  }
}
