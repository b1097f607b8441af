/*
 * Shows a fixed-size, non-cancelable consent dialog for the terms of service and privacy policy.
 * On agree, it stores "enable_mda" as "true" in shared preferences, calls mdaResponse(1, 1) on
 * every registered SDK listener, and reports an auth = 1 event. On cancel, it either hands off to
 * SecondConfirmDialog when the SDK asks for a secondary popup, or stores "false", calls
 * mdaResponse(2, 1) and reports auth = 0. mdaResponse, when set before the dialog acts, supplies
 * location fields to the report and is passed on to the secondary dialog.
 */
package com.star.union.elvator.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.star.union.network.ElvaTorEvent;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.MDAResponse;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.elvator.R;
import com.star.union.network.utils.ElvaTorUtil;
import com.star.union.elvator.Utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TermServiceDialog extends Dialog {

    /**
     * Created lazily on the first cancel and reused on later cancels.
     */
    private SecondConfirmDialog secondConfirmDialog;
    private MDAResponse mdaResponse;

    public void setMDAResponse(MDAResponse mdaResponse) {
        this.mdaResponse = mdaResponse;
    }

    public TermServiceDialog(Context context) {
        super(context, R.style.starLoadingDialog);
    }

    public TermServiceDialog(Context context, int style) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }

    private void init(Context context) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.star_sdk_dialog_dma_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Makes a square window whose side is the shorter screen dimension minus 150 px. For
        // example, 1080x2340 and 2340x1080 both give 930x930.
        if (w > h) {
            w = h - 150;
        } else {
            w = w - 150;
        }
        lp.width = w;
        lp.height = w;
        getWindow().setAttributes(lp);

        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ElvaTorSDK.getInstance().isNeedSecondaryPopup()) {
                    if (secondConfirmDialog == null) {
                        secondConfirmDialog = new SecondConfirmDialog(context);
                    }
                    // Re-applied on every cancel so the secondary dialog always gets the latest
                    // response object.
                    secondConfirmDialog.setMDAResponse(mdaResponse);
                    if (!secondConfirmDialog.isShowing()) {
                        secondConfirmDialog.show();
                    }
                } else {
                    ElvaTorUtil.saveDataToSharedPreferences(context, "enable_mda", "false");
                    for (int i = 0; i < ElvaTorSDK.getInstance().getElvaTorListeners().size(); i++) {
                        ((IElvaTorListener) ElvaTorSDK.getInstance().getElvaTorListeners().get(i)).mdaResponse(2, 1);
                    }
                    report(context, false);
                }
            }
        });
        findViewById(R.id.txt_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ElvaTorUtil.saveDataToSharedPreferences(context, "enable_mda", "true");
                for (int i = 0; i < ElvaTorSDK.getInstance().getElvaTorListeners().size(); i++) {
                    ((IElvaTorListener) ElvaTorSDK.getInstance().getElvaTorListeners().get(i)).mdaResponse(1, 1);
                }

                report(context, true);
            }
        });

        TextView privateTextView = (TextView) findViewById(R.id.txt_service_detail);
        // Builds anchor tags from the SDK's protocol URLs. These fill the two format placeholders
        // of star_service_info.
        String userService = "<a href=\"" + ElvaTorSDK.getInstance().getUserProtocol() + "\">" + context.getString(R.string.user_agreement) + "</a>";
        String privacy = "<a href=\"" + ElvaTorSDK.getInstance().getPrivateProtocol() + "\">" + context.getString(R.string.user_privacy_policy) + "</a>";
        // Newlines are turned into <br/> because the string is handled as HTML markup, where plain
        // newlines would collapse.
        StringUtils.setLinkClick(context, String.format(getContext().getString(R.string.star_service_info).replace("\n","<br/>"), userService, privacy), privateTextView);
    }

    /**
     * Builds the JSON payload and sends it through dataReport with the "dma_auth" and "platform"
     * arguments. country, country_code and ip are added only when mdaResponse was set, and
     * account_id only when account info exists. created_at is in seconds, while duration is the
     * raw difference between currentTimeMillis and the SDK start time.
     */
    public void report(Context context, boolean auth) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", ElvaTorSDK.getInstance().getSdkParams().getPackageName());
            if (mdaResponse != null) {
                jsonObject.put("country", mdaResponse.getCountry());
                jsonObject.put("country_code", mdaResponse.getCountry_code());
                jsonObject.put("ip", mdaResponse.getIp());
            }
            jsonObject.put("device_id", DeviceUtils.getDeviceId(context));
            if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                jsonObject.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().getAccount_id());
            }
            jsonObject.put("server_id", ElvaTorSDK.getInstance().getServer_id());
            jsonObject.put("role_id", ElvaTorSDK.getInstance().getRole_id());
            jsonObject.put("ad_id", ElvaTorSDK.getInstance().getSdkParams().getAdID());
            if (auth) {
                jsonObject.put("auth", 1);
            } else {
                jsonObject.put("auth", 0);
            }
            jsonObject.put("created_at", System.currentTimeMillis() / 1000);
            jsonObject.put("duration", System.currentTimeMillis()- ElvaTorSDK.getInstance().getStartTime());
            ElvaTorSDK.getInstance().dataReport(jsonObject, "dma_auth", "platform");
            // Passes the same auth flag for all four protocol-state arguments.
            ElvaTorEvent.getInstance().setProtocolState(auth, auth, auth, auth);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so it propagates out of the click handler
            // that called report.
            throw new RuntimeException(e);
        }
    }
}
