/*
 * Callback listener for the in-app purchase SDK. Each result callback turns the status code into a
 * message and queues it as a toast. onBillingFinish also reports the stored order to the server
 * through HallApp, and on success records the payment with the analytics agent. setOrder must be
 * called before a billing callback arrives, because both branches write to and send that order.
 */
package cn.zalleren;

import android.content.Context;
import android.util.Log;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.net.command.lobby.Command1033;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class PurchaseListener implements OnPurchaseListener {
  private final String logTag = "IAPListener";
  private Context context = null;
  
  public PurchaseListener(Context context) {
    // The passed context is ignored. The field is always taken from the engine's static activity.
    this.context = GameEngine.activity;
  }
  
  /**
   * 初始化回调函数
   * 
   * @param status
   *          初始化结果状态
   */
  @Override
  public void onInitFinish(String status) {
    Log.d(logTag, "Init finish, status code = " + status);
    String result = Purchase.getReason(status);
    GameEngine.showToast(result);
  }
  
  // 当前订单
  private Command1033 order;
  
  public void setOrder(Command1033 order) {
    this.order = order;
    
  }
  
  /**
   * 请求购买计费接口结果
   * 
   * @param status
   *          支付结果状态
   */
  @Override
  public void onBillingFinish(String status, HashMap billingResponse) {
    Log.d(logTag, "billing finish, status code = " + status);
    String result = "订购成功";
    String orderID = null;
    // Three status codes count as success. Any other code takes the failure branch, whose message
    // comes from Purchase.getReason.
    if (status == "1030000"
        || status == "1020000"
        || status == "1090003") {
      
      result = "订购成功";
      GameEngine.showToast(result);
      if (billingResponse != null) {
        // 剩余时间
        String remain = (String) billingResponse.get("LeftDay");
        if (remain != null && remain.trim().length() != 0) {
          result += ",剩余时间 ： " + remain;
        }
        // 订购流水号
        orderID = (String) billingResponse.get("OrderId");
        if (orderID != null && orderID.trim().length() != 0) {
          result += ",OrderID ： " + orderID;
        }
        // Paycode
        String Paycode = (String) billingResponse.get("Paycode");
        if (Paycode != null && Paycode.trim().length() != 0) {
          result += ",Paycode:" + Paycode;
        }
        // tradeID
        String tradeID = (String) billingResponse.get("TradeID");
        if (tradeID != null && tradeID.trim().length() != 0) {
          result += ",tradeID:" + tradeID;
        }
        // ORDERTYPE
        String ORDERTYPE = (String) billingResponse.get("OrderType");
        if (tradeID != null && tradeID.trim().length() != 0) {
          result += ",ORDERTYPE:" + ORDERTYPE;
        }
        
      }
      
      // orderId stays null when the response or its OrderId field is missing. The same order
      // object is then sent back marked as success.
      order.orderId = orderID;// 设置返回的orderid
      order.payStatus = "success";// 设置返回的提示消息
      HallApp.instance().send(order);// 发出
      
      // The per-unit price passed to the analytics agent is totalFen / quantity / 100.0. For
      // example, 600 fen for 3 items gives 2.0.
      UMGameAgent.pay(order.totalFen / order.quantity / 100.0,
          HallApp.getGoodsName(order.goodsId), 1, 1, 5);
    }
    else {
      result = Purchase.getReason(status);
      
      // On failure the readable reason is stored as payStatus and the order is still sent, so the
      // server also learns of failed payments.
      order.payStatus = result;// 设置返回的提示消息
      HallApp.instance().send(order);// 发出
      
      GameEngine.showToast(result);
    }
  }
  
  /**
   * 业务查询接口的回调函数
   * 
   * @param queryResponse
   *          查询结果
   * @param status
   *          查询结果状态
   */
  @Override
  public void onQueryFinish(String status, HashMap queryResponse) {
    Log.d(logTag, "license finish, status code = " + status);
    String result = "查询成功,该商品已购买";
    // Only status 1050000 counts as purchased. In that case the detail fields are appended and the
    // combined text is shown.
    if (status != "1050000") {
      result = "查询结果：" + Purchase.getReason(status);
    }
    else {
      // 剩余时间
      String remain = (String) queryResponse.get("LeftDay");
      if (remain != null && remain.trim().length() != 0) {
        result += ",剩余时间 ： " + remain;
      }
      // 订购流水号
      String orderID = (String) queryResponse.get("OrderId");
      if (orderID != null && orderID.trim().length() != 0) {
        result += ",OrderID ： " + orderID;
      }
      // Paycode
      String Paycode = (String) queryResponse.get("Paycode");
      if (Paycode != null && Paycode.trim().length() != 0) {
        result += ",Paycode:" + Paycode;
      }
    }
    GameEngine.showToast(result);
  }
  
  /**
   * 退订结果
   * 
   * @param statusCode
   *          退订结果
   */
  @Override
  public void onUnsubscribeFinish(String statusCode) {
    GameEngine.showToast("退订结果：" + Purchase.getReason(statusCode));
  }
  
  /**
   * The download and apply hooks are empty.
   */
  @Override
  public void onAfterApply() {
  }
  
  @Override
  public void onAfterDownload() {
  }
  
  @Override
  public void onBeforeApply() {
  }
  
  @Override
  public void onBeforeDownload() {
  }
}
