package com.star.union.network;

import android.app.Application;

/**
 * 游戏参数：游戏ID、包名、渠道、广告ID；也由 Gson 从 sdk_config.json 读入。
 */
public class SDKParams {

    /**
     * Holds the game ID despite its name; create() stores gameId here.
     */
    private int gameName;
    private String packageName;
    private int subChannel;
    private int channel;
    /**
     * create() does not set this, so it stays null until setAdID is called.
     */
    private String adID;

    /**
     * The package name is read from the application. subChannel is stored, but there is no getter
     * for it here.
     */
    public static SDKParams create(Application application, int gameId, int subChannel, int channel) {
        SDKParams params = new SDKParams();
        params.gameName = gameId;
        params.packageName = application.getPackageName();
        params.subChannel = subChannel;
        params.channel = channel;
        return params;
    }

    public int getGameName() {
        return gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getChannel() {
        return channel;
    }

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }
}
