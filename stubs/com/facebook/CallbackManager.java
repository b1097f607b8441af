// Stand-in for the Facebook SDK's CallbackManager: routes an activity result to the login or share callback
// registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void registerCallback(int requestCode, Handler handler);

    interface Handler {
        void onActivityResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, Handler> handlers = new HashMap<>();

                @Override
                public synchronized boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    Handler h = handlers.get(requestCode);
                    if (h != null) h.onActivityResult(resultCode, data);
                    return h != null;
                }

                @Override
                public synchronized void registerCallback(int requestCode, Handler handler) { handlers.put(requestCode, handler); }
            };
        }
    }
}
