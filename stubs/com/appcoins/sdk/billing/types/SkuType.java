// Stand-in for the AppCoins SkuType.
package com.appcoins.sdk.billing.types;

public enum SkuType { inapp, subs }
