/*
 * Binds a drawer layout holding a coordinator, app bars, a toolbar and a navigation view onto
 * MainLayoutBase. The drawer root sits at slot 0 and the toolbar at slot 1, both placed by tag,
 * and the rest come from the id table. The layout has no variables, so the dirty flag only records
 * whether the first bind has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationView;

import app.res.StringIds;

public class DrawerAppBarBinding extends MainLayoutBase {

    private static final SparseIntArray idToIndex;

    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(StringIds.coordinatorLayout, 2);
        idToIndex.put(StringIds.appBar, 3);
        idToIndex.put(StringIds.bottomAppBar, 4);
        idToIndex.put(StringIds.navigationView, 5);
    }

    private long dirtyFlags = -1L;

    public DrawerAppBarBinding(DataBindingComponent bindingComponent, View rootView) {
        // 6 slots: drawer, toolbar, coordinator, app bar, bottom app bar and navigation view.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 6, null, idToIndex));
    }

    private DrawerAppBarBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // The three nulls sit where DrawerGuidelineBinding passes its guideline, frame layout and
        // overlay, since this layout has none of them.
        super(bindingComponent, rootView, 0, (CoordinatorLayout) bindings[2], (BottomAppBar) bindings[4], (AppBarLayout) bindings[3], (DrawerLayout) bindings[0], null, null, null, (NavigationView) bindings[5], (Toolbar) bindings[1]);
        // Tags are cleared on the two tag-placed views, the drawer and the toolbar.
        drawer.setTag(null);
        toolbar.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to evaluate, so the pass only marks the binding clean.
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
            // Here the stale marker is 2 rather than 1; hasPendingBindings only tests for nonzero,
            // so either value counts as pending.
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
