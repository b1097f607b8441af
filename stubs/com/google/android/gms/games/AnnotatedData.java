// Stand-in for Play Games v2's AnnotatedData: the in-memory stand-in's data is never stale.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    public AnnotatedData(T data) { this.data = data; }

    public T get() { return data; }

    public boolean isStale() { return false; }
}
