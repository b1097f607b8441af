/*
 * Declares the account, sharing, SKU-loading and payment calls a plugin offers beyond
 * IElvaTorPlugin, along with hooks for forwarded Activity results and resume events.
 */
package com.star.union.network.plugin.interfaces;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface IElvaTorAccount extends IElvaTorPlugin {
    void share(Activity activity, String shareString);

    void login(String accountId, int autoLoginType);

    void loginNewAccount();

    boolean isBindChannel(int channel);

    void verifyAccount(String accountId, int userSource);

    void loadAllSku(List<String> skuList);

    void loadAllSku(List<String> productSkuList, String type);

    void loadSubsDetail(List<String> subSkuList);

    /**
     * Pay returns nothing and reports its outcome through the supplied OnPayListener.
     */
    void pay(String mOrder, String productId, String productPrice, String productName, String callbackUrl, OnPayListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void showLoginDialog(Activity activity);
}
