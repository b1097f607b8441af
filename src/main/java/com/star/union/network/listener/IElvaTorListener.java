package com.star.union.network.listener;

import com.star.union.network.AdConstants;
import com.star.union.network.entity.response.AccountInfo;

import org.json.JSONObject;

/**
 * Callbacks the SDK uses to report results to the game: init, login, verify, bind and unbind, SKU
 * and subscription loading, ads, DMA, email and attribution. Every method must be implemented,
 * because the interface provides no defaults.
 */
public interface IElvaTorListener {

    /**
     * sdk初始化回调
     */
    void onInit(int state, String message);

    /**
     * 登录验证成功回调
     * @param token
     * @param accountInfo
     */
    void verifySuccess(String token, AccountInfo accountInfo);

    /**
     * 后台登录验证失败
     * @param code
     * @param msg
     */
    void verifyFailed(int code, String msg);

    /**
     * 取消后台登录操作
     */
    void verifyCancel();

    /**
     * 登录成功回调
     * @param token
     * @param accountInfo
     */
    void loginSuccess(String token, AccountInfo accountInfo);

    /**
     * 登录失败回调
     * @param code
     * @param msg
     * @param orderCode
     */
    void loginFailed(int code, String msg, String orderCode);

    /**
     * 取消登录操作
     */
    void cancelLogin();

    /**
     * 绑定成功
     * @param sdkAccountInfo
     */
    void bindSuccess(AccountInfo sdkAccountInfo);

    /**
     * 绑定失败
     * @param code
     * @param msg
     */
    void bindFailed(int code, String msg);

    /**
     * 解绑成功
     * @param sdkAccountInfo
     */
    void unBindSuccess(AccountInfo sdkAccountInfo);

    /**
     * 解绑失败
     * @param code
     * @param msg
     */
    void unBindFailed(int code, String msg);

    /**
     * 取消绑定
     */
    void cancelBind();

    /**
     * 取消解绑
     */
    void cancelUnBind();

    /**
     * 未读消息
     * @param msg
     */
    void unReadMessage(String msg);
    
    /**
     * 绑定信息
     * @param info
     */
    void loadBindInfo(AccountInfo info);

    /**
     * 商品获取成功
     * @param skuId
     * @param price
     */
    void loadSkuSuccess(String skuId, String price);

    /**
     * 商品获取失败
     * @param code
     * @param msg
     * @param skuId
     */
    void loadSkuFailed(int code, String msg, String skuId);

    /**
     * 广告视频初始化回调
     * @param code
     * @param errorMessage
     */
    void unityAdsInitResult(int code, String errorMessage);

    /**
     * 设备评级回调
     * @param code
     * @param level
     * @param message
     */
    void deviceLevelCallback(int code, String level, String message);

    /**
     * 新token回调
     */
    void onNewToken(String token);

    /**
     * 上传文件回调
     * @param code
     * @param message
     */
    void uploadFileResult(int code, String message);

    /**
     * 关闭实名认证页面回调
     */
    void closeAuthRealName();

    /**
     * 流量问题诊断结果回调
     * @param result
     */
    void networkDiagnostics(String result);

    /**
     * 移除验证邮箱返回结果
     * @param code
     */
    void deleteResult(int code);

    /**
     * 前端自定义sdk初始化回调
     */
    void customerSdkInit(int code, String message);

    /**
     * 获取邮箱验证码结果
     * @param code
     */
    void getEmailCode(int code);

    /**
     * 校验邮箱验证码结果
     * @param code
     * @param data
     */
    void verifyCode(int code, String data);

    /**
     * 修改密码结果
     * @param code
     * @param msg
     */
    void updatePassWord(int code, String msg);

    /**
     * 广告激励视频加载状态
     * adUnit 广告单元id
     * state 广告单元加载状态
     */
    void onRewardAdLoadStateChanged(String adUnit, AdConstants.RewardLoadState state);

    /**
     * 广告激励视频播放状态
     * adUnit 广告单元id
     * state 广告单元播放状态
     * rewarded 广告是否已进行广告奖励
     */
    void onRewardAdPlayStateChanged(String adUnit, AdConstants.RewardPlayState state, boolean rewarded, int errCode, String errMsg);

    /**
     * 匿名用户绑定结果
     * @param isBindingSuccess
     */
    void checkBindStatus(int isBindingSuccess);

    /**
     * 是否展示dma
     * @param need_nanage_pix true-展示  false-不展示
     */
    void needShowDma(boolean need_nanage_pix);

    /**
     * 是否设置过dma结果的回调
     * @param success
     * @param dmaStatus
     */
    void mdaResponse(int success,int dmaStatus);
    /**
     * 查询邮箱绑定结果
     * @param code
     */
    void isBindEmail(int code);

    /**
     * 透传谷歌订阅信息失败
     * @param billingResult
     * @param msg
     */
    void loadSubFailed(int billingResult, String msg);

    /**
     * 透传谷歌订阅信息成功
     * @param subscriptionsData
     */
    void loadSubSuccess(String subscriptionsData);

    /**
     * 透传归因数据
     * @param jsonObject
     */
    void conversionData(JSONObject jsonObject);
}
