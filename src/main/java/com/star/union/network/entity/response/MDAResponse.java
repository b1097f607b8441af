package com.star.union.network.entity.response;

/**
 * DMA 弹窗信息
 */
public class MDAResponse {
    /**
     * Whether to show the DMA popup; false when the server omits it.
     */
    private boolean popup;
    private String country;
    private String country_code;
    private String ip;

    public boolean isPopup() {
        return popup;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getIp() {
        return ip;
    }
}
