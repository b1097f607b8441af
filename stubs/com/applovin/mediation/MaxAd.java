// Stand-in for AppLovin MAX's MaxAd: a loaded (test) ad of an ad unit.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) { this.adUnitId = adUnitId; }

    @Override
    public String toString() { return "MaxAd " + adUnitId; }
}
