/*
 * Binds the bottom-app-bar layout that also has a guideline, an overlay and a frame, filling the
 * base fields from the array that ViewDataBinding.mapBindings builds. A static table sends view
 * ids to array slots, while the root coordinator (slot 0) and the toolbar (slot 1) have no table
 * entry and are placed by their binding tags. The layout has no variables, so the dirty flag only
 * records whether the single bind pass has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import app.res.StringIds;

public class BottomAppBarGuidelineBinding extends BottomAppBarBaseBinding {

    /**
     * Slots 0 and 1 are missing here because those two views are located by tag, not by id.
     */
    private static final SparseIntArray idToIndex;

    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(StringIds.guideline, 2);
        idToIndex.put(StringIds.overlay, 3);
        idToIndex.put(StringIds.frameLayout, 4);
        idToIndex.put(StringIds.appBar, 5);
        idToIndex.put(StringIds.bottomAppBar, 6);
    }

    /**
     * -1 has every bit set, so the binding reports pending work until executeBindings first clears
     * it.
     */
    private long dirtyFlags = -1L;

    public BottomAppBarGuidelineBinding(DataBindingComponent bindingComponent, View rootView) {
        // 7 is the array length, covering slots 0 through 6.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 7, null, idToIndex));
    }

    private BottomAppBarGuidelineBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView, 0, (CoordinatorLayout) bindings[0], (BottomAppBar) bindings[6], (AppBarLayout) bindings[5], (Guideline) bindings[2], (FrameLayout) bindings[4], (View) bindings[3], (Toolbar) bindings[1]);
        // The binding tags are cleared once mapBindings has used them to place these views.
        coordinatorLayout.setTag(null);
        toolbar.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no expressions to evaluate, a bind pass only marks the state clean.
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
            // Any nonzero value makes hasPendingBindings return true; requestRebind then schedules
            // executeBindings.
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
