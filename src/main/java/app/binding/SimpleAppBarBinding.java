/*
 * Binds a coordinator view tree with a frame, top and bottom app bars, a toolbar and a title.
 * There are no variables or listeners, so after construction its only state is a dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import app.res.ViewIds;

public class SimpleAppBarBinding extends BaseAppBarBinding  {

    /**
     * Covers slots 1 to 5; slot 0, the root coordinator, is found by its binding tag, so 6 slots
     * are allocated.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.frame, 1);
        sViewsWithIds.put(ViewIds.appbar, 2);
        sViewsWithIds.put(ViewIds.toolbar_title_layout, 3);
        sViewsWithIds.put(ViewIds.toolbar_title, 4);
        sViewsWithIds.put(ViewIds.bottomAppBar, 5);
    }

    public SimpleAppBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private SimpleAppBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow BaseAppBarBinding's parameter order, for example slot 4 as the title
        // and slot 3 as the toolbar.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (BottomAppBar) bindings[5]
            , (AppBarLayout) bindings[2]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[4]
            , (Toolbar) bindings[3]
            );
        // Clears the root's binding marker and then stores this binding on root through
        // setRootTag.
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * There is nothing to bind, so a pass only resets the flags, which makes hasPendingBindings
     * report false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Its only bit, 0x1, is set by invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @Override
    public boolean hasPendingBindings() {
        // True from invalidateAll until the next executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the single 0x1 bit and schedules a pass that merely clears it.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
