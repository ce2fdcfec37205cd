/*
 * Binds a GojuonController to a drawer-rooted layout by wiring click listeners on the floating
 * action button, the first button and the second button. The public constructor gathers the
 * layout's views into a 17-slot array, hands them to the base class and calls invalidateAll.
 * setViewModel and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * then takes those bits under the object's lock and reapplies the listeners. The three listener
 * objects are created on the first bind and reused after that, with only their controller
 * reference replaced.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonController;
import jp.co.garnorio.nihongo.util.FlingViewSwitcher;
import res.ViewIds;

public class GojuonBinding2 extends GojuonBinding {

    /**
     * Views found by id take slots 8 to 16. Slots 0 to 7 are located by the binding tags those
     * views carry, which is why the constructor clears exactly those eight tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.gojuon_coordinator, 8);
        sViewsWithIds.put(ViewIds.guideline, 9);
        sViewsWithIds.put(ViewIds.tab_layout, 10);
        sViewsWithIds.put(ViewIds.view_switcher, 11);
        sViewsWithIds.put(ViewIds.app_bar, 12);
        sViewsWithIds.put(ViewIds.toolbar, 13);
        sViewsWithIds.put(ViewIds.header_text, 14);
        sViewsWithIds.put(ViewIds.gojuon_bottom_bar, 15);
        sViewsWithIds.put(ViewIds.navigation_view, 16);
    }
    // listeners
    private GojuonFirstClickListener mCallback1;
    private GojuonSecondClickListener mCallback2;
    private GojuonThirdClickListener mCallback3;

    /**
     * mapBindings walks root and returns 17 slots. Each id-mapped view sits at the index given in
     * sViewsWithIds.
     */
    public GojuonBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private GojuonBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields, so no property of the controller is watched. The views
        // change only through setViewModel or invalidateAll.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[8]
            , (BottomAppBar) bindings[15]
            , (AppBarLayout) bindings[12]
            , (Guideline) bindings[9]
            , (GridLayout) bindings[5]
            , (DrawerLayout) bindings[0]
            , (FloatingActionButton) bindings[7]
            , (Button) bindings[1]
            , (NavigationView) bindings[16]
            , (Button) bindings[2]
            , (GridLayout) bindings[3]
            , (TabLayout) bindings[10]
            , (FlingViewSwitcher) bindings[11]
            , (TextView) bindings[14]
            , (Toolbar) bindings[13]
            , (GridLayout) bindings[6]
            , (GridLayout) bindings[4]
            );
        // Clears the lookup tags on the tagged views, while setRootTag stores this binding on the
        // root.
        this.gridHiragana.setTag(null);
        this.drawerLayout.setTag(null);
        this.fab.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.gridKatakana.setTag(null);
        this.gridRomaji.setTag(null);
        this.gridKana.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x4 alone is enough: executeBindings treats 0x2 and
            // 0x4 alike under mask 0x6.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(GojuonController ViewModel) {
        // The controller is written before the flag is set under the lock, so the bind that
        // consumes 0x2 reads this controller.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen inside the lock. A setViewModel that arrives mid-bind
            // therefore sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GojuonController viewModel = this.viewModel;
        GojuonFirstClickListener viewModelOnStudyListClick = null;
        GojuonSecondClickListener viewModelOnPreviousClick = null;
        GojuonThirdClickListener viewModelOnNextClick = null;

        // Example: after invalidateAll, 0x4 & 0x6 = 0x4, so the listeners are rebuilt. The initial
        // all-ones value also passes. With a null controller, all three locals stay null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // setValue returns the listener itself here because viewModel is non-null.
                    viewModelOnStudyListClick = (((mCallback1 == null) ? (mCallback1 = new GojuonFirstClickListener()) : mCallback1).setValue(viewModel));
                    viewModelOnPreviousClick = (((mCallback2 == null) ? (mCallback2 = new GojuonSecondClickListener()) : mCallback2).setValue(viewModel));
                    viewModelOnNextClick = (((mCallback3 == null) ? (mCallback3 = new GojuonThirdClickListener()) : mCallback3).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Null removes any earlier listener, so clearing the controller leaves these buttons
            // with no click handling.
            this.fab.setOnClickListener(viewModelOnStudyListClick);
            this.firstButton.setOnClickListener(viewModelOnPreviousClick);
            this.secondButton.setOnClickListener(viewModelOnNextClick);
        }
    }
    /**
     * Forwards fab clicks, along with the clicked view, to onStudyListClick. The second and third
     * listeners do the same for onPreviousClick and onNextClick.
     */
    public static class GojuonFirstClickListener implements android.view.View.OnClickListener{
        private GojuonController value;
        public GojuonFirstClickListener setValue(GojuonController viewModel) {
            this.value = viewModel;
            // Returning null for a null controller lets the result go straight to
            // setOnClickListener to detach it.
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onStudyListClick(arg0); 
        }
    }
    public static class GojuonSecondClickListener implements android.view.View.OnClickListener{
        private GojuonController value;
        public GojuonSecondClickListener setValue(GojuonController viewModel) {
            this.value = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPreviousClick(arg0); 
        }
    }
    public static class GojuonThirdClickListener implements android.view.View.OnClickListener{
        private GojuonController value;
        public GojuonThirdClickListener setValue(GojuonController viewModel) {
            this.value = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNextClick(arg0); 
        }
    }
    // 0x2: view model changed, 0x4: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
