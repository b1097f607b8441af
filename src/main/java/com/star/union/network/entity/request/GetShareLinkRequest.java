package com.star.union.network.entity.request;

/**
 * 获取分享链接
 */
public class GetShareLinkRequest extends DeviceRequest {
    public long account_id;
    public int share_type;
    public String share_params;
    public String share_img_url;

    /**
     * The account comes from the current login, 0 when there is none; the share fields are copied
     * as given.
     */
    public static GetShareLinkRequest create(int share_type, String share_params, String share_img_url) {
        GetShareLinkRequest request = fill(new GetShareLinkRequest());
        request.account_id = accountId();
        request.share_type = share_type;
        request.share_params = share_params;
        request.share_img_url = share_img_url;
        return request;
    }
}
