/*
 * Declares the init step each plugin receives with the init response, application and activity.
 */
package com.star.union.network.plugin;

import android.app.Activity;
import android.app.Application;

import com.star.union.network.entity.response.InitResponse;

public interface ITangroPlugin {
    //初始化
    void init(InitResponse initResponse, Application application, Activity activity);

}
