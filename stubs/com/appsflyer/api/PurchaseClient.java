// Stand-in for the AppsFlyer purchase connector (ROI360): keeps its settings and logs that it observes; the
// stand-in store reports no transactions to it.
package com.appsflyer.api;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class PurchaseClient {
    private final String settings;

    public interface EventDataSource {
        Map<String, Object> onNewPurchases(List<?> purchases);
    }

    PurchaseClient(String settings) { this.settings = settings; }

    public void startObservingTransactions() { Log.d("PurchaseClient", "observing transactions " + settings); }

    public static class Builder {
        private final Store store;
        private boolean autoLogInApps, logSubscriptions, sandbox;

        public Builder(Context context, Store store) { this.store = store; }

        public Builder autoLogInApps(boolean b) { autoLogInApps = b; return this; }

        public Builder logSubscriptions(boolean b) { logSubscriptions = b; return this; }

        public Builder setSandbox(boolean b) { sandbox = b; return this; }

        /**
         * The data source is dropped and never called, unlike in the real connector.
         */
        public Builder setInAppPurchaseEventDataSource(EventDataSource s) { return this; }

        public Builder setSubscriptionPurchaseEventDataSource(EventDataSource s) { return this; }

        public PurchaseClient build() {
            return new PurchaseClient(store + " inApps=" + autoLogInApps + " subscriptions=" + logSubscriptions + " sandbox=" + sandbox);
        }
    }
}
