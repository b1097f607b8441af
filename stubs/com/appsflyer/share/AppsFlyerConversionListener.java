// Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener.
package com.appsflyer.share;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);
}
