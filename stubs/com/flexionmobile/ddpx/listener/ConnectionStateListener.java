// Stand-in for the Flexion SDK's ConnectionStateListener.
package com.flexionmobile.ddpx.listener;

import com.flexionmobile.ddpx.model.BillingResult;

public interface ConnectionStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
