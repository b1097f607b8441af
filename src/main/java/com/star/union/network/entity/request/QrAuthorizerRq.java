package com.star.union.network.entity.request;

/**
 * 扫码授权请求
 */
public class QrAuthorizerRq {
    /**
     * Does not extend DeviceRequest, so no device fields are sent; the constructor sets ts in
     * seconds.
     */
    public int app_id;
    public int game_id;
    public String game_account_id;
    public String nick_name;
    public String role_id;
    public String scan_no;
    public long ts;

    public QrAuthorizerRq(int app_id, int game_id, String game_account_id, String nick_name, String role_id, String scan_no) {
        this.app_id = app_id;
        this.game_id = game_id;
        this.game_account_id = game_account_id;
        this.nick_name = nick_name;
        this.role_id = role_id;
        this.scan_no = scan_no;
        this.ts = System.currentTimeMillis() / 1000;
    }
}
