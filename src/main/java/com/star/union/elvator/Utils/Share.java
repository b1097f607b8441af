/*
 * Opens Android share choosers for text, links and images. The link variant asks the SDK for a
 * share URL asynchronously and opens the chooser from its callback only when the code is a
 * success. The path-based image methods first copy the file into the MediaStore gallery through
 * getFileUri, which also grants read access to one package, and then share the returned content
 * URI. shareImg instead picks between a file URI and a gallery copy based on API level and target
 * SDK.
 */
package com.star.union.elvator.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.star.union.network.ErrorCode;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.ResponseWrapper;
import com.star.union.network.entity.response.ShareLinkResult;
import com.star.union.network.plugin.interfaces.Callback;
import com.star.union.network.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;

public class Share {
    //分享文本链接
    public static void shareText(Activity mActivity,int shareType,String shareParams,String shareImgUrl) {
        ElvaTorSDK.getInstance().getShareLink(shareType,shareParams,shareImgUrl, new Callback() {
            @Override
            public void onback(Object o, String msg) {
                // The callback object is cast without a check, so it must be a ResponseWrapper,
                // and on success its object must be a ShareLinkResult.
                ResponseWrapper wrapper= (ResponseWrapper) o;
                if(wrapper.getCode()== ErrorCode.Server.SUCCESS.code){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, ((ShareLinkResult)wrapper.getObject()).getUrl());
                    intent.setType("text/plain");
                    // The chooser title here is an empty string.
                    mActivity.startActivity(Intent.createChooser(intent, ""));
                }else{
                    Logger.d("获取分享链接失败："+wrapper.getCode());
                }
            }
        });
    }


    //分享文本
    public static void shareText(Activity activity,String content){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    //分享单张图片,网络图片要先下载转成本地uri
    public static void shareImageByUri(Activity mActivity,Uri imgUri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        intent.setType("image/*");
        mActivity.startActivity(Intent.createChooser(intent, "分享到"));

    }

    //分享单张本地图片,string型的本地路径
    public static void shareImageByPath(Activity mActivity,String path) {
        Logger.d("图片本地路径："+path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // A file:// URI may not leave the app from Android 7 on, so the image goes through the gallery.
        Uri uri = getFileUri(mActivity, new File(path));
        if (uri == null) {
            return;
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // These log the raw path parsed as a URI, not the gallery URI that is actually shared.
        Logger.d("图片uri:"+Uri.parse(path));
        Logger.d("urizh图片uri:"+Uri.parse(path).getPath());
        intent.setType("image/*");
        mActivity.startActivity(Intent.createChooser(intent, "分享到"));
    }



    public static void shareImg(final Activity context, final String imgPath){
        try {
            File file = new File(imgPath);
            Intent shareIntent = new Intent();
            //读取一个文件，一般需要该flag
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            shareIntent.setAction(Intent.ACTION_SEND);
            Uri uri;
            // Below API 24, or when the app targets below N, a plain file URI is used. Otherwise
            // the file is inserted into the gallery under its own name and that content URI is
            // shared.
            if(Build.VERSION.SDK_INT<24||context.getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.N){
                uri=Uri.fromFile(new File(file.getPath()));
            }else{
                String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null);
                // insertImage returns null on failure, and then nothing is shared.
                if (url == null) {
                    return;
                }
                uri = Uri.parse(url);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            context.startActivity(Intent.createChooser(shareIntent, ""));
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
    }

    //系统API图片分享
    public static void starSystemShare(Activity mActivity,String imgPath){
        // An empty or null path, or a failed gallery insert, ends here without a chooser.
        if(!TextUtils.isEmpty(imgPath)){
            File file=new File(imgPath);
            Uri imgUri=getFileUri(mActivity,file);
            if(imgUri!=null){
                wxShareImgStart(mActivity,imgUri);
            }
        }
    }

    private static final Uri getFileUri(Activity mActivity, File file) {
        Uri uri = null;
        try {
            String url = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(),
                    file.getAbsolutePath(), "star_" + System.currentTimeMillis(), "star");
            if (url != null) {
                uri = Uri.parse(url);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Grants read access to the com.tencent.mm package explicitly, in addition to the intent
        // flags; skipped if insertImage failed and uri is null.
        if (uri != null) {
            mActivity.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return uri;
    }

    private static final void wxShareImgStart(Activity mActivity,Uri stringUri){
        Intent intent= new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(android.content.Intent.EXTRA_STREAM, stringUri);
        intent.setDataAndType(stringUri,"image/jpeg");
        mActivity.startActivity(Intent.createChooser(intent, "Share"));
    }

}
