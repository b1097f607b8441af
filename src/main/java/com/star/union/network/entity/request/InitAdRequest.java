package com.star.union.network.entity.request;

/**
 * 广告配置请求，ad_game 为游戏ID
 */
public class InitAdRequest extends DeviceRequest {
    /**
     * A String here even though game_id is an int.
     */
    public String ad_game;

    public static InitAdRequest create(String ad_game) {
        InitAdRequest request = fill(new InitAdRequest());
        request.ad_game = ad_game;
        return request;
    }
}
