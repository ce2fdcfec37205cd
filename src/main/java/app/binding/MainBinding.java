/*
 * Binds the main screen layout, which has no data expressions. The constructor maps nine views,
 * passes them to BottomBarViewBindingBase, clears the tags on drawer and toolbar, attaches itself
 * to the root and marks itself dirty. executeBindings does nothing but clear that mark.
 */
package app.binding;

import android.view.View;

import app.res.R;

public class MainBinding extends BottomBarViewBindingBase {

    // maps view ids to their index in the bound views array
    private static final android.util.SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new android.util.SparseIntArray();
        // Slots 0 and 1 are not listed here. The constructor casts them to DrawerLayout and
        // Toolbar, and the highest index, 8, gives the array size of 9.
        viewIdToIndex.put(R.id.coordinator, 2);
        viewIdToIndex.put(R.id.guideline, 3);
        viewIdToIndex.put(R.id.divider, 4);
        viewIdToIndex.put(R.id.itemContainer, 5);
        viewIdToIndex.put(R.id.appBar, 6);
        // The itemContainer id fills slot 5, which the constructor passes as a FrameLayout.
        viewIdToIndex.put(R.id.bottomAppBar, 7);
        viewIdToIndex.put(R.id.navigationView, 8);
    }

    /**
     * Holds 2 once construction finishes, because invalidateAll replaces the -1 start value. It
     * returns to 0 after each pass.
     */
    private long dirtyFlags = -1L;


    public MainBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIdToIndex));
    }


    private MainBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindingProviders) {
        // The argument order is positional and must match BottomBarViewBindingBase's constructor,
        // for example slot 0 as the DrawerLayout and slot 1 as the Toolbar.
        super(bindingComponent, root, 0, (androidx.coordinatorlayout.widget.CoordinatorLayout) bindingProviders[2], (com.google.android.material.bottomappbar.BottomAppBar) bindingProviders[7], (com.google.android.material.appbar.AppBarLayout) bindingProviders[6], (androidx.drawerlayout.widget.DrawerLayout) bindingProviders[0], (androidx.constraintlayout.widget.Guideline) bindingProviders[3], (android.widget.FrameLayout) bindingProviders[5], (android.view.View) bindingProviders[4], (com.google.android.material.navigation.NavigationView) bindingProviders[8], (androidx.appcompat.widget.Toolbar) bindingProviders[1]);
        drawer.setTag(null);
        toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With no bound expressions, a pass only zeroes the flag so that hasPendingBindings
        // returns false.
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
            // Setting the flag to 2 makes hasPendingBindings true until the scheduled pass clears
            // it.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

}
