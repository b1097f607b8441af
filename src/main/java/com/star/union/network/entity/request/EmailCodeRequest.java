package com.star.union.network.entity.request;

/**
 * 发送邮箱验证码，type 为邮件语言
 */
public class EmailCodeRequest extends DeviceRequest {
    public String email;
    public String type;

    /**
     * type selects the email's language, not a code type.
     */
    public static EmailCodeRequest create(String email, String type) {
        EmailCodeRequest request = fill(new EmailCodeRequest());
        request.email = email;
        request.type = type;
        return request;
    }
}
