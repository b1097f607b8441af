package com.star.union.network.entity.response;

import java.util.List;

/**
 * 返回给游戏的商品详情列表
 */
public class SkuInfos {
    /**
     * Write-only here; filled through setters and then serialized for the game.
     */
    private int code;
    private String message;
    private List<StarSkuDetail> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<StarSkuDetail> data) {
        this.data = data;
    }
}
