/*
 * Binds the drawer layout variant that adds a guideline, an overlay and a frame around the app
 * bars, filling all MainLayoutBase view slots. The drawer root (slot 0) and toolbar (slot 1) are
 * placed by tag, and slots 2 through 8 come from the id table. The layout has no variables, so
 * binding only clears the dirty flag that the constructor sets.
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
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationView;

import app.res.StringIds;

public class DrawerGuidelineBinding extends MainLayoutBase {

    /**
     * Slots 0 and 1 are absent because the drawer and toolbar are placed by their binding tags.
     */
    private static final SparseIntArray idToIndex;

    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(StringIds.coordinatorLayout, 2);
        idToIndex.put(StringIds.guideline, 3);
        idToIndex.put(StringIds.overlay, 4);
        idToIndex.put(StringIds.frameLayout, 5);
        idToIndex.put(StringIds.appBar, 6);
        idToIndex.put(StringIds.bottomAppBar, 7);
        idToIndex.put(StringIds.navigationView, 8);
    }

    /**
     * -1 starts with every bit set so the binding reports pending work from creation.
     */
    private long dirtyFlags = -1L;

    public DrawerGuidelineBinding(DataBindingComponent bindingComponent, View rootView) {
        // 9 slots, one for each view passed to the base constructor.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 9, null, idToIndex));
    }

    private DrawerGuidelineBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Each argument takes the slot its id maps to, e.g. the overlay from slot 4 and the frame
        // layout from slot 5, in the base constructor's parameter order rather than slot order.
        super(bindingComponent, rootView, 0, (CoordinatorLayout) bindings[2], (BottomAppBar) bindings[7], (AppBarLayout) bindings[6], (DrawerLayout) bindings[0], (Guideline) bindings[3], (FrameLayout) bindings[5], (View) bindings[4], (NavigationView) bindings[8], (Toolbar) bindings[1]);
        // Tags on the drawer and toolbar are cleared after mapBindings has used them.
        drawer.setTag(null);
        toolbar.setTag(null);
        setRootTag(rootView);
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
            // The value 2 marks the layout stale, and requestRebind then schedules executeBindings
            // to reset it to 0.
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
