package com.star.union.network.entity.response;

/**
 * 待重发的验单记录
 */
public class LogInfo {
    /**
     * Getter and setter let the record be matched when it is resent.
     */
    private int logId;
    /**
     * Has a setter but no getter here.
     */
    private long create_at;
    private String logContent;
    private String order_id;
    /**
     * Target of the resend, stored with logContent as the body to send.
     */
    private String url;

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
