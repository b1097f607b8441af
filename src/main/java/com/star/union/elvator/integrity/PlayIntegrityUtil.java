/*
 * Wraps Google Play Integrity's Standard and Classic token APIs behind one shared instance.
 * Prepare and token calls first pass dependency, initialization and throttle checks. A Standard
 * request needs a prepared token provider: requests that arrive before one exists are queued while
 * a single merged prepare runs, then sent on success or moved to Classic when prepare gives up.
 * Every Play task is raced against a main-thread timeout by attachTimeout, and failures retry with
 * exponential backoff plus jitter, except code -8, which stores a 30-minute cooldown in
 * SharedPreferences that blocks later calls even after a restart. All results are posted to the
 * main looper, each token attempt is logged in a 20-entry buffer that is dumped when a request
 * finally fails, and init must precede every other call.
 */
package com.star.union.elvator.integrity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityDialogRequest;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityServiceException;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.android.play.core.integrity.StandardIntegrityException;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Google Play Integrity 工具类。
 * <p>
 * 同时封装 Standard（标准请求）与 Classic（传统请求）两套接口，
 * 优先使用 Standard，失败后回退到 Classic。
 * <ul>
 * <li>init 不主动 prepare；限流冷却状态持久化</li>
 * <li>12 秒内已成功 prepare 则不重复 prepare；限流后 30 分钟内任何请求都不触达 Play</li>
 * <li>重试：限流不重试、Standard 重试上限 2 次、Classic 上限 1 次，指数退避 + 抖动</li>
 * <li>prepare 重试前重建 StandardIntegrityManager</li>
 * <li>每次请求产出一条诊断记录，notifyTokenFailure 时输出最近 20 条</li>
 * </ul>
 * 使用流程：
 * <pre>
 * PlayIntegrityUtil.getInstance().init(context, cloudProjectNumber);          // 初始化
 * PlayIntegrityUtil.getInstance().prepare(callback);                           // 可选：预热
 * PlayIntegrityUtil.getInstance().requestToken(requestHash, tokenCallback);    // Standard 请求
 * PlayIntegrityUtil.getInstance().requestClassicToken(nonce, tokenCallback);   // Classic 请求（nonce 需 URL-safe Base64）
 * PlayIntegrityUtil.getInstance().showDialog(activity, typeCode, callback);    // 展示修复对话框
 * PlayIntegrityUtil.getInstance().release();                                   // 释放
 * </pre>
 * <p>
 * 云项目编号可通过 AndroidManifest {@code <meta-data android:name="com.star.union.play.integrity.CLOUD_PROJECT_NUMBER"
 * android:value="..."/>} 配置，也可在 {@link #init(Context, long)} 显式传入。
 * <p>
 * nonce 可使用本类 {@link #createClassicNonce(String)} 由业务因子生成。
 */
public class PlayIntegrityUtil {

    private static final String TAG = "PlayIntegrityUtil";

    /**
     * requestHash / nonce 长度上限。
     */
    public static final int MAX_BINDING_LENGTH = 500;

    /**
     * 传统请求 nonce 最小长度。
     */
    public static final int MIN_NONCE_LENGTH = 16;

    /**
     * 本地校验失败类错误码（未初始化/缺依赖/参数非法）。
     */
    public static final int ERROR_NOT_INITIALIZED = -1001;
    public static final int ERROR_DEPENDENCY_MISSING = -1002;
    public static final int ERROR_INVALID_ARGUMENT = -1003;
    /**
     * prepare 超时。该错误码不触发重试。
     */
    public static final int ERROR_PREPARE_TIMEOUT = -1004;
    /**
     * 请求超时。Standard 最多重试 {@code MAX_STANDARD_RETRY} 次，重试耗尽后回调给调用方。
     */
    public static final int ERROR_REQUEST_TIMEOUT = -1005;
    /**
     * Reported by ensureReady only when the caller needs the Standard API; Classic requests accept
     * a missing number and leave it out of the request.
     */
    public static final int ERROR_CLOUD_PROJECT_MISSING = -1006;
    /**
     * Integrity API 已被限流并进入 30 分钟冷却，本次请求从客户端直接拦截，未触达 Play。
     */
    public static final int ERROR_THROTTLED_COOLDOWN = -1007;

    /**
     * 云项目编号 meta-data key。
     */
    public static final String META_CLOUD_PROJECT_NUMBER = "com.star.union.play.integrity.CLOUD_PROJECT_NUMBER";

    // ====================== 配额管控（核心） ======================
    /**
     * Integrity API 限流（错误码 -8）冷却时长：进入限流后此时间内不再尝试任何请求。
     */
    private static final long THROTTLE_COOLDOWN_MS = 30 * 60 * 1000L;

    /**
     * 限流状态持久化 key，限流后即使重启 APP 也继续冷却。
     */
    private static final String PREFS_NAME = "star_play_integrity";
    /**
     * Stores the absolute wall-clock end of the cooldown in epoch milliseconds, so a value written
     * before a restart is still compared correctly by isThrottled after init reloads it.
     */
    private static final String KEY_THROTTLED_UNTIL = "throttled_until";

    /**
     * 成功 prepare 后的最小间隔，间隔内不重复 prepare。
     */
    private static final long MIN_PREPARE_INTERVAL_MS = 12 * 1000L;

    /**
     * 标准请求最大重试次数。
     */
    private static final int MAX_STANDARD_RETRY = 2;

    /**
     * 传统请求最大重试次数。
     */
    private static final int MAX_CLASSIC_RETRY = 1;

    /**
     * 首次重试延迟。
     */
    private static final long FIRST_RETRY_DELAY_MS = 5 * 1000L;

    /**
     * 最大重试延迟上限（避免指数退避过长）。
     */
    private static final long MAX_RETRY_DELAY_MS = 60 * 1000L;

    /**
     * 重试抖动幅度（避免多设备同时重试造成尖峰）。
     */
    private static final long RETRY_JITTER_MS = 2000L;

    /**
     * 诊断环形缓冲容量。
     */
    private static final int MAX_DIAGNOSTIC_RECORDS = 20;

    /**
     * prepare 单次超时。
     */
    private static final long PREPARE_TIMEOUT_MS = 60 * 1000L;

    /**
     * 请求单次超时。
     */
    private static final long REQUEST_TIMEOUT_MS = 60 * 1000L;

    private static volatile PlayIntegrityUtil instance;

    /**
     * Double-checked locking: the unsynchronized read keeps the common path lock-free, and the
     * volatile field makes a second thread see a fully constructed instance once it is non-null.
     */
    public static PlayIntegrityUtil getInstance() {
        if (instance == null) {
            synchronized (PlayIntegrityUtil.class) {
                if (instance == null) {
                    instance = new PlayIntegrityUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Every callback, retry and timeout is posted here, so callers get results on the main thread
     * whatever thread the Play task finishes on, and delayed retries are plain postDelayed calls.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards the pending prepare callbacks, the pending token requests and the diagnostic buffer;
     * the flush methods copy and clear under it, then invoke callbacks after releasing it.
     */
    private final Object lock = new Object();

    /**
     * Holds the application context rather than the caller's, so the shared instance keeps no
     * Activity; release sets it to null, which ensureReady and startPrepare treat as not
     * initialized.
     */
    private Context appContext;
    /**
     * Zero or below means no project number: Standard calls are rejected and Classic calls omit
     * the field.
     */
    private long cloudProjectNumber;
    private boolean initialized;

    /**
     * Standard 请求客户端。
     */
    private StandardIntegrityManager standardIntegrityManager;
    /**
     * Standard 预热 provider。
     */
    private volatile StandardIntegrityManager.StandardIntegrityTokenProvider tokenProvider;

    /**
     * Classic 请求客户端。
     */
    private IntegrityManager classicIntegrityManager;

    /**
     * 最近一次 prepare/请求/对话框失败原因。
     */
    private volatile Exception lastException;

    /**
     * 最近一次 Standard token（用于 showDialog）。
     */
    private volatile StandardIntegrityManager.StandardIntegrityToken lastStandardToken;

    /**
     * 最近一次 Classic token（用于 showDialog）。
     */
    private volatile IntegrityTokenResponse lastClassicToken;

    // prepare 合并：同一时刻只跑一次，其它等待结果。
    private final List<PrepareCallback> pendingPrepareCallbacks = new ArrayList<>();
    /**
     * Set by compareAndSet in startPrepare so only one prepare attempt runs at a time; each exit
     * path of startPrepare and its handlers clears it before results or retries are dispatched.
     */
    private final AtomicBoolean preparing = new AtomicBoolean(false);
    /**
     * Epoch milliseconds of the last successful prepare, or 0 if none; isPrepareCoolingDown
     * compares against it so a prepare within 12 seconds of a success is answered locally.
     */
    private long lastPrepareAt;

    /**
     * 限流截止时间戳；&gt; now 时为冷却中。持久化到 SharedPreferences，跨重启保留。
     */
    private volatile long throttledUntilMs;

    // 待 prepare 完成后继续的标准请求
    private final List<TokenRequest> pendingTokenRequests = new ArrayList<>();

    // 诊断环形缓冲（失败时输出最近 N 次请求序列）
    private final LinkedList<RequestRecord> diagnosticRecords = new LinkedList<>();

    private PlayIntegrityUtil() {
    }

    // ====================== 初始化与预热 ======================

    /**
     * 初始化（需在调用其它方法前执行）。不主动预热，需要提前预热时显式调用
     * {@link #prepare(PrepareCallback)} 或 {@link #warmUp()}。
     *
     * @param context            Context
     * @param cloudProjectNumber 云项目编号
     */
    public void init(Context context, long cloudProjectNumber) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.appContext = context.getApplicationContext();
        this.cloudProjectNumber = cloudProjectNumber;
        this.initialized = true;
        // Restores a cooldown saved by an earlier process; it must follow the appContext
        // assignment because loadThrottleState returns early when the context is null.
        loadThrottleState();
        Logger.d(TAG + " init, cloudProjectNumber=" + cloudProjectNumber);
        Logger.d(TAG + " env: " + describeEnvironment());
    }

    /**
     * 从 manifest meta-data 读取云项目编号并完成初始化。
     *
     * @return true=读取并初始化成功
     */
    public boolean init(Context context) {
        // Accepts Long or Integer meta-data, or a string parsed as a long; any read or parse error
        // yields null and this overload returns false without initializing.
        Long cnpn = readCloudProjectNumber(context, META_CLOUD_PROJECT_NUMBER);
        // Zero or below is refused here, although init(Context, long) itself accepts such a number
        // and then sends Classic requests without a project number.
        if (cnpn == null || cnpn <= 0) {
            Logger.e(TAG + " 未配置 " + META_CLOUD_PROJECT_NUMBER);
            return false;
        }
        init(context, cnpn);
        return true;
    }

    /**
     * Reflects only init and release; it stays true even when the Play dependency is absent, which
     * ensureReady checks separately.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPrepared() {
        // Prepared means a token provider is held; it becomes false again after release, after a
        // -19 response, or when a prepare retry rebuilds the Standard manager.
        return tokenProvider != null;
    }

    /**
     * 手动触发 prepare。已就绪且 12 秒内刚成功过时直接回调成功，不请求 Play。
     */
    public void prepare(PrepareCallback callback) {
        // Checks run in a fixed order, dependency, initialization, project number, then throttle,
        // so the reported code is the first one that applies.
        if (!ensureReady(callback, true)) {
            return;
        }
        // 限流拦截：避免冷却期内 prepare 仍消耗配额。
        if (rejectIfThrottled(callback)) {
            return;
        }
        // A provider from a success less than 12 seconds ago is reused and the callback gets
        // onPrepared without contacting Play; after 12 seconds a fresh prepare runs even though a
        // provider exists.
        if (tokenProvider != null && isPrepareCoolingDown()) {
            notifyPrepared(callback);
            return;
        }
        // The callback is registered before startPrepare: if a prepare is already running,
        // startPrepare returns at once and this callback is answered when that run flushes.
        enqueuePrepare(callback);
        startPrepare(0);
    }

    /**
     * 显式预热（可选）：已初始化、未就绪且不在限流冷却时执行 prepare。
     */
    public void warmUp() {
        // prepare(null) registers no callback, so the outcome of a warm-up is visible only through
        // isPrepared and getLastException.
        if (!isInitialized() || isPrepared() || isThrottled()) {
            return;
        }
        Logger.d(TAG + " warmUp prepareIntegrityToken");
        prepare(null);
    }

    // ====================== 标准请求 ======================

    /**
     * 请求标准完整性 token（优先方式）。
     * <p>
     * 尚未 prepare 时请求会被暂存，待 prepare 完成后统一发起。
     *
     * @param requestHash 绑定到服务端验证的业务数据（如订单号），长度不超过 500；可为 null
     * @param callback    结果回调
     */
    public void requestToken(String requestHash, TokenCallback callback) {
        if (!ensureReady(callback, true)) {
            return;
        }
        // 限流拦截：冷却期内不触达 Play。
        if (rejectIfThrottled(callback)) {
            return;
        }
        // requestHash may be null or empty; only a length over 500 characters is rejected.
        if (!isValidBinding(requestHash, false)) {
            notifyTokenFailure(callback, ERROR_INVALID_ARGUMENT, "requestHash 长度必须不超过 500", null);
            return;
        }
        TokenRequest request = new TokenRequest(requestHash, callback);
        // With a provider the request goes straight to Play with fromQueue false, which allows one
        // re-prepare on a -19 reply; otherwise it waits in the queue and a prepare without a
        // callback of its own is started.
        if (tokenProvider != null) {
            requestStandardToken(request, 0, false);
        } else {
            // Queued before startPrepare so that the flush at the end of the prepare finds this
            // request.
            synchronized (lock) {
                pendingTokenRequests.add(request);
            }
            enqueuePrepare(null);
            startPrepare(0);
        }
    }

    /**
     * 无 requestHash 的便捷方法。
     */
    public void requestToken(TokenCallback callback) {
        // With no hash, a Classic fallback for this request uses a random nonce instead of one
        // derived from business data.
        requestToken(null, callback);
    }

    // ====================== 传统请求 ======================

    /**
     * 发起传统请求。nonce 推荐由本类 {@link #createClassicNonce(String)} 生成。
     *
     * @param nonce    16~500 长度的 URL-safe Base64（无换行）
     * @param callback 结果回调
     */
    public void requestClassicToken(String nonce, TokenCallback callback) {
        // false here: Classic needs no cloud project number, so only dependency and initialization
        // are checked before the throttle check.
        if (!ensureReady(callback, false)) {
            return;
        }
        // 限流拦截：冷却期内杜绝任何 classic 请求。
        if (rejectIfThrottled(callback)) {
            return;
        }
        // Unlike requestHash, the nonce must be non-empty and 16 to 500 characters long; only its
        // length is checked here.
        if (!isValidBinding(nonce, true)) {
            notifyTokenFailure(callback, ERROR_INVALID_ARGUMENT,
                    "nonce 必须是 " + MIN_NONCE_LENGTH + "~" + MAX_BINDING_LENGTH + " 长度的 URL-safe Base64（无换行）", null);
            return;
        }
        // 未配置云项目编号时请求中不携带该参数。
        requestClassicInternal(nonce, callback, 0, cloudProjectNumber <= 0);
    }

    // ====================== 对话框 ======================

    /**
     * 用最近一次成功获取的 token 展示修复对话框（优先 Standard token）。
     */
    public void showDialog(Activity activity, int typeCode, DialogCallback callback) {
        if (activity == null) {
            notifyDialogFailure(callback, ERROR_INVALID_ARGUMENT, "activity is null", null);
            return;
        }
        // Fails after release, because ensureManagers needs appContext.
        if (!ensureManagers()) {
            notifyDialogFailure(callback, ERROR_DEPENDENCY_MISSING, "Play Integrity 依赖不可用", null);
            return;
        }
        // Both tokens are read once into locals so the branch chosen and the token used come from
        // the same read.
        StandardIntegrityManager.StandardIntegrityToken standardToken = lastStandardToken;
        IntegrityTokenResponse classicToken = lastClassicToken;
        // The Standard token wins whenever both exist, regardless of which was obtained more
        // recently.
        if (standardToken != null) {
            StandardIntegrityManager.StandardIntegrityDialogRequest request =
                    StandardIntegrityManager.StandardIntegrityDialogRequest.builder()
                            .setActivity(activity)
                            .setTypeCode(typeCode)
                            .setStandardIntegrityResponse(
                                    new StandardIntegrityManager.StandardIntegrityDialogRequest.StandardIntegrityResponse.TokenResponse(standardToken))
                            .build();
            // Success, failure and the 60-second timeout of the dialog task are all routed through
            // observeDialogTask.
            observeDialogTask(standardIntegrityManager.showDialog(request), callback);
        } else if (classicToken != null) {
            IntegrityDialogRequest request = IntegrityDialogRequest.builder()
                    .setActivity(activity)
                    .setTypeCode(typeCode)
                    .setIntegrityResponse(
                            new IntegrityDialogRequest.IntegrityResponse.TokenResponse(classicToken))
                    .build();
            observeDialogTask(classicIntegrityManager.showDialog(request), callback);
        } else {
            notifyDialogFailure(callback, ERROR_INVALID_ARGUMENT, "尚未获取到完整性 token，无法展示对话框", null);
        }
    }

    /**
     * 用可修复的异常展示修复对话框。
     */
    public void showDialog(Activity activity, int typeCode, Exception exception,
                           DialogCallback callback) {
        if (activity == null || exception == null) {
            notifyDialogFailure(callback, ERROR_INVALID_ARGUMENT, "activity 或 exception 为空", null);
            return;
        }
        if (!ensureManagers()) {
            notifyDialogFailure(callback, ERROR_DEPENDENCY_MISSING, "Play Integrity 依赖不可用", null);
            return;
        }
        // Checked before choosing a manager, so a non-remediable exception of either type never
        // reaches Play.
        if (!isRemediable(exception)) {
            notifyDialogFailure(callback, ERROR_INVALID_ARGUMENT, "该异常不可通过对话框修复", exception);
            return;
        }
        // The builders and showDialog run inside try so that a synchronous exception from the Play
        // library becomes a failure callback instead of propagating to the caller.
        try {
            if (exception instanceof StandardIntegrityException) {
                StandardIntegrityManager.StandardIntegrityDialogRequest request =
                        StandardIntegrityManager.StandardIntegrityDialogRequest.builder()
                                .setActivity(activity)
                                .setTypeCode(typeCode)
                                .setStandardIntegrityResponse(
                                        new StandardIntegrityManager.StandardIntegrityDialogRequest.StandardIntegrityResponse.ExceptionDetails(
                                                (StandardIntegrityException) exception))
                                .build();
                observeDialogTask(standardIntegrityManager.showDialog(request), callback);
            } else if (exception instanceof IntegrityServiceException) {
                IntegrityDialogRequest request = IntegrityDialogRequest.builder()
                        .setActivity(activity)
                        .setTypeCode(typeCode)
                        .setIntegrityResponse(
                                new IntegrityDialogRequest.IntegrityResponse.ExceptionDetails(
                                        (IntegrityServiceException) exception))
                        .build();
                observeDialogTask(classicIntegrityManager.showDialog(request), callback);
            } else {
                notifyDialogFailure(callback, ERROR_INVALID_ARGUMENT, "不支持的异常类型，无法展示对话框", exception);
            }
        } catch (Throwable e) {
            // -100 is the same code extractErrorCode gives non-Integrity exceptions; an Error is
            // wrapped so this callback receives an Exception.
            notifyDialogFailure(callback, -100, e.getMessage(),
                    e instanceof Exception ? (Exception) e : new Exception(e));
        }
    }

    /**
     * 异常是否可通过对话框修复。
     */
    public boolean isRemediable(Exception exception) {
        // Any other type, including null, counts as not remediable.
        if (exception instanceof StandardIntegrityException) {
            return ((StandardIntegrityException) exception).isRemediable();
        } else if (exception instanceof IntegrityServiceException) {
            return ((IntegrityServiceException) exception).isRemediable();
        }
        return false;
    }

    /**
     * 最近一次错误（prepare/请求/对话框），供业务查询。
     */
    public Exception getLastException() {
        // Overwritten by each failure and cleared by a successful prepare or token request, so it
        // describes only the most recent outcome across all operations.
        return lastException;
    }

    // ====================== 工具方法 ======================

    /**
     * SHA256（小写 hex），可用于生成 requestHash。
     *
     * @param input 输入字符串，null 视为 ""
     * @return 64 位小写 hex；失败返回 ""
     */
    public static String sha256(String input) {
        try {
            // Builds two hex digits per byte, so the 32-byte digest gives 64 characters; %02x
            // keeps leading zeros, e.g. byte 0x0a becomes 0a.
            String s = input == null ? "" : input;
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e(TAG + " sha256 failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * 生成 24 字节随机 nonce（Base64 URL-safe、无填充、无换行）。
     *
     * @return 32 字符 Base64 nonce
     */
    public static String createRandomNonce() {
        // 24 bytes encode to exactly 32 Base64 characters without padding (24 / 3 * 4), inside the
        // 16 to 500 range isValidBinding requires for Classic nonces.
        byte[] buf = new byte[24];
        new SecureRandom().nextBytes(buf);
        return Base64.encodeToString(buf, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * 由业务因子经 SHA256 生成传统请求 nonce。
     *
     * @param factors 因子（null/空将退化为随机 nonce）
     * @return 43 字符 URL-safe Base64（无填充）
     */
    public static String createClassicNonce(String factors) {
        if (TextUtils.isEmpty(factors)) {
            return createRandomNonce();
        }
        try {
            // The 32-byte SHA-256 digest encodes to 43 characters without padding (ceil(32 * 4 /
            // 3)), so equal factors give equal nonces of a valid length.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(factors.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e(TAG + " createClassicNonce failed: " + e.getMessage());
            // A random nonce keeps the call usable but no longer binds it to the factors.
            return createRandomNonce();
        }
    }

    /**
     * 是否处于 Integrity API 限流冷却期（持久化，跨重启）。冷却期内本库直接拦截所有请求。
     */
    public boolean isThrottled() {
        // throttledUntilMs is 0 when no cooldown was ever stored, which is always in the past.
        return System.currentTimeMillis() < throttledUntilMs;
    }

    /**
     * 限流剩余冷却时间（ms），0 表示未冷却。
     */
    public long getThrottleRemainMs() {
        // Clamped at zero, so an expired cooldown reports 0 rather than a negative value.
        return Math.max(0L, throttledUntilMs - System.currentTimeMillis());
    }

    // ====================== 诊断 ======================

    /**
     * 环境快照：设备/系统/Play Store 版本/GMS 版本/本应用包名/云项目编号。
     */
    public String describeEnvironment() {
        // Works before init: the package becomes empty and both app versions become unknown while
        // appContext is null.
        StringBuilder sb = new StringBuilder();
        sb.append("device=").append(android.os.Build.MANUFACTURER)
                .append(" ").append(android.os.Build.MODEL)
                .append(", android=").append(android.os.Build.VERSION.RELEASE)
                .append("(sdk ").append(android.os.Build.VERSION.SDK_INT).append(")")
                .append(", build=").append(android.os.Build.DISPLAY)
                .append(", playStore=").append(packageVersion("com.android.vending"))
                .append(", gms=").append(packageVersion("com.google.android.gms"))
                .append(", package=").append(appContext == null ? "" : appContext.getPackageName())
                .append(", cloudProjectNumber=").append(cloudProjectNumber);
        return sb.toString();
    }

    /**
     * 最近请求序列的完整诊断文本（环形缓冲，最多 20 条）。
     */
    public String getDiagnosticsReport() {
        StringBuilder sb = new StringBuilder();
        sb.append("=== Play Integrity diagnostics ===\n");
        sb.append(describeEnvironment()).append('\n');
        sb.append("prepared=").append(isPrepared())
                .append(", throttled=").append(isThrottled()).append('\n');
        sb.append("--- recent requests (newest last) ---\n");
        // Iterated under the lock so recordRequest cannot add or trim records during the loop.
        synchronized (lock) {
            if (diagnosticRecords.isEmpty()) {
                sb.append("(empty)\n");
            }
            for (RequestRecord record : diagnosticRecords) {
                sb.append(record.format()).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * 释放资源（清理状态，重置后可再次 init）。限流状态保留（跨重启）。
     */
    public void release() {
        // Pending callbacks and requests are dropped without being answered; the managers and the
        // cooldown are kept, so a cooldown still applies after a later init.
        synchronized (lock) {
            pendingTokenRequests.clear();
            pendingPrepareCallbacks.clear();
        }
        tokenProvider = null;
        lastStandardToken = null;
        lastClassicToken = null;
        lastException = null;
        preparing.set(false);
        initialized = false;
        // With appContext null, ensureReady reports not initialized and startPrepare fails any
        // prepare retry that was posted before release.
        appContext = null;
    }

    // ====================== 内部实现 ======================

    private boolean ensureReady(Object callbackHolder, boolean needCloudProject) {
        // 未接入 Play Integrity 依赖时直接失败回调。
        if (!ElvaTorUtil.isPresent("com.google.android.play.core.integrity.IntegrityManagerFactory")) {
            // notifyGenericFailure dispatches on the callback's type, so these checks serve
            // prepare (PrepareCallback) and both token requests (TokenCallback).
            notifyGenericFailure(callbackHolder, ERROR_DEPENDENCY_MISSING,
                    "未找到 Play Integrity 依赖，请接入 com.google.android.play:integrity");
            return false;
        }
        if (!initialized || appContext == null) {
            notifyGenericFailure(callbackHolder, ERROR_NOT_INITIALIZED,
                    "请先调用 PlayIntegrityUtil.init(context, cloudProjectNumber)");
            return false;
        }
        // Only Standard callers pass true; Classic requests may run without a project number.
        if (needCloudProject && cloudProjectNumber <= 0) {
            notifyGenericFailure(callbackHolder, ERROR_CLOUD_PROJECT_MISSING,
                    "标准请求必须填写 Cloud 项目编号");
            return false;
        }
        return ensureManagers();
    }

    /**
     * Managers are created lazily and survive release; each is built once from the application
     * context unless a prepare retry replaces the Standard one.
     */
    private boolean ensureManagers() {
        if (appContext == null) {
            return false;
        }
        if (standardIntegrityManager == null) {
            standardIntegrityManager = IntegrityManagerFactory.createStandard(appContext);
        }
        if (classicIntegrityManager == null) {
            classicIntegrityManager = IntegrityManagerFactory.create(appContext);
        }
        return standardIntegrityManager != null && classicIntegrityManager != null;
    }

    /**
     * A null callback, as from warmUp or queued token requests, adds nothing; queued requests get
     * their results through the token queue instead.
     */
    private void enqueuePrepare(PrepareCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (lock) {
            pendingPrepareCallbacks.add(callback);
        }
    }

    /**
     * Runs one prepare attempt; attempt counts from 0, and values above 0 come only from
     * retryOrFailPrepare and rebuild the Standard manager first.
     */
    private void startPrepare(final int attempt) {
        // Only the caller that flips preparing from false to true proceeds; others return and rely
        // on the running attempt to flush their queued callbacks and requests.
        if (!preparing.compareAndSet(false, true)) {
            return;
        }
        // prepare 冷却期内已就绪则跳过本次调用，不重复请求 Play。
        if (isPrepareCoolingDown() && tokenProvider != null) {
            // This shortcut also serves queued token requests: a request queued soon after a
            // success is sent with the existing provider instead of a new prepare.
            preparing.set(false);
            flushPrepareSuccess();
            flushPendingTokenRequests();
            return;
        }
        // 限流冷却：30 分钟内不触达 Play，直接失败回调。
        if (isThrottled()) {
            // Queued token requests fail with the cooldown code rather than falling back to
            // Classic, since Classic is blocked during the cooldown too.
            preparing.set(false);
            String msg = cooldownMessage();
            flushPrepareFailure(ERROR_THROTTLED_COOLDOWN, msg, null);
            failPendingTokenRequests(ERROR_THROTTLED_COOLDOWN, msg, null);
            return;
        }
        // After release the context is gone, so a delayed retry ends here with a failure.
        if (appContext == null) {
            preparing.set(false);
            String msg = "请先调用 PlayIntegrityUtil.init(context, cloudProjectNumber)";
            flushPrepareFailure(ERROR_NOT_INITIALIZED, msg, null);
            failPendingTokenRequests(ERROR_NOT_INITIALIZED, msg, null);
            return;
        }
        if (attempt > 0) {
            // 重试前重建 StandardIntegrityManager。
            recreateStandardManager();
        }
        Logger.d(TAG + " prepareIntegrityToken attempt=" + attempt
                + ", package=" + appContext.getPackageName()
                + ", cloudProjectNumber=" + cloudProjectNumber);
        // Uses the Standard manager created by ensureReady or replaced just above.
        Task<StandardIntegrityManager.StandardIntegrityTokenProvider> task = standardIntegrityManager
                .prepareIntegrityToken(
                        StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                                .setCloudProjectNumber(cloudProjectNumber)
                                .build());
        // attachTimeout runs only whichever of the timeout and completion handlers comes first, so
        // a result arriving after 60 seconds is dropped even if it succeeded.
        attachTimeout(task, PREPARE_TIMEOUT_MS, () -> {
            preparing.set(false);
            // ERROR_PREPARE_TIMEOUT is not in the Standard retry list, so a timeout skips retry
            // and sends queued requests to the Classic fallback.
            retryOrFailPrepare(attempt, ERROR_PREPARE_TIMEOUT, "prepare timeout", null);
        }, task1 -> {
            preparing.set(false);
            if (task1.isSuccessful()) {
                // Stored before flushing so the flushed token requests find the provider and are
                // sent directly.
                tokenProvider = task1.getResult();
                lastPrepareAt = System.currentTimeMillis();
                lastException = null;
                Logger.d(TAG + " prepare success");
                flushPrepareSuccess();
                // Flushed requests run with fromQueue true, so a -19 reply to them goes to the
                // Classic fallback instead of another prepare.
                flushPendingTokenRequests();
            } else {
                // unwrap exposes an Integrity exception carried as the cause, so extractErrorCode
                // reads its code instead of returning -100.
                Exception e = unwrap(task1.getException());
                lastException = e;
                int code = extractErrorCode(e);
                Logger.e(TAG + " prepare failed, code=" + code + ", msg=" + messageOf(e));
                retryOrFailPrepare(attempt, code, messageOf(e), e);
            }
        });
    }

    /**
     * Decides a failed prepare attempt in priority order: throttle, then retry, then give up.
     */
    private void retryOrFailPrepare(int attempt, int code, String message, Exception e) {
        // 限流：不重试，直接冷却并失败。
        if (handleThrottleError(code)) {
            // Throttling fails both prepare callbacks and queued requests without a Classic
            // fallback; handleThrottleError has already stored the 30-minute cooldown.
            flushPrepareFailure(code, message, e);
            failPendingTokenRequests(code, message, e);
        } else if (isRetryableStandardError(code) && attempt < MAX_STANDARD_RETRY) {
            // Attempt 0 waits about 5 s, attempt 1 about 10 s, each plus up to 2 s of jitter; with
            // MAX_STANDARD_RETRY 2 a prepare runs at most three times.
            long delay = retryDelay(attempt);
            Logger.d(TAG + " prepare retry in " + delay + "ms");
            mainHandler.postDelayed(() -> startPrepare(attempt + 1), delay);
        } else {
            // prepare 回调失败，暂存的标准请求回退到传统请求。
            flushPrepareFailure(code, message, e);
            // Prepare callbacks receive the error, while each queued token request tries Classic
            // with a nonce derived from its hash.
            fallbackPendingTokenRequests(code, message, e);
        }
    }

    /**
     * fromQueue is true for requests flushed after a prepare; since a re-queued request is flushed
     * that way, the -19 re-prepare happens at most once per request.
     */
    private void requestStandardToken(final TokenRequest request, final int attempt, final boolean fromQueue) {
        StandardIntegrityManager.StandardIntegrityTokenProvider provider = tokenProvider;
        // The provider can be null when a retry runs after a -19 reset, a prepare retry or
        // release; the request then waits for the next prepare.
        if (provider == null) {
            synchronized (lock) {
                pendingTokenRequests.add(request);
            }
            startPrepare(0);
            return;
        }
        StandardIntegrityManager.StandardIntegrityTokenRequest.Builder builder =
                StandardIntegrityManager.StandardIntegrityTokenRequest.builder();
        // An empty hash is left unset, so null and empty both send a request without one.
        if (!TextUtils.isEmpty(request.requestHash)) {
            builder.setRequestHash(request.requestHash);
        }
        // One record per attempt, so a request tried three times appears three times in the
        // diagnostic buffer.
        final RequestRecord record = recordRequest("standard",
                request.requestHash, attempt);
        Logger.d(TAG + " request standard token, attempt=" + attempt
                + ", requestHash=" + record.binding);
        Task<StandardIntegrityManager.StandardIntegrityToken> task = provider.request(builder.build());
        // A timeout counts as -100 for the retry decision but is reported as ERROR_REQUEST_TIMEOUT
        // once retries run out, without a Classic fallback.
        attachTimeout(task, REQUEST_TIMEOUT_MS, () -> {
            record.failure(ERROR_REQUEST_TIMEOUT);
            // 超时按 -100 判定是否重试，最多 MAX_STANDARD_RETRY 次。
            if (shouldRetryStandard(-100, attempt)) {
                long delay = retryDelay(attempt);
                mainHandler.postDelayed(() -> requestStandardToken(request, attempt + 1, fromQueue), delay);
            } else {
                notifyTokenFailure(request.callback, ERROR_REQUEST_TIMEOUT, "request token timeout", null);
            }
        }, task1 -> {
            // A successful task with a null result is handled as a failure: getException is null,
            // extractErrorCode gives -100 and the request may retry.
            if (task1.isSuccessful() && task1.getResult() != null) {
                // Kept for showDialog, which prefers it over a Classic token.
                lastStandardToken = task1.getResult();
                lastException = null;
                record.success();
                notifyTokenSuccess(request.callback, lastStandardToken.token());
            } else {
                Exception e = unwrap(task1.getException());
                lastException = e;
                int code = extractErrorCode(e);
                record.failure(code);
                Logger.e(TAG + " request token failed, code=" + code + ", msg=" + messageOf(e));
                if (code == -19 && !fromQueue) {
                    // provider 失效（-19）：丢弃 provider，重新 prepare 后再发一次
                    tokenProvider = null;
                    // Queued before startPrepare so the flush after the new prepare sends it; if a
                    // prepare is already running, that run serves it.
                    synchronized (lock) {
                        pendingTokenRequests.add(request);
                    }
                    startPrepare(0);
                } else if (handleThrottleError(code)) {
                    // 限流：不重试，直接失败。
                    notifyTokenFailure(request.callback, code, messageOf(e), e);
                } else if (shouldRetryStandard(code, attempt)) {
                    // 可重试错误：指数退避，最多 MAX_STANDARD_RETRY 次。
                    long delay = retryDelay(attempt);
                    mainHandler.postDelayed(() -> requestStandardToken(request, attempt + 1, fromQueue), delay);
                } else {
                    // 其余失败回退到传统请求。
                    fallbackClassicOrFail(request, code, messageOf(e), e);
                }
            }
        });
    }

    /**
     * omitCloudProject is fixed for the whole retry chain; the project number is sent only when it
     * is false and the number is positive.
     */
    private void requestClassicInternal(final String nonce, final TokenCallback callback, final int attempt,
                                        final boolean omitCloudProject) {
        // 限流冷却兜底：内部重试也不触达 Play。
        if (isThrottled()) {
            notifyTokenFailure(callback, ERROR_THROTTLED_COOLDOWN, cooldownMessage(), null);
            return;
        }
        // The nonce is used as given; requestClassicToken validates it and fallbackClassicOrFail
        // generates it.
        IntegrityTokenRequest.Builder builder = IntegrityTokenRequest.builder().setNonce(nonce);
        if (!omitCloudProject && cloudProjectNumber > 0) {
            builder.setCloudProjectNumber(cloudProjectNumber);
        }
        final RequestRecord record = recordRequest("classic", nonce, attempt);
        Logger.d(TAG + " request classic token, attempt=" + attempt
                + ", omitCloudProject=" + omitCloudProject
                + ", nonce=" + nonce
                + ", cloudProjectNumber=" + cloudProjectNumber
                + ", package=" + (appContext == null ? "" : appContext.getPackageName()));
        Task<IntegrityTokenResponse> task = classicIntegrityManager.requestIntegrityToken(builder.build());
        // With MAX_CLASSIC_RETRY 1, a timeout or retryable error gives two attempts in all, the
        // second after 5000 to 6999 ms.
        attachTimeout(task, REQUEST_TIMEOUT_MS, () -> {
            record.failure(ERROR_REQUEST_TIMEOUT);
            // 超时按 -100 判定是否重试，最多 MAX_CLASSIC_RETRY 次。
            if (shouldRetryClassic(-100, attempt)) {
                long delay = retryDelay(attempt);
                mainHandler.postDelayed(() -> requestClassicInternal(nonce, callback, attempt + 1, omitCloudProject), delay);
            } else {
                notifyTokenFailure(callback, ERROR_REQUEST_TIMEOUT, "classic request timeout", null);
            }
        }, task1 -> {
            if (task1.isSuccessful() && task1.getResult() != null) {
                // Kept for showDialog, which uses it when no Standard token exists.
                lastClassicToken = task1.getResult();
                lastException = null;
                record.success();
                notifyTokenSuccess(callback, lastClassicToken.token());
            } else {
                Exception e = unwrap(task1.getException());
                lastException = e;
                int code = extractErrorCode(e);
                record.failure(code);
                Logger.e(TAG + " classic request failed, code=" + code + ", msg=" + messageOf(e));
                if (handleThrottleError(code)) {
                    // 限流：不重试。
                    notifyTokenFailure(callback, code, messageOf(e), e);
                } else if (shouldRetryClassic(code, attempt)) {
                    // 可重试错误：指数退避，最多 MAX_CLASSIC_RETRY 次。
                    long delay = retryDelay(attempt);
                    mainHandler.postDelayed(() -> requestClassicInternal(nonce, callback, attempt + 1, omitCloudProject), delay);
                } else {
                    // Classic has no further fallback, so the Play error code is reported as
                    // received.
                    notifyTokenFailure(callback, code, messageOf(e), e);
                }
            }
        });
    }

    /**
     * The queue is swapped out under the lock and replayed outside it, so requests queued during
     * the replay, such as a -19 re-queue, stay for the next flush.
     */
    private void flushPendingTokenRequests() {
        List<TokenRequest> copy;
        synchronized (lock) {
            copy = new ArrayList<>(pendingTokenRequests);
            pendingTokenRequests.clear();
        }
        for (TokenRequest request : copy) {
            requestStandardToken(request, 0, true);
        }
    }

    /**
     * Runs after prepare gives up; each request carries the Standard error into
     * fallbackClassicOrFail, which reports it if Classic fails too.
     */
    private void fallbackPendingTokenRequests(int standardCode, String standardMessage, Exception standardEx) {
        List<TokenRequest> copy;
        synchronized (lock) {
            copy = new ArrayList<>(pendingTokenRequests);
            pendingTokenRequests.clear();
        }
        for (TokenRequest request : copy) {
            fallbackClassicOrFail(request, standardCode, standardMessage, standardEx);
        }
    }

    /**
     * Used for throttle and not-initialized outcomes, where no Classic fallback is tried.
     */
    private void failPendingTokenRequests(int code, String message, Exception e) {
        List<TokenRequest> copy;
        synchronized (lock) {
            copy = new ArrayList<>(pendingTokenRequests);
            pendingTokenRequests.clear();
        }
        for (TokenRequest request : copy) {
            notifyTokenFailure(request.callback, code, message, e);
        }
    }

    /**
     * standard 失败后回退到传统请求：
     * <ul>
     * <li>限流错误或冷却期：不回退，直接失败</li>
     * <li>其余错误：用 requestHash 生成 nonce（为空时随机）发起传统请求；
     * 传统请求也失败时回调 standard 的错误码，并在消息中附带传统请求的失败原因</li>
     * </ul>
     */
    private void fallbackClassicOrFail(final TokenRequest request, int standardCode,
                                       String standardMessage, Exception standardEx) {
        if (request == null) {
            return;
        }
        // isThrottled also catches a cooldown set by another request meanwhile; reporting here
        // keeps the Standard code instead of ERROR_THROTTLED_COOLDOWN from the Classic path.
        if (isThrottleError(standardCode) || isThrottled()) {
            notifyTokenFailure(request.callback, standardCode, standardMessage, standardEx);
            return;
        }
        Logger.d(TAG + " standard request failed, fallback classic, reason=" + standardCode);
        String nonce;
        // Equal hashes give equal nonces through SHA-256, so the Classic token stays bound to the
        // same business data.
        if (TextUtils.isEmpty(request.requestHash)) {
            nonce = createRandomNonce();
        } else {
            nonce = createClassicNonce(request.requestHash);
        }
        // Success passes through unchanged; on failure the Standard code is kept and the Classic
        // code is appended to the message, e.g. Standard -100 and Classic -12 give code -100 with
        // a message naming -12.
        requestClassicInternal(nonce, new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                notifyTokenSuccess(request.callback, token);
            }

            @Override
            public void onFailure(int code, String message, Exception exception) {
                // The Classic exception is preferred; a Classic timeout carries none, so the
                // Standard exception is passed instead.
                notifyTokenFailure(request.callback, standardCode,
                        standardMessage + "；传统请求也失败 code=" + code + " msg=" + message,
                        exception == null ? standardEx : exception);
            }
        }, 0, cloudProjectNumber <= 0);
    }

    /**
     * 丢弃 provider 并重建 StandardIntegrityManager。
     */
    private void recreateStandardManager() {
        // The provider is cleared along with the manager, so isPrepared is false until the retried
        // prepare succeeds.
        if (appContext == null) {
            return;
        }
        tokenProvider = null;
        standardIntegrityManager = IntegrityManagerFactory.createStandard(appContext);
        Logger.d(TAG + " recreated StandardIntegrityManager after service unbind");
    }

    /**
     * The list is emptied under the lock, so overlapping flushes cannot answer a callback twice.
     */
    private void flushPrepareSuccess() {
        List<PrepareCallback> copy;
        synchronized (lock) {
            copy = new ArrayList<>(pendingPrepareCallbacks);
            pendingPrepareCallbacks.clear();
        }
        for (PrepareCallback callback : copy) {
            notifyPrepared(callback);
        }
    }

    /**
     * Same copy-and-clear pattern as flushPrepareSuccess, delivering the failure instead.
     */
    private void flushPrepareFailure(int code, String message, Exception e) {
        List<PrepareCallback> copy;
        synchronized (lock) {
            copy = new ArrayList<>(pendingPrepareCallbacks);
            pendingPrepareCallbacks.clear();
        }
        for (PrepareCallback callback : copy) {
            notifyPrepareFailure(callback, code, message, e);
        }
    }

    /**
     * prepare 是否处于冷却（12 秒内刚成功过）。
     */
    private boolean isPrepareCoolingDown() {
        // 0 means no success yet; e.g. a success at 100000 ms makes this true for any check before
        // 112000 ms.
        return lastPrepareAt > 0 && System.currentTimeMillis() - lastPrepareAt < MIN_PREPARE_INTERVAL_MS;
    }

    /**
     * standard 是否允许重试（上限 {@link #MAX_STANDARD_RETRY} 次）。
     */
    private boolean shouldRetryStandard(int code, int attempt) {
        return isRetryableStandardError(code) && attempt < MAX_STANDARD_RETRY;
    }

    /**
     * classic 是否允许重试（上限 {@link #MAX_CLASSIC_RETRY} 次）。
     */
    private boolean shouldRetryClassic(int code, int attempt) {
        return isRetryableClassicError(code) && attempt < MAX_CLASSIC_RETRY;
    }

    /**
     * 冷却期硬拦截：命中则失败回调并返回 true（调用方直接 return）。
     */
    private boolean rejectIfThrottled(Object callbackHolder) {
        // Called at the top of prepare and both token requests, so a cooling-down client reports
        // ERROR_THROTTLED_COOLDOWN before any Play task is created.
        if (!isThrottled()) {
            return false;
        }
        String msg = cooldownMessage();
        Logger.e(TAG + " " + msg);
        notifyGenericFailure(callbackHolder, ERROR_THROTTLED_COOLDOWN, msg);
        return true;
    }

    private String cooldownMessage() {
        // Rounds up to whole minutes: 61000 ms left gives (61000 + 59999) / 60000 = 2, 1 ms gives
        // 1, and an expired cooldown gives 0.
        long remainMin = (getThrottleRemainMs() + 59999L) / 60000L;
        return "Integrity API 仍处于限流冷却中，约 " + remainMin + " 分钟后重试。"
                + "冷却期内不会请求 Play，避免继续消耗配额。";
    }

    /**
     * 限流错误处理：进入冷却并持久化。
     *
     * @param code 错误码
     * @return true=限流（调用方不应重试）；false=非限流
     */
    private boolean handleThrottleError(int code) {
        // -8 限流
        if (code == -8
                || code == -8) {
            // The cooldown is stored before the caller reports the failure, so the next call is
            // already blocked locally.
            markThrottled();
            return true;
        }
        return false;
    }

    private void markThrottled() {
        // Each -8 restarts a full 30 minutes from now rather than extending the previous deadline.
        throttledUntilMs = System.currentTimeMillis() + THROTTLE_COOLDOWN_MS;
        persistThrottleState();
        Logger.e(TAG + " Integrity API throttled, cooldown 30min");
    }

    private void loadThrottleState() {
        if (appContext == null) {
            return;
        }
        // 0 is read when nothing was stored, which leaves isThrottled false.
        throttledUntilMs = appContext
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_THROTTLED_UNTIL, 0L);
        if (isThrottled()) {
            Logger.d(TAG + " restore throttle cooldown, until=" + throttledUntilMs);
        }
    }

    private void persistThrottleState() {
        if (appContext == null) {
            return;
        }
        // apply() writes in the background; requests in this process check the in-memory
        // throttledUntilMs.
        appContext
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_THROTTLED_UNTIL, throttledUntilMs)
                .apply();
    }

    /**
     * 指数退避 + 抖动（attempt 从 0 起：首次 5s，之后 10s/20s... 上限 60s）。
     */
    private static long retryDelay(int attempt) {
        // Attempt 0 gives 5000 ms, 1 gives 10000, 2 gives 20000; the 60000 cap first applies at
        // attempt 4, where 80000 is clamped.
        long delay = FIRST_RETRY_DELAY_MS * (1L << attempt); // 5s,10s,20s,...
        if (delay > MAX_RETRY_DELAY_MS) {
            delay = MAX_RETRY_DELAY_MS;
        }
        // 抖动：避免大量设备同时重试造成尖峰。
        long jitter = (long) (Math.random() * RETRY_JITTER_MS);
        // Adds a uniform 0 to 1999 ms, so attempt 0 waits between 5000 and 6999 ms.
        return delay + jitter;
    }

    // ====================== 工具 ======================

    /**
     * 校验绑定值长度。standard 允许为空；classic nonce 不能为空，且长度在 16~500 之间。
     *
     * @param value   待校验值
     * @param classic 是否传统请求（nonce 需非空且满足范围）
     */
    private static boolean isValidBinding(String value, boolean classic) {
        // Null or empty is valid only for Standard; a 10-character value passes as a requestHash
        // but fails the Classic minimum of 16.
        if (TextUtils.isEmpty(value)) {
            return !classic;
        }
        int length = value.length();
        if (length > MAX_BINDING_LENGTH) {
            return false;
        }
        if (classic && length < MIN_NONCE_LENGTH) {
            return false;
        }
        return true;
    }

    /**
     * Completion hook for attachTimeout, called with the finished task only when it beats the
     * timer.
     */
    private interface OnTaskDone<T> {
        void onDone(Task<T> task);
    }

    /**
     * Races a Play task against a main-thread timer; the shared timeoutFired flag lets exactly one
     * of onTimeout and done run.
     */
    private <T> void attachTimeout(final Task<T> task, long timeoutMs,
                                   final Runnable onTimeout, final OnTaskDone<T> done) {
        final AtomicBoolean timeoutFired = new AtomicBoolean(false);
        final Runnable timer = () -> {
            if (timeoutFired.compareAndSet(false, true)) {
                onTimeout.run();
            }
        };
        mainHandler.postDelayed(timer, timeoutMs);
        // Added without an executor, so the Tasks API runs the listener on the main thread, the
        // same thread as the timer.
        task.addOnCompleteListener(t -> {
            if (!timeoutFired.compareAndSet(false, true)) {
                // 已超时，忽略晚到结果
                return;
            }
            // The timer is removed after the flag is won, so the timeout runnable does not stay
            // queued until it fires.
            mainHandler.removeCallbacks(timer);
            done.onDone(t);
        });
    }

    /**
     * -100 covers null and any non-Integrity exception, e.g. a successful task with no result;
     * both retry lists include it.
     */
    private static int extractErrorCode(Exception e) {
        if (e instanceof StandardIntegrityException) {
            return ((StandardIntegrityException) e).getErrorCode();
        }
        if (e instanceof IntegrityServiceException) {
            return ((IntegrityServiceException) e).getErrorCode();
        }
        return -100;
    }

    /**
     * 任务异常的 cause 是 Integrity 异常时返回该 cause，否则原样返回。
     */
    private static Exception unwrap(Exception e) {
        // Unwraps one level, and only when the cause is an Integrity exception; other wrappers are
        // kept so their message stays visible.
        if (e == null) {
            return null;
        }
        Throwable cause = e.getCause();
        if (cause instanceof StandardIntegrityException || cause instanceof IntegrityServiceException) {
            return (Exception) cause;
        }
        return e;
    }

    private static String messageOf(Exception e) {
        if (e == null) {
            return "unknown error";
        }
        // Falls back to the class name when the message is empty, so an exception without a
        // message is still identified.
        return TextUtils.isEmpty(e.getMessage()) ? e.getClass().getSimpleName() : e.getMessage();
    }

    /**
     * 读取 manifest meta-data 中配置的云项目编号。
     */
    private static Long readCloudProjectNumber(Context context, String key) {
        try {
            // GET_META_DATA is needed for metaData to be filled in.
            android.content.pm.ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            android.content.pm.PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            if (value == null) {
                return null;
            }
            // Long and Integer values are accepted directly; any other type is converted with
            // String.valueOf, trimmed and parsed, e.g. " 1234 " gives 1234, and a non-numeric
            // string ends in the catch with null.
            if (value instanceof Long) {
                return (Long) value;
            }
            if (value instanceof Integer) {
                return ((Integer) value).longValue();
            }
            String s = String.valueOf(value).trim();
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            return Long.parseLong(s);
        } catch (Exception e) {
            Logger.e(TAG + " read meta-data failed: " + e.getMessage());
            return null;
        }
    }

    // ====================== 回调分发 ======================

    private void notifyGenericFailure(Object callbackHolder, int code, String message) {
        // Every local rejection is logged; a null callback or one of another type is only logged.
        Logger.e(TAG + " " + message);
        if (callbackHolder instanceof PrepareCallback) {
            notifyPrepareFailure((PrepareCallback) callbackHolder, code, message, null);
        } else if (callbackHolder instanceof TokenCallback) {
            notifyTokenFailure((TokenCallback) callbackHolder, code, message, null);
        }
    }

    private void notifyPrepared(PrepareCallback callback) {
        if (callback == null) {
            return;
        }
        // Posted rather than called directly, so the callback runs later on the main thread.
        mainHandler.post(callback::onPrepared);
    }

    private void notifyPrepareFailure(PrepareCallback callback, int code, String message, Exception exception) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onFailure(code, message, exception));
    }

    private void notifyTokenSuccess(TokenCallback callback, String token) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onSuccess(token));
    }

    private void notifyTokenFailure(TokenCallback callback, int code, String message, Exception exception) {
        // 冷却期拦截不输出诊断报告，其余失败都输出。
        if (!isCooldownSkip(code)) {
            // Every failure except the local cooldown logs the full diagnostics report, even when
            // the callback is null.
            Logger.e(TAG + " token request finally failed, code=" + code + "\n" + getDiagnosticsReport());
        }
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onFailure(code, message, exception));
    }

    private void notifyDialogSuccess(DialogCallback callback, int resultCode) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onComplete(resultCode));
    }

    private void notifyDialogFailure(DialogCallback callback, int code, String message, Exception exception) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onFailure(code, message, exception));
    }

    /**
     * Dialogs share the 60-second request timeout; a dialog result arriving later is dropped by
     * attachTimeout.
     */
    private void observeDialogTask(Task<Integer> task, DialogCallback callback) {
        attachTimeout(task, REQUEST_TIMEOUT_MS, () ->
                notifyDialogFailure(callback, ERROR_REQUEST_TIMEOUT, "showDialog timeout", null), t -> {
            if (t.isSuccessful()) {
                // A null result maps to 0 so the callback receives a plain int.
                notifyDialogSuccess(callback, t.getResult() == null ? 0 : t.getResult());
            } else {
                handleDialogFailure(callback, t.getException());
            }
        });
    }

    private void handleDialogFailure(DialogCallback callback, Exception e) {
        // Dialog failures also update lastException, so getLastException covers dialogs as well.
        Exception cause = unwrap(e);
        lastException = cause;
        notifyDialogFailure(callback, extractErrorCode(cause), messageOf(cause), cause);
    }

    /**
     * 包版本（versionName(versionCode)），用于诊断 Play Store/GMS 版本。
     */
    private String packageVersion(String packageName) {
        if (appContext == null) {
            return "unknown";
        }
        try {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(packageName, 0);
            // Formats as versionName(versionCode), e.g. 1.2(34); a package that is not installed
            // throws and is reported as not-found.
            return pi.versionName + "(" + pi.versionCode + ")";
        } catch (Exception e) {
            return "not-found";
        }
    }

    /**
     * 记录一次请求到诊断环形缓冲（超出容量时丢弃最旧记录）。
     */
    private RequestRecord recordRequest(String type, String binding, int attempt) {
        // The returned record is updated in place when its attempt ends, so the report shows
        // pending until then.
        RequestRecord record = new RequestRecord(type, binding, attempt);
        synchronized (lock) {
            diagnosticRecords.addLast(record);
            // Keeps at most 20 records; adding a 21st removes the oldest.
            while (diagnosticRecords.size() > MAX_DIAGNOSTIC_RECORDS) {
                diagnosticRecords.removeFirst();
            }
        }
        return record;
    }

    /**
     * 单次请求的诊断记录。
     */
    private static final class RequestRecord {
        /**
         * SimpleDateFormat is not thread-safe and this one is shared by all records; format() is
         * reached only from getDiagnosticsReport, which holds the lock.
         */
        private static final SimpleDateFormat FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

        final long timestamp = System.currentTimeMillis();
        final String type;
        final String binding;
        final int attempt;
        /**
         * Volatile because the outcome is written by the completion or timeout handler and read
         * while the report is built.
         */
        volatile int errorCode;
        volatile String result = "pending";

        RequestRecord(String type, String binding, int attempt) {
            this.type = type;
            // An empty binding shows as (none), so Standard requests without a hash still appear
            // in the report.
            this.binding = TextUtils.isEmpty(binding) ? "(none)" : binding;
            this.attempt = attempt;
        }

        void success() {
            result = "success";
            errorCode = 0;
        }

        void failure(int code) {
            result = "failed";
            errorCode = code;
        }

        String format() {
            StringBuilder sb = new StringBuilder();
            sb.append(FORMAT.format(new Date(timestamp)))
                    .append(" type=").append(type)
                    .append(" attempt=").append(attempt)
                    .append(" binding=").append(binding)
                    .append(" result=").append(result);
            // errorCode 0 marks success or pending, so a code is printed only for failures with a
            // non-zero code.
            if (errorCode != 0) {
                sb.append(" code=").append(errorCode);
            }
            return sb.toString();
        }
    }

    // ====================== 错误码语义 ======================

    /**
     * 是否为冷却期本地拦截错误码。
     */
    public static boolean isCooldownSkip(int code) {
        // notifyTokenFailure uses this to skip the diagnostics dump for the local cooldown
        // rejection.
        return code == ERROR_THROTTLED_COOLDOWN;
    }

    /** 标准请求可重试错误码：-3、-12、-18、-100 */
    public static boolean isRetryableStandardError(int code) {
        // Used by shouldRetryStandard and retryOrFailPrepare; it differs from the Classic list
        // only in having -18 where that list has -17.
        return code == -3
                || code == -12
                || code == -18
                || code == -100;
    }

    /** 传统请求可重试错误码：-3、-12、-17、-100 */
    public static boolean isRetryableClassicError(int code) {
        // Used by shouldRetryClassic; the same codes as the Standard list except -17 in place of
        // -18.
        return code == -3
                || code == -12
                || code == -17
                || code == -100;
    }

    /**
     * 限流类错误码：Play 限流（-8）或本地冷却拦截，此类错误不重试也不回退。
     */
    public static boolean isThrottleError(int code) {
        // Also matches ERROR_THROTTLED_COOLDOWN, which handleThrottleError does not, so
        // fallbackClassicOrFail skips Classic for it while the local rejection never stores a new
        // cooldown.
        return code == -8
                || code == -8
                || code == ERROR_THROTTLED_COOLDOWN;
    }

    // ====================== 回调定义 ======================

    private static final class TokenRequest {
        /**
         * Pairs the hash with its callback while queued or retried; the hash later seeds the
         * Classic nonce.
         */
        final String requestHash;
        final TokenCallback callback;

        TokenRequest(String requestHash, TokenCallback callback) {
            this.requestHash = requestHash;
            this.callback = callback;
        }
    }

    /**
     * 预热回调。
     */
    public interface PrepareCallback {
        /**
         * Called on the main thread once a provider is ready, including when a recent provider is
         * reused without contacting Play.
         */
        void onPrepared();

        /**
         * errorCode is a Play error code, -100, or one of the negative ERROR_ constants of this
         * class.
         */
        void onFailure(int errorCode, String errorMessage, Exception exception);
    }

    /**
     * token 请求回调。
     */
    public interface TokenCallback {
        /**
         * token is the Standard or Classic token string; a failed Standard request can still end
         * here through the Classic fallback.
         */
        void onSuccess(String token);

        /**
         * After a failed Classic fallback, errorCode is the Standard code and errorMessage also
         * names the Classic code.
         */
        void onFailure(int errorCode, String errorMessage, Exception exception);
    }

    /**
     * 对话框回调。
     */
    public interface DialogCallback {
        /**
         * resultCode is the integer the Play dialog task returned, or 0 when it returned null.
         */
        void onComplete(int resultCode);

        void onFailure(int errorCode, String errorMessage, Exception exception);
    }
}
