// Stand-in for Google Play services' Tasks: completed tasks, and call() which completes a task on the main
// looper with the callable's result or the exception it throws (used by the other stand-ins).
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;

public final class Tasks {
    private Tasks() {}

    public static <T> Task<T> forResult(T result) {
        Task<T> t = new Task<>();
        t.finish(result, null);
        return t;
    }

    public static <T> Task<T> forException(Exception e) {
        Task<T> t = new Task<>();
        t.finish(null, e);
        return t;
    }

    public static <T> Task<T> call(Callable<T> work) {
        Task<T> t = new Task<>();
        Task.MAIN.post(() -> {
            T r;
            try {
                r = work.call();
            } catch (Exception e) {
                t.finish(null, e);
                return;
            }
            t.finish(r, null);
        });
        return t;
    }
}
