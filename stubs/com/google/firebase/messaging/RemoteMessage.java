// Stand-in for Firebase Cloud Messaging's RemoteMessage, built from the message bundle: "google.message_id" is the
// id, "gcm.notification.click_action" makes a notification, every other key is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) { this.bundle = bundle; }

    public String getMessageId() { return bundle.getString("google.message_id"); }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String k : bundle.keySet())
            if (!k.startsWith("google.") && !k.startsWith("gcm.")) data.put(k, String.valueOf(bundle.get(k)));
        return data;
    }

    public Notification getNotification() {
        String action = bundle.getString("gcm.notification.click_action");
        return action == null ? null : new Notification(action);
    }

    public static class Notification {
        private final String clickAction;

        Notification(String clickAction) { this.clickAction = clickAction; }

        public String getClickAction() { return clickAction; }
    }
}
