// Stand-in for ThinkingData's TDConfig: one config per app id, holding the server URL (never contacted) and the mode.
package cn.thinkingdata.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {
    private static final Map<String, TDConfig> CONFIGS = new HashMap<>();
    final String appId, serverUrl;
    volatile ModeEnum mode = ModeEnum.NORMAL;

    public enum ModeEnum { NORMAL, DEBUG, DEBUG_ONLY }

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl) {
        TDConfig c = CONFIGS.get(appId);
        if (c == null) CONFIGS.put(appId, c = new TDConfig(appId, serverUrl));
        return c;
    }

    public void setMode(ModeEnum mode) { this.mode = mode; }
}
