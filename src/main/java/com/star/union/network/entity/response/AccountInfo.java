package com.star.union.network.entity.response;

import java.util.List;

/**
 * 账号信息；停服时（code 403）同一对象带停服公告
 */
public class AccountInfo extends OutServiceResponse {
    public long account_id;
    private boolean is_new_account;
    private String unbind_userid;
    /**
     * Null when the server omits bind_infos.
     */
    private List<BindResult> bind_infos;
    /**
     * Marked transient, so Gson neither reads nor writes it; only setDefaultJson fills it.
     */
    private transient String defaultJson;

    public long getAccount_id() {
        return account_id;
    }

    public boolean isIs_new_account() {
        return is_new_account;
    }

    public String getUnbind_userid() {
        return unbind_userid;
    }

    public List<BindResult> getBind_infos() {
        return bind_infos;
    }

    public String getDefaultJson() {
        return defaultJson;
    }

    public void setDefaultJson(String defaultJson) {
        this.defaultJson = defaultJson;
    }
}
