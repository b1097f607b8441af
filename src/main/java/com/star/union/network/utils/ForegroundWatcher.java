/*
 * Counts started activities on a background HandlerThread and, once the app has stayed in the
 * foreground for a set total time, invokes a callback. Lifecycle callbacks post start and stop
 * messages. The first start posts a one-second tick and the last stop cancels the pending tick, so
 * time builds up only while some activity is started. init must register the watcher with the
 * Application, and watch sets the delay and the callback. The tick handler and watch synchronize
 * on the instance because both use delay, current and callback.
 */
package com.star.union.network.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

public class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {
    private static final int WHAT_ACTIVITY_STARTED = 0;

    private static final int WHAT_ACTIVITY_STOPPED = 1;

    private static final int WHAT_TICK = 2;

    private static final int INTERVAL = 1000;

    private AtomicInteger activityCount;

    private HandlerThread countThread;

    private Handler handler;

    private Callback callback;

    private long delay;

    private long current;

    private volatile boolean initialized;

    public ForegroundWatcher() {
        this.activityCount = new AtomicInteger();
        this.countThread = new HandlerThread("ForegroundWatcherThread");
        this.countThread.start();
        this.handler = new Handler(this.countThread.getLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // getAndIncrement returns the count before this start, so only a 0-to-1
                        // change starts ticking. A delay of 0 means nothing is being watched.
                        if (ForegroundWatcher.this.activityCount.getAndIncrement() == 0 && ForegroundWatcher.this.delay != 0L)
                            synchronized (ForegroundWatcher.this) {
                                sendEmptyMessage(2);
                            }
                        break;
                    case 1:
                        // decrementAndGet returns the count after this stop, so the 1-to-0 change
                        // cancels the queued tick. current keeps its value, so the next foreground
                        // period continues from that total.
                        if (ForegroundWatcher.this.activityCount.decrementAndGet() == 0 && ForegroundWatcher.this.delay != 0L)
                            synchronized (ForegroundWatcher.this) {
                                removeMessages(2);
                            }
                        break;
                    case 2:
                        synchronized (ForegroundWatcher.this) {
                            // Example with delay 3500: ticks raise current to 1000, 2000, 3000 and
                            // 4000, and the callback runs at 4000. Because only destroy resets
                            // current, each later return to the foreground fires the callback
                            // again on its first tick.
                            ForegroundWatcher.this.current += 1000L;
                            if (ForegroundWatcher.this.current >= ForegroundWatcher.this.delay) {
                                if (ForegroundWatcher.this.callback != null)
                                    ForegroundWatcher.this.callback.callback();
                            } else {
                                sendEmptyMessageDelayed(2, 1000L);
                            }
                        }
                        break;
                }
            }
        };
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    public void onActivityStarted(Activity activity) {
        this.handler.sendEmptyMessage(0);
    }

    public void onActivityResumed(Activity activity) {}

    public void onActivityPaused(Activity activity) {}

    public void onActivityStopped(Activity activity) {
        this.handler.sendEmptyMessage(1);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    public void onActivityDestroyed(Activity activity) {}

    public synchronized void watch(long delay, Callback callback) {
        this.delay = delay;
        this.callback = callback;
        // If an activity is already started, ticking begins one second later; otherwise it begins
        // at the next 0-to-1 start.
        if (this.activityCount.get() > 0)
            this.handler.sendEmptyMessageDelayed(2, 1000L);
    }

    public void destroy(Application app) {
        app.unregisterActivityLifecycleCallbacks(this);
        this.initialized = false;
        this.callback = null;
        // Zeroing delay and current means a later init and watch count from nothing.
        this.delay = 0L;
        this.current = 0L;
    }

    public void init(Application app) {
        // The flag stops a repeated init from registering the callbacks twice, which would count
        // every start and stop twice.
        if (this.initialized)
            return;
        this.initialized = true;
        app.registerActivityLifecycleCallbacks(this);
    }

    public interface Callback {
        void callback();
    }
}
