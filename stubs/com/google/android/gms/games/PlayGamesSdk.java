// Stand-in for Play Games v2's PlayGamesSdk: initialize() must run (from the Application) before anyone is signed in.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    static volatile Context app;

    public static void initialize(Context context) {
        app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
