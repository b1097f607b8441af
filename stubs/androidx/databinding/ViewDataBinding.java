// Stand-in for the androidx data-binding runtime: the base of generated bindings, bound to its root view.
package androidx.databinding;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        BINDINGS.put(root, this);
    }

    /** The binding made for this root view, or null. */
    static ViewDataBinding getBinding(View root) {
        return root == null ? null : BINDINGS.get(root);
    }

    public View getRoot() {
        return mRoot;
    }

    /** Sets the layout variable with that BR id; false when the layout has no such variable. */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** Writes the variables into the views. */
    protected void executeBindings() {
    }

    public void executePendingBindings() {
        executeBindings();
    }

    /** A variable changed: the views are updated at once. */
    protected void requestRebind() {
        // Runs the bindings at once; the library instead defers the rebind to the next frame.
        executePendingBindings();
    }
}
