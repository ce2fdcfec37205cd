/*
 * Binds the drawer-and-toolbar layout, which has no binding expressions. The constructor collects
 * eight views, casts them into the base class fields and schedules one pass. executeBindings only
 * resets dirtyFlags, so hasPendingBindings reports whether a pass has run since the last
 * invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import app.res.StringIds;

public class DrawerToolbarBindingImpl extends DrawerToolbarViewBindingBase  {

    // ids of views without binding expressions, mapped to their index in the bindings array
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(StringIds.drawerToolbarCoordinator, 1);
        VIEW_ID_MAP.put(StringIds.drawerToolbarTitle, 2);
        VIEW_ID_MAP.put(StringIds.appBar, 3);
        VIEW_ID_MAP.put(StringIds.toolbar, 4);
        VIEW_ID_MAP.put(StringIds.subtitle, 5);
        VIEW_ID_MAP.put(StringIds.progressBar, 6);
        VIEW_ID_MAP.put(StringIds.navigationView, 7);
    }


    /**
     * The initial -1 counts as pending until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;
    public DrawerToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 sizes the array to hold indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                null, VIEW_ID_MAP));
    }
    private DrawerToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes titleText and slot 5 becomes subtitle. Both are TextViews, so swapping
        // the indices would still compile but show the wrong view.
        super(bindingComponent, root, 0
                , (CoordinatorLayout) bindings[1]
                , (AppBarLayout) bindings[3]
                , (DrawerLayout) bindings[0]
                , (NavigationView) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (Toolbar) bindings[4]
                , (ProgressBar) bindings[6]
        );
        // Clears the tag that mapBindings used to find the drawer root.
        this.drawer.setTag(null);
        setRootTag(root);
        // Ensures one pass runs after construction, which clears the initial pending state.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
