/*
 * Binds a StorePresenter to a drawer-rooted store layout. The only bound behavior is a click
 * listener on one button that calls the presenter's openAccount. The constructor maps 11 view
 * slots and hands them to StoreBinding. setViewModel and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings consumes those bits under the lock and then attaches or
 * removes the listener.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationView;

import jp.co.garnorio.nihongo.tango.screen.store.StorePresenter;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import res.ViewIds;

public class StoreBindingImpl extends StoreBinding {

    /**
     * Views found by id take slots 2 to 10. Slots 0 and 1, the DrawerLayout and the button, come
     * from binding tags, so the constructor clears those two tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.store_coordinator, 2);
        sViewsWithIds.put(ViewIds.store_list, 3);
        sViewsWithIds.put(ViewIds.app_bar, 4);
        sViewsWithIds.put(ViewIds.toolbar, 5);
        sViewsWithIds.put(ViewIds.header_text, 6);
        sViewsWithIds.put(ViewIds.store_bottom_bar, 7);
        sViewsWithIds.put(ViewIds.progress_bar, 8);
        sViewsWithIds.put(ViewIds.furigana_text, 9);
        sViewsWithIds.put(ViewIds.navigation_view, 10);
    }
    // listeners
    private StoreClickListener mCallback1;

    public StoreBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private StoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6, the header_text view, is the one stored as price, and slot 9, furigana_text,
        // becomes furiganaTitle.
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (CoordinatorLayout) bindings[2]
            , (AppBarLayout) bindings[4]
            , (BottomAppBar) bindings[7]
            , (DrawerLayout) bindings[0]
            , (FuriganaTextView) bindings[9]
            , (NavigationView) bindings[10]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[6]
            , (Toolbar) bindings[5]
            , (ProgressBar) bindings[8]
            );
        this.button.setTag(null);
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 0x4, which executeBindings handles like 0x2 because
            // both fall under mask 0x6.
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
    public void setViewModel(StorePresenter ViewModel) {
        // The presenter is written before the flag is set under the lock, so the bind that clears
        // 0x2 reads this presenter.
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
            // Clearing inside the lock means a setViewModel that races with this bind keeps its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StorePresenter viewModel = this.viewModel;
        StoreClickListener viewModelOpenAccountAndroidViewViewOnClickListener = null;

        // Example: a later setViewModel gives 0x2 & 0x6 = 0x2, so the listener is refreshed. A
        // null presenter leaves the local null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    viewModelOpenAccountAndroidViewViewOnClickListener = (((mCallback1 == null) ? (mCallback1 = new StoreClickListener()) : mCallback1).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Null detaches the listener, so the button stops calling openAccount once the
            // presenter is cleared.
            this.button.setOnClickListener(viewModelOpenAccountAndroidViewViewOnClickListener);
        }
    }
    /**
     * A single instance is kept in mCallback1 and re-pointed on each bind instead of being
     * recreated.
     */
    public static class StoreClickListener implements android.view.View.OnClickListener{
        private StorePresenter value;
        public StoreClickListener setValue(StorePresenter viewModel) {
            this.value = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openAccount(arg0); 
        }
    }
    // 0x2: view model changed, 0x4: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
