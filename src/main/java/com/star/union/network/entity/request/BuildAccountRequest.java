package com.star.union.network.entity.request;

/**
 * 游客账号（及 DMA 弹窗查询）请求
 */
public class BuildAccountRequest extends DeviceRequest {

    /**
     * Carries only the shared device and game fields; there is no account field.
     */
    public static BuildAccountRequest create() {
        return fill(new BuildAccountRequest());
    }
}
