// Stand-in for the androidx data-binding runtime's DataBindingComponent: the interface the generated code hands to
// each binding. The app declares no @BindingAdapter, so it carries no adapter getters.
package androidx.databinding;

public interface DataBindingComponent {
}
