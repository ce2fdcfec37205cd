/*
 * Binds the bottom-bar layout, which has no binding expressions. The constructor maps six views
 * into typed fields, and dirtyFlags only records whether a pass is pending. executeBindings does
 * nothing but clear the flags, so hasPendingBindings turns false after the first pass and true
 * again only after invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationView;

import app.res.StringIds;

public class BottomBarBindingImpl extends BottomBarViewBindingBase  {

    // ids of views without binding expressions, mapped to their index in the bindings array
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(StringIds.bottomBarCoordinator, 2);
        VIEW_ID_MAP.put(StringIds.appBar, 3);
        VIEW_ID_MAP.put(StringIds.bottomAppBar, 4);
        VIEW_ID_MAP.put(StringIds.navigationView, 5);
    }


    /**
     * The initial -1 counts as pending until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;
    public BottomBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 sizes the bindings array to hold indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                null, VIEW_ID_MAP));
    }
    private BottomBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three nulls fill the guideline, frame and divider parameters, so those base fields
        // are always null for this layout and must not be dereferenced.
        super(bindingComponent, root, 0
                , (CoordinatorLayout) bindings[2]
                , (BottomAppBar) bindings[4]
                , (AppBarLayout) bindings[3]
                , (DrawerLayout) bindings[0]
                , null
                , null
                , null
                , (NavigationView) bindings[5]
                , (Toolbar) bindings[1]
        );
        // Clears the tags used to locate the drawer and toolbar once both are stored.
        this.drawer.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, a pass only resets the flags.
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
