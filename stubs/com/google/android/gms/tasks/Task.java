// Stand-in for Google Play services' Task: completes once with a result or an exception; listeners run on the
// main looper (or the executor given), also when added after completion.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<TResult> {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor ON_MAIN = r -> { if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else MAIN.post(r); };
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    void finish(TResult r, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = r;
            exception = e;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable w : run) w.run();
    }

    public synchronized boolean isComplete() { return complete; }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public synchronized Exception getException() { return exception; }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public synchronized <X extends Throwable> TResult getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) throw type.cast(exception);
        return getResult();
    }

    private Task<TResult> when(Executor executor, Runnable r) {
        Runnable post = () -> executor.execute(r);
        synchronized (this) {
            if (!complete) { waiting.add(post); return this; }
        }
        if (executor == ON_MAIN) MAIN.post(r); else post.run();
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> l) { return addOnCompleteListener(ON_MAIN, l); }

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> l) {
        return when(executor, () -> l.onComplete(this));
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> l) {
        return when(ON_MAIN, () -> { if (isSuccessful()) l.onSuccess(result); });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener l) {
        return when(ON_MAIN, () -> { if (!isSuccessful()) l.onFailure(exception); });
    }
}
