// Stand-in for the Facebook Audience Network's AdSettings: keeps the data processing options.
package com.facebook.ads;

public class AdSettings {
    public static volatile String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options) { dataProcessingOptions = options; }
}
