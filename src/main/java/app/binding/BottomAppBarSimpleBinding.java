/*
 * Binds the plain bottom-app-bar layout, which holds only the coordinator, app bar, bottom app bar
 * and toolbar, onto BottomAppBarBaseBinding. The coordinator (slot 0) and toolbar (slot 1) are
 * placed by tag, the two app bars by the id table. The binding has no variables, so its dirty flag
 * only tracks the initial bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import app.res.StringIds;

public class BottomAppBarSimpleBinding extends BottomAppBarBaseBinding {

    private static final SparseIntArray idToIndex;

    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(StringIds.appBar, 2);
        idToIndex.put(StringIds.bottomAppBar, 3);
    }

    private long dirtyFlags = -1L;

    public BottomAppBarSimpleBinding(DataBindingComponent bindingComponent, View rootView) {
        // 4 slots: coordinator, toolbar, app bar and bottom app bar.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 4, null, idToIndex));
    }

    private BottomAppBarSimpleBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // guideline, frameLayout and overlay are passed as null, so those base fields stay null
        // for this layout and reading them through this binding yields no view.
        super(bindingComponent, rootView, 0, (CoordinatorLayout) bindings[0], (BottomAppBar) bindings[3], (AppBarLayout) bindings[2], null, null, null, (Toolbar) bindings[1]);
        coordinatorLayout.setTag(null);
        toolbar.setTag(null);
        setRootTag(rootView);
        // Setting the flag and requesting a rebind here makes the first frame run executeBindings,
        // which clears the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
