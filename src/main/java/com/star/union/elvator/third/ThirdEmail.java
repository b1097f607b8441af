/*
 * Email login that keeps the credentials in public singleton fields, sets ThirdGPG's parameters,
 * starts ThirdGPG's login with type 8 and records the email as bind info.
 */
package com.star.union.elvator.third;

public class ThirdEmail {
    public static ThirdEmail instance;

    public String email;
    public String password;

    public static synchronized ThirdEmail getInstance() {
        if (instance == null) {
            instance = new ThirdEmail();
        }
        return instance;
    }

    /**
     * 邮箱登录
     */
    public void login(String email, String password) {
        this.email = email;
        this.password = password;

        ThirdGPG.getInstance().setThirdParam("", 10, "email", "");
        ThirdGPG.getInstance().login(8);
        // The email serves as both the user id and the bind id.
        ThirdData.getInstance().setBindInfo(email, "email", email);
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

}
