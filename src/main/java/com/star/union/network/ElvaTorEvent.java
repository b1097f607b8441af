package com.star.union.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.star.union.network.plugin.ElvaTorBase;
import com.star.union.network.plugin.interfaces.IElvaTorEvent;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * @describe：事件上报
 */
public class ElvaTorEvent extends ElvaTorBase {

    /**
     * Eager singleton; the implementation is swapped in by init().
     */
    private static final ElvaTorEvent instance = new ElvaTorEvent();

    public static ElvaTorEvent getInstance() {
        return instance;
    }

    private IElvaTorEvent event;


    /**
     * The class named by c must expose a public static getInstance() returning an IElvaTorEvent.
     * Any reflection or cast failure returns false and leaves event unchanged, so a previously
     * loaded implementation keeps working. A null instance also returns false, but event is then
     * set to null.
     */
    @Override
    public boolean init(String c, Application application, Activity activity) {
        try {
            Class<?> sdk = Class.forName(c);
            Method methodGetInstance = sdk.getMethod("getInstance");
            event = (IElvaTorEvent) methodGetInstance.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (event == null) {
            return false;
        }
        // An exception thrown by the implementation's init propagates after event has already been
        // assigned, leaving it non-null but uninitialised.
        event.init(application, activity);
        return true;
    }

    /**
     * 上报事件
     *
     * @param c        context
     * @param sdkEvent 事件名称
     * @param logMap   上报参数
     */
    public void trackEvent(Context c, String sdkEvent, Map<String, Object> logMap) {
        if (event != null) {
            event.trackEvent(c, sdkEvent, logMap);
        }
    }


    /**
     * Returns "" rather than null when no implementation is loaded, so callers cannot distinguish
     * that from an empty ID.
     */
    public String getAppsFlyerId(Context c) {
        if (event != null) {
            return event.getAppsFlyerId(c);
        }
        return "";
    }


    /**
     * 注册事件上报
     *
     * @param context     上下文
     * @param registerWay 注册渠道
     */
    public void trackRegister(Context context, String registerWay) {
        if (event != null) {
            event.trackRegister(context, registerWay);
        }
    }

    /**
     * 登录事件上报
     * @param context
     */
    public void trackLogin(Context context) {
        if (event != null) {
            event.trackLogin(context);
        }
    }

    /**
     * 建议使用purchase公共类型上报内购支付事件
     * @param context 上下文
     * @param product_name  商品名称
     * @param product_price 商品单价
     * @param product_currency 商品币种
     * @param product_quantity 商品数量
     */
    public void trackPay(Context context, String product_name, String product_price, String  product_currency, String product_quantity, String orderid, String pay_type) {
        if (event != null) {
            event.trackPay(context, product_name, product_price, product_currency, product_quantity, orderid, pay_type);
        }
    }

    /**
     * 关卡事件上报
     * @param context
     * @param Difficulty
     * @param role_level
     */
    public void trackLevel(Context context, String Difficulty, String role_level) {
        if (event != null) {
            event.trackLevel(context,Difficulty,role_level);
        }
    }

    /**
     * 分享事件上报
     * @param context
     * @param sharePlatform
     */
    public void trackShare(Context context, String sharePlatform) {
        if (event != null) {
            event.trackShare(context,sharePlatform);
        }
    }

    /**
     * 邀请事件上报
     * @param context
     */
    public void trackInvite(Context context) {
        if (event != null) {
            event.trackInvite(context);
        }
    }

    /**
     * 公共类型内购支付事件上报
     *
     * @param productId 商品id
     * @param productName 商品名称
     * @param price 价格
     * @param currency 币种
     * @param orderId 订单号
     */
    public void purchase(String productId, String productName, double price, String currency,String orderId) {
        if (event != null) {
            event.purchase(productId,productName,price,currency,orderId);
        }
    }


    /**
     * event with props
     *
     * @param firebaseEventName  event name
     * @param firebaseEventKey   props name
     * @param firebaseEventValue props value
     */
    public void firebaseEvent(String firebaseEventName, String firebaseEventKey, String firebaseEventValue) {
        if (event != null) {
            event.fireBaseEvent(firebaseEventName, firebaseEventKey, firebaseEventValue);
        }
    }

    /**
     * simple event
     *
     * @param firebaseEventName  event name
     * @param firebaseEventValue props value
     */
    public void firebaseEvent(String firebaseEventName, String firebaseEventValue) {
        if (event != null) {
            event.fireBaseEvent(firebaseEventName, firebaseEventValue);
        }
    }

    /**
     * event with token and props
     *
     * @param adjustEventToken token
     * @param adjustEventValue  props value
     */
    public void adjustEvent(String adjustEventToken, String adjustEventValue) {
        if (event != null) {
            event.adjustEvent(adjustEventToken, adjustEventValue);
        }
    }

    /**
     * purchase with props
     *
     * @param paymentSkuId   商品id
     * @param paymentType    支付方式
     * @param paymentPrice    商品价格
     * @param paymentCurrency 交易货币
     * @param paymentOrder    订单号
     */
    public void ajPurchase(String paymentSkuId, String paymentType, double paymentPrice, String paymentCurrency, String paymentOrder) {
        if (event != null) {
            event.ajPurchase(paymentSkuId, paymentType, paymentPrice, paymentCurrency, paymentOrder);
        }
    }


    /**
     * 向各事件协议回传用户已同意的协议
     */
    public void setProtocolState(boolean gaProtocol, boolean fbProtocol, boolean ttProtocol, boolean tdProtocol) {
        if (event != null) {
            event.setProtocolState(gaProtocol, fbProtocol, ttProtocol, tdProtocol);
        }
    }

    /**
     * tiktok event
     * @param eventName
     * @param eventDescribe
     */
    public void trackTTEvent(String eventName, String eventDescribe){
        if (event != null){
            event.trackTTEvent(eventName, eventDescribe);
        }
    }
    public void ttCheckoutEvent(String ContentId,String Description,int Quantity,String Currency){
        if (event != null){
            event.ttCheckoutEvent(ContentId, Description, Quantity, Currency);
        }
    }
}
