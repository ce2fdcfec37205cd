/*
 * Binds a layout holding two check boxes inside a root FrameLayout, with no expressions to
 * evaluate. It maps three views, stores the frame itself, gives the check boxes to
 * CheckBoxesBindingBase, and keeps only a dirty flag.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import app.res.R;

public class CheckBoxPairBinding extends CheckBoxesBindingBase {

    // maps view ids to their index in the bound views array
    private static final android.util.SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new android.util.SparseIntArray();
        // Slot 0 is left out, and that slot holds the root frame kept in contentFrame.
        viewIdToIndex.put(R.id.firstCheckBox, 1);
        viewIdToIndex.put(R.id.secondCheckBox, 2);
    }

    private final FrameLayout contentFrame;
    /**
     * invalidateAll sets 1 and executeBindings resets it to 0. Nothing else changes it.
     */
    private long dirtyFlags = -1L;


    public CheckBoxPairBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdToIndex));
    }


    private CheckBoxPairBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindingProviders) {
        super(bindingComponent, root, 0, (android.widget.CheckBox) bindingProviders[1], (android.widget.CheckBox) bindingProviders[2]);
        contentFrame = (android.widget.FrameLayout) bindingProviders[0];
        contentFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so a pass only clears the flag, which makes hasPendingBindings
        // false.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
        }
        return false;
    }


    // marks all bindings dirty and schedules a rebind
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag to 1 makes hasPendingBindings true until the requested pass runs.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

}
