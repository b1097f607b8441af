/*
 * Loads JSON config files from the app's assets and turns them into PluginParams or SDKParams with
 * Gson. Both public methods go through getAssetConfigs, which returns the file's text, or null
 * when opening or reading fails. Gson's fromJson returns null for null or empty input, so callers
 * must check the result.
 */
package com.star.union.network.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.star.union.network.PluginParams;
import com.star.union.network.SDKParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SDKTools {

    public static PluginParams initPluginParams(Context context) {
        String json = getAssetConfigs(context, "plugin_config.json");
        PluginParams config = (new Gson()).fromJson(json, PluginParams.class);
        return config;
    }

    public static SDKParams initSDKParams(Context context) {
        String json = getAssetConfigs(context, "sdk_config.json");
        SDKParams config = (new Gson()).fromJson(json, SDKParams.class);
        return config;
    }

    private static String getAssetConfigs(Context context, String name) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            // InputStreamReader decodes the bytes with the platform default charset.
            isr = new InputStreamReader(context.getAssets().open(name));
            br = new BufferedReader(isr);
            String line;
            StringBuilder builder = new StringBuilder();
            // readLine strips line breaks, so the lines are joined directly; JSON tolerates this
            // because newlines between tokens are only whitespace.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each reader is null-checked because open may fail before it is assigned.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception was caught and printed.
        return null;
    }

}
