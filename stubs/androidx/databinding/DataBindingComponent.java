// Stand-in for the androidx data-binding runtime: the component that generated bindings receive (no binding adapters here).
package androidx.databinding;

public interface DataBindingComponent {
}
