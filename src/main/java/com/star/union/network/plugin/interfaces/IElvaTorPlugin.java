package com.star.union.network.plugin.interfaces;

import android.app.Activity;
import android.app.Application;

public interface IElvaTorPlugin {
    /**
     * Called with both the application and the activity.
     */
    void init(Application application, Activity activity);
}
