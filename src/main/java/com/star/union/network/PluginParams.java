/*
 * Holds three plugin strings that create reads from the plugin_config.json asset through SDKTools
 * and Gson; toString prints all three.
 */
package com.star.union.network;

import android.content.Context;

import com.star.union.network.utils.SDKTools;

public class PluginParams {

    private String event;

    private String ad;

    private String account;

    /**
     * Returns whatever SDKTools.initPluginParams yields, which is null when the asset cannot be
     * read or is empty.
     */
    public static PluginParams create(Context context) {
        return SDKTools.initPluginParams(context);
    }

    public PluginParams() {
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    /**
     * The accessors are named accountPlugin but back the account field, and account is the name
     * Gson matches in the JSON.
     */
    public String getAccountPlugin() {
        return account;
    }

    public void setAccountPlugin(String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return "PluginParams{" +
                "event='" + event + '\'' +
                ", ad='" + ad + '\'' +
                ", accountPlugin='" + account + '\'' +
                '}';
    }
}
