package com.star.sdk.share.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.star.sdk.share.listener.ShareResultListener;

import java.io.File;

/**
 * @describe：共享工具类
 */
public class SystemShareUtils {

    public static final String PACKAGE_FB = "com.facebook.katana";
    public static final String PACKAGE_TWITTER = "com.twitter.android";
    public static final String PACKAGE_TIKTOK = "com.zhiliaoapp.musically";
    public static final String PACKAGE_VK = "com.vkontakte.android";

    private static ShareResultListener shareResultListener;

    public static String sharePath;

    private static int shareType;

    /**
     * Request code matched in onActivityResult; a different code from the host is ignored.
     */
    private static int SYSTEM_SHARE_REQUEST_CODE = 0x0A03;


    public static void setShareResultListener(ShareResultListener sharelistener) {
        shareResultListener = sharelistener;
    }

    /**
     * 调起系统分享弹框（图片）
     *
     * @param activity
     * @param filePath 分享文件路径
     */
    public static void startSystemShare(Activity activity, String filePath) {
        startSystemShare(activity, 0, filePath, null, null);
    }

    /**
     * 调起系统分享弹框(文件)
     *
     * @param activity
     * @param type        分享类型：0 图片，1 视频，2 文本拼接路径，其它为文本
     * @param filePath    分享文件路径
     * @param text        分享文本，shareType不同，text 所承载的意义也不同。类型为2时，文本是拼上路径的一起分享。
     * @param packageName 指定分享平台
     */
    public static void startSystemShare(Activity activity, int type, String filePath, String text, String packageName) {
        if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(text)) {
            if (shareResultListener != null) {
                shareResultListener.result(-1, "分享的内容不能为空");
            }
            return;
        }
        if (!TextUtils.isEmpty(packageName)) {
            if (!WCommonUtil.isAppInstalled(activity, packageName)) {
                if (shareResultListener != null) {
                    shareResultListener.result(-4, "未安装指定APP");
                }
                return;
            }
        }

        // These statics carry the request into systemShare(), which reads shareType rather than a
        // parameter. Concurrent calls would therefore overwrite each other's type.
        sharePath = filePath;
        shareType = type;

        if (type == 0 || type == 1) {
            // Types 0 and 1 need an existing file. With a null path, new File(null) throws a
            // NullPointerException before any listener call.
            Uri uri = getUri(activity, new File(filePath));
            if (uri != null) {
                systemShare(activity, uri, text, packageName);
            } else {
                if (shareResultListener != null) {
                    shareResultListener.result(-2, "分享的文件不存在");
                }
            }
        } else {
            //此逻辑包含分享文本到指定平台
            //分享本地自定义链接
            if (type == 2) {
                // Type 2 appends the path after four spaces, e.g. "hi" and "a/b" give "hi    a/b".
                // A null text becomes the literal "null".
                text = text + "    " + filePath;
            }
            systemShare(activity, null, text, packageName);
        }
    }


    /**
     * 为相应文件获取共享文件URI
     *
     * @param activity 活动
     * @param file     文件
     * @return 共享文件的 URI
     */
    private static Uri getUri(Activity activity, File file) {
        if (file != null && file.exists()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                try {
                    return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return Uri.fromFile(file);
            }
        }
        return null;
    }


    /**
     * 使用系统调用分享，默认第三方平台
     *
     * @param activity 活动
     * @param uri      共享文件的 URI，为空时 text不能为空
     */
    private static void systemShare(Activity activity, Uri uri) {
        systemShare(activity, uri, null, null);
    }


    /**
     * 使用系统调用分享
     *
     * @param activity    活动
     * @param uri         共享文件的 URI
     * @param text        文本
     * @param packageName 指定平台
     */
    private static void systemShare(Activity activity, Uri uri, String text, String packageName) {
        LogUtils.log("开始调起系统分享！shareType:" + shareType);

        // For text types, only a null text stops here; an empty string still opens the chooser.
        if (uri == null && text == null) {
            return;
        }
        sharePath = null;
        try {
            Intent intent = new Intent();

            if (!TextUtils.isEmpty(packageName)) {
                // Twitter is targeted at its composer activity directly rather than by package.
                if (packageName.equals(PACKAGE_TWITTER)) {
                    intent.setClassName(PACKAGE_TWITTER, "com.twitter.composer.ComposerActivity");
                } else {
                    intent.setPackage(packageName);
                }
            }

            intent.setAction(Intent.ACTION_SEND);
            if (shareType == 0) {
                intent.setType("image/*");
                // setDataAndType replaces the type set on the previous line with the resolver's
                // type for the URI.
                intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else if (shareType == 1) {
                intent.setType("video/*");
                intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else if (shareType == 2 || shareType == 3) {
                intent.setType("text/plain");
            } else {
                intent.setType("*/*");
            }
            intent.putExtra(Intent.EXTRA_TEXT, text);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // startActivityForResult on a chooser usually returns RESULT_CANCELED, so the code
            // passed to the listener does not prove that sharing took place.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.startActivityForResult(Intent.createChooser(intent, "Share"), SYSTEM_SHARE_REQUEST_CODE);
        } catch (Exception e) {
            if (shareResultListener != null) {
                shareResultListener.result(-3, "分享异常：" + e.getMessage());
            }
        }
    }


    /**
     * 监测分享
     *
     * @param requestCode the integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  the integer result code returned by the child activity
     *                    through its setResult().
     * @param data        an Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hosts must forward their activity results here; nothing else delivers the final share
        // result.
        if (requestCode == SYSTEM_SHARE_REQUEST_CODE && shareResultListener != null) {
            shareResultListener.result(resultCode, null);
        }
    }

}
