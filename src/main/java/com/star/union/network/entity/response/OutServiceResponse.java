package com.star.union.network.entity.response;

/**
 * 停服公告：notifies 公告内容，finish_at 停服结束时间（秒）
 */
public class OutServiceResponse {
    private String notifies;
    /**
     * Seconds; 0 when the server omits it.
     */
    private long finish_at;

    public String getNotifies() {
        return notifies;
    }

    public long getFinish_at() {
        return finish_at;
    }
}
