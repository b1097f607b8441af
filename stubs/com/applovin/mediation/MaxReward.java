// Stand-in for AppLovin MAX's MaxReward (the test ad's reward carries no label or amount).
package com.applovin.mediation;

public class MaxReward {
}
