/*
 * Runs web checkout payments: it fills a PayParamsBean from SDK state, asks
 * ElvaTorSDK.createCheckstandOrder for an order id and payment URL, adds redirect, app name and
 * session parameters, and opens the page outside the app. A second path, for Google external
 * payment links, checks the Play billing config and external-payment availability through
 * ThirdGoogle, shows GoogleBillingChoiceDialog, then fetches a pay_token before creating the order
 * and opening the URL with that token. Results reach the app through the OnPayListener set by
 * setPayListener, and payMap keeps each created order's params so notifyPayResult can report
 * success with them. init must run first so CLIENT_ID is set, while setLanguage and setAccessToken
 * feed later params and URLs. Integer codes sent to the caller's callback tell it whether to fall
 * back to plain Google in-app billing, keep waiting, stop, or treat the flow as cancelled.
 */
package com.star.union.elvator.third

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.star.union.network.ElvaTorEvent
import com.star.union.network.ElvaTorSDK
import com.star.union.network.beans.PayParamsBean
import com.star.union.network.entity.response.OrderInfo
import com.star.union.network.entity.response.StarSkuDetail
import com.star.union.network.plugin.interfaces.OnBuildOrderListener
import com.star.union.network.plugin.interfaces.OnPayListener
import com.star.union.network.utils.Logger
import com.star.union.elvator.Utils.StarResUtil
import com.star.union.elvator.Utils.data.StarDataReporter
import com.star.union.elvator.account.GoogleBillingChoiceDialog
import com.star.union.starunion.act.StarLinkPayResultAct
import org.json.JSONObject
import java.net.URLEncoder
import java.util.HashMap
import java.util.UUID

/**
 * 星联收银台（LinkPay Web 支付）支持
 *
 * 使用说明:
 * 1. 调用init
 * 2. 调用 [setPayListener] 设置支付回调监听
 */
class ThirdStarCheckstand {
    /**
     * Holds the shared instance and the integer codes that launchGoogleExternalPaymentLink sends
     * to its callback, possibly several times per flow.
     */
    companion object {
        /**
         * 管理单例
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // Built on first access of instance; the SYNCHRONIZED lazy mode makes concurrent first
            // callers share this one object, so every field below is shared process-wide.
            ThirdStarCheckstand()
        }

        /**
         * The caller should run ordinary Google in-app purchase instead; sent when billing config
         * is unsupported and the bean has no country code, or when external payments are
         * unavailable.
         */
        const val EXTERNAL_PAY_CALLBACK_FALLBACK = 0
        /**
         * Sent at the start of the external flow and again when the user picks external payment in
         * the dialog.
         */
        const val EXTERNAL_PAY_CALLBACK_PROGRESS = 1
        /**
         * The flow has stopped waiting: dialog shown, order opened, or an error already reported
         * through notifyPayResult.
         */
        const val EXTERNAL_PAY_CALLBACK_DONE = 2
        /**
         * The user picked Google in-app purchase in the choice dialog.
         */
        const val EXTERNAL_PAY_CALLBACK_GOOGLE_IAP = 3
        /**
         * The user dismissed the choice dialog; payCancel has already been called on the Google
         * listener by then.
         */
        const val EXTERNAL_PAY_CALLBACK_CANCEL = 4
    }

    /**
     * Used only to serialize the stored PayParamsBean for paySuccess.
     */
    private val gson: Gson by lazy { Gson() }
    /**
     * While null, notifyPayResult logs but delivers nothing.
     */
    private var payListener: OnPayListener? = null
    /**
     * Blank input is stored as null by setAccessToken; when non-null it is appended to checkout
     * URLs as account_token.
     */
    private var accessToken: String? = null
    /**
     * Resolved by init from string resources; stays null if init returned early, and is copied
     * into any bean whose client_id is empty.
     */
    private var CLIENT_ID: String? = null
    /**
     * Default language, used only for beans whose language_code is empty.
     */
    private var LANGUAGE_CODE: String? = null
    // 存储订单号与支付参数（订单级别）
    private val payMap = HashMap<String, PayParamsBean>()

    /**
     * Returns before setting CLIENT_ID and before initialising StarDataReporter when no operation
     * is configured, so both stay unset.
     */
    fun init(context: Context?) {
        val operation = ElvaTorSDK.getInstance().operation
        if (TextUtils.isEmpty(operation)) {
            Logger.error("收银台-未设置环境")
            return
        }
        // Only the exact value "Release" picks the _release resource; any other non-empty
        // operation, for example "Debug", picks the _production one.
        CLIENT_ID = StarResUtil.getString(context, "string",
            if ("Release" == operation) "star_checkstand_clientId_release" else "star_checkstand_clientId_production")

        // Data Report SDK 初始化（收银台领域）
        val app = (context?.applicationContext as? Application) ?: (context as? Application)
        // The application context is preferred; the context itself is used only when it is an
        // Application, and a null context skips the reporter init.
        if (app != null) {
            StarDataReporter.init(app, operation)
        } else {
            Logger.d("StarDataReporter-init skipped: application unavailable")
        }
    }

    /**
     * Stored as given, null included; it only fills beans that lack a language_code.
     */
    fun setLanguage(languageCode: String?) {
        LANGUAGE_CODE = languageCode
    }

    /**
     * One listener serves every order; a later call replaces the earlier one.
     */
    fun setPayListener(listener: OnPayListener) {
        this.payListener = listener
    }

    /**
     * 手动触发支付结果通知
     * 
     * @param sysOrderId 系统订单号
     * @param isSuccess 是否支付成功
     * @param code 错误码（失败时）
     * @param msg 错误信息（失败时）
     */
    fun notifyPayResult(sysOrderId: String?, isSuccess: Boolean, code: Int = -1, msg: String? = null) {
        Logger.d("收银台-通知支付结果：sysOrderId-${sysOrderId},isSuccess-${isSuccess},code-${code},msg-${msg}")
        // A null order id goes straight to payFailed; an id found in payMap gives paySuccess with
        // the bean as JSON, or payFailed; an id not in payMap delivers nothing. Exceptions thrown
        // by the listener are caught and printed.
        payListener?.let {
            try {
                if (sysOrderId != null) {
                    val payParamsBean = payMap[sysOrderId]
                    if (payParamsBean != null) {
                        if (isSuccess) {
                            // 支付成功，使用 paySuccess 回调
                            it.paySuccess(gson.toJson(payParamsBean))
                        } else {
                            // 支付失败，使用 payFailed 回调
                            it.payFailed(code, msg)
                        }
                    }
                } else {
                    // sysOrderId 为空，直接回调失败
                    it.payFailed(code, msg)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Calls callback(true) at once and callback(false) once createOrder answers, whether or not an
     * order was made; the browser is opened afterwards on the UI thread, so callback(false) can
     * come before the page opens.
     */
    fun launchCheckstand(activity: Activity, payParamsBean: PayParamsBean, callback: (Boolean) -> Unit) {
        callback(true)
        // 确保参数完整性
        ElvaTorSDK.getInstance()?.let {
            // These three are always overwritten from current SDK state, unlike preparePayParams,
            // which fills them only when empty.
            payParamsBean.account_id = it.getAccountInfo().account_id
            payParamsBean.server_id = it.server_id
            payParamsBean.role_id = it.role_id
            if (TextUtils.isEmpty(payParamsBean.client_id)) {
                payParamsBean.client_id = CLIENT_ID
            }
            if (TextUtils.isEmpty(payParamsBean.language_code)) {
                payParamsBean.language_code = LANGUAGE_CODE
            }
            payParamsBean.appsflyer_id = ElvaTorEvent.getInstance().getAppsFlyerId(activity)
            // Any token already on the bean is dropped, since this path opens the page without a
            // pay_token, and the channel is fixed to GOOGLE.
            payParamsBean.relate_channel_token = null
            payParamsBean.relate_channel = "GOOGLE"
        }

        // 获取Google Billing配置并下单
        ThirdGoogle.getInstance().getBillingConfigAsync { code, msg, country_code ->
            if (!TextUtils.isEmpty(country_code)) {
                // The code and msg from the billing config are ignored, so a failed lookup still
                // proceeds to order creation; the bean's country_code is replaced only by a
                // non-empty Play value.
                payParamsBean.country_code = country_code
            }
            // Cleared again before the order is created so no token set meanwhile is sent.
            payParamsBean.relate_channel_token = null

            // 创建订单
            createOrder(activity, payParamsBean) { sysOrderId, paymentUrl ->
                if (sysOrderId != null && paymentUrl != null) {
                    // 存储订单号与支付参数
                    payMap[sysOrderId] = payParamsBean

                    // 跳转收银台
                    activity.runOnUiThread {
                        // If the activity has gone, nothing is opened and no failure is reported,
                        // though the order stays in payMap.
                        if (!activity.isDestroyed && !activity.isFinishing) {
                            // 生成session_id
                            val sessionId = UUID.randomUUID().toString()
                            // The same sessionId goes into the URL and the report, so the redirect
                            // result and the start event share one id.
                            val finalUrl = buildWebPayUrl(activity, paymentUrl, sessionId)
                            Logger.d("finalUrl-$finalUrl")
                            // A false result goes through notifyPayResult with the stored id,
                            // which reaches payFailed(0, ...) because the bean was just put in
                            // payMap.
                            if (!openInBrowser(activity, finalUrl)) {
                                // 跳转失败，通知支付失败
                                notifyPayResult(sysOrderId, false, 0, "跳转支付页面失败")
                            }else {
                                // 手动触发 Web-Pay 跳转成功事件
                                reportLinkPayStartSafely(finalUrl, sessionId, payParamsBean.language_code)
                            }
                        }
                    }

                }
                // Runs on both branches; a backend failure has already been reported by
                // createOrder's failed callback.
                callback(false)
            }
        }
    }

    /**
     * Google external payments: fetch pay_token internally, then open checkstand paymentUrl with pay_token param.
     */
    fun launchGoogleExternalPaymentLink(
        activity: Activity,
        payParamsBean: PayParamsBean,
        googleCpProductId: String?,
        launchMode: Int,
        showInformationDialog: Boolean,
        googlePayListener: OnPayListener,
        externalPaymentLinkListener: ThirdGoogle.OnExternalPaymentLinkListener,
        callback: (Int) -> Unit
    ) {
        // Params are filled before the billing-config call so the checks below see SDK state and
        // SKU prices; the SKU lookup uses googleCpProductId, or the bean's cp_product_id when that
        // is empty.
        callback(EXTERNAL_PAY_CALLBACK_PROGRESS)
        preparePayParams(activity, payParamsBean)
        val skuCpProductId = if (TextUtils.isEmpty(googleCpProductId)) payParamsBean.cp_product_id else googleCpProductId
        fillCheckstandOrderParams(payParamsBean, skuCpProductId)

        // Step 1: Check Play billing region support.
        ThirdGoogle.getInstance().getBillingConfigAsync { code, msg, country_code ->
            if (code != 0 && !msg.isNullOrEmpty() && msg.contains("does not support get billing config", ignoreCase = true)) {
                // Fallback happens only when the error text matches and the bean has no country
                // code: code 1 with that message and an empty bean country gives FALLBACK, while
                // the same error with a caller-set "US" continues using "US".
                if (TextUtils.isEmpty(payParamsBean.country_code)) {
                    // 当前 Play 商店不支持 BillingConfig，降级普通 Google 内购
                    Logger.d("Google外部支付链接-当前Play商店不支持BillingConfig，降级普通Google内购-$msg")
                    callback(EXTERNAL_PAY_CALLBACK_FALLBACK)
                    return@getBillingConfigAsync
                }
            }
            // A non-empty Play country code always wins over a caller-supplied one.
            if (!TextUtils.isEmpty(country_code)) {
                payParamsBean.country_code = country_code
            } else if (!TextUtils.isEmpty(payParamsBean.country_code)) {
                Logger.d("Google外部支付链接-使用外部传入国家码-${payParamsBean.country_code}")
            }

            // Step 2: Check user preference and device availability, then decide next step.
            ThirdGoogle.getInstance().checkExternalPaymentsAvailable(externalPaymentLinkListener) { available_code, available_msg, available ->
                if (!available) {
                    // The user or device does not allow external payments, so the caller is told
                    // to run plain in-app purchase.
                    Logger.d("Google外部支付链接-用户/设备不支持外链支付，降级普通内购 code=$available_code msg=$available_msg")
                    callback(EXTERNAL_PAY_CALLBACK_FALLBACK)
                    return@checkExternalPaymentsAvailable
                }

                // Step 3: Fill checkstand required params and show custom selection UI if configured.
                fillCheckstandOrderParams(payParamsBean, skuCpProductId)

                // 有收银台商品映射时，展示自建选择页
                if (!TextUtils.isEmpty(payParamsBean.cp_product_id)
                    && hasRequiredCheckstandParamsExceptToken(payParamsBean)) {
                    // The dialog is shown only when every order param except the token is present;
                    // the token is fetched after the user chooses.
                    Logger.d("Google外部支付链接-商品映射 checkstandCpProductId=${payParamsBean.cp_product_id},googleCpProductId=$skuCpProductId；展示自建选择UI")
                    activity.runOnUiThread {
                        // With the activity gone, the caller still gets DONE but no dialog or
                        // result callback follows.
                        if (activity.isFinishing || activity.isDestroyed) {
                            callback(EXTERNAL_PAY_CALLBACK_DONE)
                            return@runOnUiThread
                        }
                        // DONE is sent before the dialog opens, so the caller stops waiting; the
                        // user's choice later sends GOOGLE_IAP, PROGRESS or CANCEL.
                        callback(EXTERNAL_PAY_CALLBACK_DONE)
                        showBillingChoiceDialog(
                            activity,
                            payParamsBean,
                            skuCpProductId,
                            googlePayListener,
                            externalPaymentLinkListener,
                            callback
                        )
                    }
                    return@checkExternalPaymentsAvailable
                }

                // Missing params are reported through the shared payListener with code 40002, not
                // through googlePayListener.
                Logger.e("Google外部支付链接-创单参数缺失：$payParamsBean")
                notifyPayResult(null, false, 40002, "参数缺失")
                callback(EXTERNAL_PAY_CALLBACK_DONE)
            }
        }
    }

    /**
     * Each choice first sends a "user_choice" event to externalPaymentLinkListener, then a
     * callback code; only the external choice continues the payment, and only cancel calls
     * payCancel on onPayListener.
     */
    private fun showBillingChoiceDialog(
        activity: Activity,
        payParamsBean: PayParamsBean,
        skuCpProductId: String?,
        onPayListener: OnPayListener,
        externalPaymentLinkListener: ThirdGoogle.OnExternalPaymentLinkListener,
        callback: (Int) -> Unit
    ) {
        val dialog = GoogleBillingChoiceDialog(activity)
        dialog.setOnChoiceListener(object : GoogleBillingChoiceDialog.OnChoiceListener {
            override fun onChooseGoogleIap() {
                Logger.d("Google支付自建UI-用户选择Google普通内购")
                // 用户选择普通内购
                notifyUserChoice(externalPaymentLinkListener, "google_iap")
                callback(EXTERNAL_PAY_CALLBACK_GOOGLE_IAP)
            }

            override fun onChooseExternalPayment() {
                Logger.d("Google支付自建UI-用户选择外部支付")
                // 用户选择外部支付，调用我们的逻辑
                notifyUserChoice(externalPaymentLinkListener, "external")
                callback(EXTERNAL_PAY_CALLBACK_PROGRESS)
                startExternalPaymentAfterChoice(
                    activity,
                    payParamsBean,
                    skuCpProductId,
                    onPayListener,
                    externalPaymentLinkListener,
                    callback
                )
            }

            override fun onCancel() {
                Logger.d("Google支付自建UI-用户取消选择")
                // 用户取消选择
                notifyUserChoice(externalPaymentLinkListener, "cancel")
                // payCancel goes to the listener passed to this flow, not to the shared
                // payListener.
                onPayListener.payCancel()
                callback(EXTERNAL_PAY_CALLBACK_CANCEL)
            }
        })
        dialog.show()
    }

    /**
     * Gets a pay_token from Google, re-checks params with it, creates the order, and opens the
     * payment URL with the token added; every exit sends DONE.
     */
    private fun startExternalPaymentAfterChoice(
        activity: Activity,
        payParamsBean: PayParamsBean,
        skuCpProductId: String?,
        onPayListener: OnPayListener,
        externalPaymentLinkListener: ThirdGoogle.OnExternalPaymentLinkListener,
        callback: (Int) -> Unit
    ) {
        // Step 3: Fill checkstand required params (use SKU details to complete price fields when possible).
        fillCheckstandOrderParams(payParamsBean, skuCpProductId)

        // Step 4: Ask Google to create external payment link token.
        ThirdGoogle.getInstance().createExternalPaymentLinkToken(externalPaymentLinkListener) { gp_code, gp_msg, pay_token ->
            if (gp_code != 0 || TextUtils.isEmpty(pay_token)) {
                // A failed or empty token is reported with Google's code, using "pay_token failed"
                // when Google gave no message.
                Logger.d("Google外部支付链接-获取pay_token失败 code=$gp_code msg=$gp_msg")
                notifyPayResult(null, false, gp_code, gp_msg ?: "pay_token failed")
                callback(EXTERNAL_PAY_CALLBACK_DONE)
                return@createExternalPaymentLinkToken
            }

            Logger.d("Google外部支付链接-pay_token received")

            // Step 5: Complete checkstand params with verified fields.
            payParamsBean.relate_channel_token = pay_token
            // Re-run before the full check; it fills only fields that are still empty and moves
            // pay_type only from 1 to 2, so repeated calls change nothing already set.
            fillCheckstandOrderParams(payParamsBean, skuCpProductId)

            // Unlike the earlier check, this one also needs relate_channel_token.
            if (!hasRequiredCheckstandParams(payParamsBean)) {
                Logger.e("Google外部支付链接-收银台创单参数仍缺失：$payParamsBean")
                notifyPayResult(null, false, 40002, "参数缺失")
                callback(EXTERNAL_PAY_CALLBACK_DONE)
                return@createExternalPaymentLinkToken
            }

            // Step 6: Create checkstand order, then open payment url with pay_token.
            createOrder(activity, payParamsBean) { sysOrderId, paymentUrl ->
                if (sysOrderId.isNullOrEmpty() || paymentUrl.isNullOrEmpty()) {
                    // Backend failures were already reported inside createOrder; a success with an
                    // empty id or URL sends DONE and no pay result.
                    callback(EXTERNAL_PAY_CALLBACK_DONE)
                    return@createOrder
                }

                // Stored so a later notifyPayResult with this id can reach paySuccess.
                payMap[sysOrderId] = payParamsBean

                val sessionId = UUID.randomUUID().toString()
                var finalUrl = buildWebPayUrl(activity, paymentUrl, sessionId)
                // The Uri builder encodes pay_token as it appends it after the parameters added by
                // buildWebPayUrl.
                finalUrl = Uri.parse(finalUrl).buildUpon()
                    .appendQueryParameter("pay_token", pay_token)
                    .build()
                    .toString()

                Logger.d("Google外部支付链接-自建UI外链创单成功 checkstand_order_id=$sysOrderId, finalUrl-$finalUrl")

                activity.runOnUiThread {
                    // Opened through ThirdGoogle.openExternalPaymentUrl here, not openInBrowser as
                    // in launchCheckstand.
                    val openOk = ThirdGoogle.getInstance().openExternalPaymentUrl(activity, finalUrl)
                    if (!openOk) {
                        // On failure both the shared payListener (through notifyPayResult) and
                        // onPayListener receive payFailed.
                        notifyPayResult(sysOrderId, false, 0, "跳转支付页面失败")
                        onPayListener.payFailed(0, "open payment url failed")
                    } else {
                        // 手动触发 Web-Pay 跳转成功事件
                        reportLinkPayStartSafely(finalUrl, sessionId, payParamsBean.language_code)
                        // 尝试回调 caller_opened_link（若集成方不支持返回则忽略）
                        try {
                            // Sends a "caller_opened_link" event carrying the order id and final
                            // URL; any exception from the listener is ignored.
                            val json = JSONObject()
                            json.put("checkstand_order_id", sysOrderId)
                            json.put("linkUri", finalUrl)
                            json.put("openedByCaller", true)
                            externalPaymentLinkListener.onExternalPaymentLinkResult("caller_opened_link", 0, "ok", json.toString())
                        } catch (_: Exception) {
                        }
                    }
                    // DONE is sent on the UI thread after the open attempt, whichever way it went.
                    callback(EXTERNAL_PAY_CALLBACK_DONE)
                }
            }
        }
    }

    /**
     * The event passes code 0, the choice as the message, and {"choice": choice} as data;
     * exceptions from the listener are swallowed so the dialog flow goes on.
     */
    private fun notifyUserChoice(listener: ThirdGoogle.OnExternalPaymentLinkListener, choice: String) {
        // Best-effort notify of the user's choice.
        try {
            val json = JSONObject()
            json.put("choice", choice)
            listener.onExternalPaymentLinkResult("user_choice", 0, choice, json.toString())
        } catch (_: Exception) {
        }
    }

    /**
     * Fills only empty fields and returns at once when there is no SDK instance; an account_id of
     * null or 0 counts as empty, so 0 becomes the SDK account id while 42 is kept.
     */
    private fun preparePayParams(activity: Activity, payParamsBean: PayParamsBean) {
        val sdk = ElvaTorSDK.getInstance() ?: return
        if (payParamsBean.account_id == null || payParamsBean.account_id == 0L) {
            payParamsBean.account_id = sdk.accountInfo?.account_id
        }
        if (TextUtils.isEmpty(payParamsBean.server_id)) {
            payParamsBean.server_id = sdk.server_id
        }
        if (TextUtils.isEmpty(payParamsBean.role_id)) {
            payParamsBean.role_id = sdk.role_id
        }
        if (TextUtils.isEmpty(payParamsBean.client_id)) {
            payParamsBean.client_id = CLIENT_ID
        }
        if (TextUtils.isEmpty(payParamsBean.language_code)) {
            payParamsBean.language_code = LANGUAGE_CODE
        }
        if (TextUtils.isEmpty(payParamsBean.appsflyer_id)) {
            payParamsBean.appsflyer_id = ElvaTorEvent.getInstance().getAppsFlyerId(activity)
        }
    }

    /**
     * Defaults channel to PUBLISHCENTER and pay_type to 1, then looks up the SKU by the bean's
     * cp_product_id and, if none, by a different googleCpProductId. SKU values fill only empty
     * fields: with no detail for "A" and a "subs" detail for "B" at 990000 micros, pay_type
     * becomes 2 and price_amount_micros 990000, while a pay_type of 3 stays.
     */
    private fun fillCheckstandOrderParams(payParamsBean: PayParamsBean, googleCpProductId: String?) {
        if (TextUtils.isEmpty(payParamsBean.channel)) {
            payParamsBean.channel = "PUBLISHCENTER"
        }
        if (payParamsBean.pay_type == null) {
            payParamsBean.pay_type = 1
        }
        var detail: StarSkuDetail? =
            ThirdGoogle.getInstance().findSkuDetailByCpProductId(payParamsBean.cp_product_id)
        if (detail == null && !TextUtils.isEmpty(googleCpProductId) && !TextUtils.equals(googleCpProductId, payParamsBean.cp_product_id)) {
            detail = ThirdGoogle.getInstance().findSkuDetailByCpProductId(googleCpProductId)
        }
        detail?.let {
            if (TextUtils.isEmpty(payParamsBean.price)) {
                payParamsBean.price = it.price
            }
            if (payParamsBean.price_amount_micros == null || payParamsBean.price_amount_micros == 0L) {
                payParamsBean.price_amount_micros = it.price_amount_micros
            }
            if (TextUtils.isEmpty(payParamsBean.price_currency_code)) {
                payParamsBean.price_currency_code = it.price_currency_code
            }
            if (TextUtils.isEmpty(payParamsBean.product_name)) {
                payParamsBean.product_name = it.title
            }
            if (it.type.equals("subs", true) && payParamsBean.pay_type == 1) {
                payParamsBean.pay_type = 2
            }
        }

        // Logs the filled fields so a failing check below can be traced.
        Logger.d(
            "Google外部支付链接-补齐创单参数 channel=${payParamsBean.channel},pay_type=${payParamsBean.pay_type},price=${payParamsBean.price},price_amount_micros=${payParamsBean.price_amount_micros},price_currency_code=${payParamsBean.price_currency_code},product_name=${payParamsBean.product_name},cp_product_id=${payParamsBean.cp_product_id},google_cp_product_id=$googleCpProductId"
        )
    }

    /**
     * Every field must be non-empty, account_id must be non-zero, and price_amount_micros must be
     * above 0, so 0 fails even with a price string; pay_type may hold any non-null value.
     */
    private fun hasRequiredCheckstandParamsExceptToken(payParamsBean: PayParamsBean): Boolean {
        return !TextUtils.isEmpty(payParamsBean.cp_product_id) &&
                !TextUtils.isEmpty(payParamsBean.cp_order_id) &&
                !TextUtils.isEmpty(payParamsBean.server_id) &&
                !TextUtils.isEmpty(payParamsBean.role_id) &&
                payParamsBean.account_id != null && payParamsBean.account_id != 0L &&
                !TextUtils.isEmpty(payParamsBean.client_id) &&
                !TextUtils.isEmpty(payParamsBean.channel) &&
                payParamsBean.pay_type != null &&
                !TextUtils.isEmpty(payParamsBean.price) &&
                payParamsBean.price_amount_micros != null &&
                payParamsBean.price_amount_micros!! > 0 &&
                !TextUtils.isEmpty(payParamsBean.price_currency_code)
    }

    /**
     * The final check before order creation in the external flow, adding the pay_token from
     * Google.
     */
    private fun hasRequiredCheckstandParams(payParamsBean: PayParamsBean): Boolean {
        return hasRequiredCheckstandParamsExceptToken(payParamsBean) &&
                !TextUtils.isEmpty(payParamsBean.relate_channel_token)
    }

    /**
     * On success the order id and URL are passed on, either null if orderInfo or its field is
     * null; on failure the callback gets two nulls first, then the shared listener gets payFailed,
     * then a tracking event is sent.
     */
    private fun createOrder(context: Context, payParamsBean: PayParamsBean, callback: (String?, String?) -> Unit) {
        ElvaTorSDK.getInstance().createCheckstandOrder(payParamsBean, object : OnBuildOrderListener {
            override fun success(orderInfo: OrderInfo?) {
                callback(orderInfo?.checkstand_order_id, orderInfo?.payment_url)
            }

            override fun failed(code: Int, msg: String?) {
                callback(null, null)
                // Reported with a null order id, so the listener gets payFailed with the backend's
                // code and message.
                notifyPayResult(null, false, code, msg)
                val map = HashMap<String, Any?>()
                map["code"] = code
                map["msg"] = msg
                map["params"] = payParamsBean
                // The whole bean goes into the event map under "params", with this name telling
                // payment events apart inside sdk_payment_event.
                map["payment_event_name"] = "star_checkstand_create_order_failed"
                Logger.d("AF-订单创建失败-map：$map")
                ElvaTorEvent.getInstance().trackEvent(context, "sdk_payment_event", map)
            }
        })
    }

    /**
     * Blank input such as "  " is stored as null, so no account_token is added.
     */
    fun setAccessToken(token: String?) {
        this.accessToken = (if (token.isNullOrBlank()) null else token)
    }

    /**
     * 构建支付URL，带上session_id参数
     * @param context 上下文
     * @param checkoutUrl 支付URL
     * @param sessionId 会话ID，用于关联支付结果
     */
    private fun buildWebPayUrl(context: Context, checkoutUrl: String, sessionId: String): String {
        // redirect_uri 带上 session_id 参数
        val redirectUrl = StarLinkPayResultAct.getPayRedirectUri(context) + "?session_id=" + URLEncoder.encode(sessionId, "UTF-8")
        // Empty when the label can't be read, giving an empty app_name.
        val appName = getAppName(context)

        // Joins with "&" when the URL already has a query, as in "x?a=1", else with "?".
        // session_id appears twice: inside the encoded redirect_uri and as its own parameter.
        var finalUrl = "$checkoutUrl" + (if (checkoutUrl.contains("?")) "&" else "?") +
                "redirect_uri=" + URLEncoder.encode(redirectUrl, "UTF-8") +
                "&app_name=" + URLEncoder.encode(appName, "UTF-8") +
                "&session_id=" + URLEncoder.encode(sessionId, "UTF-8")

        // 添加account_token
        if (!accessToken.isNullOrBlank()) {
            // Appended last, and only when setAccessToken stored a non-blank token.
            finalUrl += "&account_token=$accessToken"
        }

        return finalUrl
    }

    /**
     * 从回调数据中提取 linkUri，缺失时返回备用链接
     */
    private fun extractExternalPaymentLink(data: String?, fallbackUrl: String?): String? {
        if (!data.isNullOrBlank()) {
            try {
                val linkUri = JSONObject(data).optString("linkUri")
                if (!linkUri.isBlank()) {
                    return linkUri
                }
            } catch (_: Exception) {
            }
        }
        return fallbackUrl
    }

    /**
     * 获取应用名称
     */
    private fun getAppName(context: Context): String {
        // Any exception, such as a missing package entry, yields an empty string instead of
        // failing the payment.
        return try {
            val packageInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
            context.packageManager.getApplicationLabel(packageInfo).toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 用系统内置浏览器打开外部链接
     */
    private fun openInBrowser(context: Context, url: String): Boolean {
        // NEW_TASK lets startActivity work from a non-Activity context; any exception, such as no
        // app handling the URL, gives false, which callers treat as a failed payment.
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A reporting failure is only logged, so it never interrupts a payment page that has already
     * opened.
     */
    private fun reportLinkPayStartSafely(paymentUrl: String, sessionId: String, language: String?) {
        try {
            StarDataReporter.reportLinkPayStart(paymentUrl, sessionId, language)
        } catch (e: Exception) {
            Logger.d("收银台-LinkPay跳转埋点上报失败：${e.message}")
        }
    }
}
