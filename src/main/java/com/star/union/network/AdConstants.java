package com.star.union.network;

/**
 * 激励视频广告状态
 */
public class AdConstants {

    /**
     * Load state of a rewarded video ad.
     */
    public enum RewardLoadState {
        INIT, LOADING, CACHED, LOAD_FAILED, PLAYING
    }

    /**
     * Events reported while a rewarded video is shown.
     */
    public enum RewardPlayState {
        PLAY_SUCCESS, PLAY_CLICK, PLAY_CLOSE, PLAY_END, PLAY_FAILED, PLAY_USER_REWARD
    }
}
