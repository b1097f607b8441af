// Stand-in for Google Play services' AbstractDataBuffer: a released-after-use list of results.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataBuffer<T> {
    private final List<T> items;

    protected AbstractDataBuffer(List<T> items) { this.items = new ArrayList<>(items); }

    public int getCount() { return items.size(); }

    public T get(int i) { return items.get(i); }

    public void release() { items.clear(); }
}
