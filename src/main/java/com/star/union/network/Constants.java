package com.star.union.network;

/**
 * Server base URLs, channel codes and the SDK version string.
 */
public class Constants {

    /**
     * Network environment
     */
    public static final String BETA_SERVER = "http://platform.develop.vendor-a.example:30010/";
    /**
     * SDK_GATEWAY and OPERATION_API are path segments, not hosts, and are presumably appended to
     * one of the base URLs.
     */
    public static final String TIANYU_SERVER = "http://172.16.49.184:3100/";
    public static final String SDK_GATEWAY = "sdk-gateway";
    public static final String OPERATION_API = "operation-api";
    public static final String MSC_SERVER = "https://platform-cy.apps.vendor-a.example/";
    public static final String GOOGLE_SERVER = "https://platform.apps.vendor-b.example/";
    public static final String RELEASE_SERVER = "https://platform-release.vendor-c.example/";
    public static final String LEAD_SERVER = "https://platform-pre-version.vendor-a.example/";
   public static final String AWS_SERVER = "https://platform.apps.vendor-a.example/";
    public static final String OPEN_GATEWAY_BASE_URL_DEV = "https://open-gateway.centersys-develop.k8s.outer.vendor-d.example/";
    public static final String OPEN_GATEWAY_BASE_URL_RELEASE ="https://open-gateway.center-public-release.vendor-c.example/";
    public static final String AKAMA_SERVER = "https://game-platform.cdn.example/";
    private static final String OPEN_GATEWAY_BASE_URL_AWS = "https://open-gateway.center-public-production.vendor-a.example/";
    public static final String MAIN_LAND_SERVER ="https://platform-gaap.vendor-c.example/";
    private static final String OPEN_GATEWAY_BASE_URL_AKAMAI = "https://game-center-open-gateway.cdn.example/";
    private static final String OPEN_GATEWAY_BASE_URL_DOMESTIC = "https://open-gateway-center-public-production.vendor-c.example/";
    private static final String OPEN_GATEWAY_BASE_URL_GOOGLE = "https://open-gateway.center-public-production.vendor-b.example/";

    /**
     * SDK version string reported by this library. Bump it with each release.
     */
    public static final String VERSION_NAME = "1.8.7"; //SDK version



    //綁定渠道  bind Channel
    public static final  int GUEST = 1 ;  //游客 Guest
    public static final  int GOOGLE = 2 ;  //谷歌 Google
    public static final  int FACEBOOK = 3 ; // facebook
    public static final  int PHONE = 4 ; //手机 phone
    public static final  int LINE = 5 ; //line
    public static final  int TWITTER = 6 ; // Twitter
    public static final int EMAIL = 10;// email
    public static final int VK = 11;// vk
    public static final int GPG = 12;// gpg


    static final String MSC_SDK_GATEWAY_URL_FORMAL = "https://platform-sdkgateway.apps.vendor-a.example/";
    static final String SDK_GATEWAY_URL_FORMAL = "https://platform-sdkgateway.apps.vendor-a.example/";
    static final String SDK_GATEWAY_URL_RELEASE = "https://platform-release.vendor-a.example/";

    /**
     * Both entries are identical, so any selection among SDK gateway hosts always resolves to the
     * same server.
     */
    static final String[] SDK_GATEWAY_BASE_URLS = {"https://platform-sdkgateway.apps.vendor-a.example/","https://platform-sdkgateway.apps.vendor-a.example/"};
    /**
     * The order of these entries is kept by any index-based choice among open-gateway hosts.
     */
    static final String[] OPEN_GATEWAY_BASE_URLS = {OPEN_GATEWAY_BASE_URL_AWS,OPEN_GATEWAY_BASE_URL_GOOGLE,OPEN_GATEWAY_BASE_URL_AKAMAI,OPEN_GATEWAY_BASE_URL_DOMESTIC};
}
