package com.star.union.network.plugin.interfaces;

import android.content.Context;

import java.util.Map;

/**
 * 事件上报插件，ElvaTorEvent 按类名加载
 */
public interface IElvaTorEvent extends IElvaTorPlugin {
    /**
     * Generic event with a name and a map of values.
     */
    void trackEvent(Context context, String eventName, Map<String, Object> eventValue);

    /**
     * Returns the attribution ID for this install.
     */
    String getAppsFlyerId(Context context);

    void trackRegister(Context context, String loginType);

    void trackLogin(Context context);

    /**
     * revenue is a String, while purchase and ajPurchase take a double price.
     */
    void trackPay(Context context, String revenue, String contentType, String contentId, String content, String currency, String orderNo);

    void trackLevel(Context context, String level, String score);

    void trackShare(Context context, String shareType);

    void trackInvite(Context context);

    void purchase(String productId, String currency, double price, String groupId, String libToken);

    /**
     * Single key/value event; the overload below takes a params string instead.
     */
    void fireBaseEvent(String eventId, String key, String value);

    void fireBaseEvent(String eventId, String params);

    void adjustEvent(String eventToken, String eventValue);

    void ajPurchase(String productId, String currency, double price, String groupId, String libToken);

    /**
     * Consent flags for analytics, ad storage, ad user data and ad personalization.
     */
    void setProtocolState(boolean analyticsStorage, boolean adStorage, boolean adUserData, boolean adPersonalization);

    void trackTTEvent(String eventName, String params);

    /**
     * contentsNumber is an item count.
     */
    void ttCheckoutEvent(String contentsId, String contentsName, int contentsNumber, String currency);
}
