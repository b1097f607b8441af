package com.star.union.network.entity.response;

public class ShareLinkResult {
    /**
     * Null when the server omits url.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
