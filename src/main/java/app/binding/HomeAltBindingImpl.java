/*
 * Binds one home-screen layout to a HomeController and routes five button clicks to controller
 * methods. The constructor collects the layout's views into a slot array, hands them to the
 * HomeBinding base and marks everything dirty. invalidateAll and setViewModel record changes as
 * bits in mDirtyFlags and ask for a rebind. executeBindings then takes and clears those bits in
 * one locked step and attaches or detaches the click listeners. The five listener objects are
 * created lazily the first time a non-null controller is bound, then reused and re-pointed on
 * later passes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import app.res.ViewIds;
import jp.co.garnorio.nihongo.tango.screen.home.HomeController;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public class HomeAltBindingImpl extends HomeBinding  {

    /**
     * Maps view ids to slots in the array filled by mapBindings; the listed ids take slots 6 to
     * 35, while slots 0 to 5 hold the DrawerLayout, four Buttons and the FloatingActionButton, as
     * the constructor casts show.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.coordinatorLayout, 6);
        sViewsWithIds.put(ViewIds.nestedScrollView, 7);
        sViewsWithIds.put(ViewIds.topGuideline, 8);
        sViewsWithIds.put(ViewIds.startGuideline, 9);
        sViewsWithIds.put(ViewIds.startSpace, 10);
        sViewsWithIds.put(ViewIds.endSpace, 11);
        sViewsWithIds.put(ViewIds.inputDivider, 12);
        sViewsWithIds.put(ViewIds.inputLabel, 13);
        sViewsWithIds.put(ViewIds.inputHint, 14);
        sViewsWithIds.put(ViewIds.inputField, 15);
        sViewsWithIds.put(ViewIds.titleText, 16);
        sViewsWithIds.put(ViewIds.statusText, 17);
        sViewsWithIds.put(ViewIds.middleSpace, 18);
        sViewsWithIds.put(ViewIds.captionText, 19);
        sViewsWithIds.put(ViewIds.countBarrier, 20);
        sViewsWithIds.put(ViewIds.countLabel, 21);
        sViewsWithIds.put(ViewIds.countText, 22);
        sViewsWithIds.put(ViewIds.messageTitle, 23);
        sViewsWithIds.put(ViewIds.messageText, 24);
        sViewsWithIds.put(ViewIds.dateLabel, 25);
        sViewsWithIds.put(ViewIds.dateText, 26);
        sViewsWithIds.put(ViewIds.loadingProgress, 27);
        sViewsWithIds.put(ViewIds.headerText, 28);
        sViewsWithIds.put(ViewIds.recyclerView, 29);
        sViewsWithIds.put(ViewIds.appBarLayout, 30);
        sViewsWithIds.put(ViewIds.toolbar, 31);
        sViewsWithIds.put(ViewIds.toolbarSubtitle, 32);
        sViewsWithIds.put(ViewIds.bottomAppBar, 33);
        sViewsWithIds.put(ViewIds.toolbarProgress, 34);
        sViewsWithIds.put(ViewIds.navigationView, 35);
    }
    /**
     * Cached across passes so a rebind re-points an existing instance instead of allocating; each
     * stays null until a pass sees a non-null controller.
     */
    private OnStudyListClickListener mStudyListListener;
    private OnNextClickListener mNextListener;
    private OnPreviousClickListener mPreviousListener;
    private OnTitleEditClickListener mTitleEditListener;
    private OnDatePickerClickListener mDatePickerListener;

    /**
     * Bit 0x1 marks a new controller and 0x4 a full rebind; the initial -1 is overwritten with 0x4
     * by the constructor's invalidateAll before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public HomeAltBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array needs 36 slots because the highest slot used, 35, must fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, null, sViewsWithIds));
    }
    private HomeAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each position must match the HomeBinding constructor's parameter order and each cast the
        // view stored in that slot; the two null arguments leave those base fields without a view
        // here.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[6]
            , (BottomAppBar) bindings[33]
            , (AppBarLayout) bindings[30]
            , (FuriganaTextView) bindings[28]
            , (Guideline) bindings[9]
            , (Space) bindings[10]
            , (Space) bindings[11]
            , (FuriganaTextView) bindings[19]
            , (Space) bindings[18]
            , (DrawerLayout) bindings[0]
            , (FloatingActionButton) bindings[5]
            , (Button) bindings[3]
            , (Guideline) bindings[8]
            , (FuriganaTextView) bindings[22]
            , (Barrier) bindings[20]
            , (FuriganaTextView) bindings[21]
            , (TextView) bindings[26]
            , (FuriganaTextView) bindings[25]
            , (EditText) bindings[15]
            , (View) bindings[12]
            , (Button) bindings[1]
            , (TextView) bindings[14]
            , (FuriganaTextView) bindings[13]
            , (NavigationView) bindings[35]
            , (ProgressBar) bindings[27]
            , (RecyclerView) bindings[29]
            , (Button) bindings[4]
            , null
            , (NestedScrollView) bindings[7]
            , (FuriganaTextView) bindings[24]
            , (FuriganaTextView) bindings[23]
            , (TextView) bindings[32]
            , (Toolbar) bindings[31]
            , (ProgressBar) bindings[34]
            , (TextView) bindings[17]
            , (Button) bindings[2]
            , null
            , (FuriganaTextView) bindings[16]
            );
        // Clears the tags mapBindings used to locate these bound views, now that references to
        // them are held.
        this.drawerLayout.setTag(null);
        this.footerButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.retryButton.setTag(null);
        this.actionButton.setTag(null);
        this.floatingActionButton.setTag(null);
        // Registers this binding on the root view, then marks all dirty so the first pass wires
        // the buttons.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending 0x1, which loses nothing because
                // executeBindings treats 0x1 and 0x4 the same.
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
    public void setViewModel(HomeController ViewModel) {
        // Written before the bit is set under the lock, so a pass that consumes the bit reads this
        // controller.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and reset share one lock, so a bit set meanwhile lands either before the copy and
        // is handled now, or after the reset and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeController ViewModel = viewModel;
        // bit 0: view model was set, bit 2: full rebind requested
        long dirtyFlagsOr = dirtyFlags & 0x5L;
        // These stay null unless a controller is present, so a null controller leads to
        // setOnClickListener(null) on every button below.
        OnStudyListClickListener viewModelStudyListListener = null;
        OnNextClickListener viewModelNextListener = null;
        OnPreviousClickListener viewModelPreviousListener = null;
        OnTitleEditClickListener viewModelTitleEditListener = null;
        OnDatePickerClickListener viewModelDatePickerListener = null;

        if (dirtyFlagsOr != 0) {
            // With no controller, no listener is touched; cached ones keep their old controller
            // but are not attached.
            if (ViewModel != null) {
                if (mStudyListListener == null) {
                    mStudyListListener = new OnStudyListClickListener();
                }
                viewModelStudyListListener = mStudyListListener.setValue(ViewModel);

                if (mNextListener == null) {
                    mNextListener = new OnNextClickListener();
                }
                viewModelNextListener = mNextListener.setValue(ViewModel);

                if (mPreviousListener == null) {
                    mPreviousListener = new OnPreviousClickListener();
                }
                viewModelPreviousListener = mPreviousListener.setValue(ViewModel);

                if (mTitleEditListener == null) {
                    mTitleEditListener = new OnTitleEditClickListener();
                }
                viewModelTitleEditListener = mTitleEditListener.setValue(ViewModel);
                if (mDatePickerListener == null) {
                    mDatePickerListener = new OnDatePickerClickListener();
                }
                viewModelDatePickerListener = mDatePickerListener.setValue(ViewModel);
            }
        }
        // Example: after construction the flags are 0x4, and 0x4 & 0x5 = 0x4 is non-zero, so the
        // buttons get listeners, or null if no controller was set.
        if (dirtyFlagsOr != 0) {
            // Footer goes to next, secondary to title edit, retry to date picker, action to
            // previous and the floating button to the study list.
            this.footerButton.setOnClickListener(viewModelNextListener);
            this.secondaryButton.setOnClickListener(viewModelTitleEditListener);
            this.retryButton.setOnClickListener(viewModelDatePickerListener);
            this.actionButton.setOnClickListener(viewModelPreviousListener);
            this.floatingActionButton.setOnClickListener(viewModelStudyListListener);
        }
    }
    // Listener Stub Implementations
    public static class OnStudyListClickListener implements android.view.View.OnClickListener{
        /**
         * onClick calls through this without a null check; that holds while attached because
         * setValue returns null rather than the stub for a null controller.
         */
        private HomeController value;
        public OnStudyListClickListener setValue(HomeController value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onStudyListClick(view);
        }
    }
    public static class OnNextClickListener implements android.view.View.OnClickListener{
        private HomeController value;
        public OnNextClickListener setValue(HomeController value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onNextClick(view);
        }
    }
    public static class OnPreviousClickListener implements android.view.View.OnClickListener{
        private HomeController value;
        public OnPreviousClickListener setValue(HomeController value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onPreviousClick(view);
        }
    }
    public static class OnTitleEditClickListener implements android.view.View.OnClickListener{
        private HomeController value;
        public OnTitleEditClickListener setValue(HomeController value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onTitleEditClick(view);
        }
    }
    public static class OnDatePickerClickListener implements android.view.View.OnClickListener{
        private HomeController value;
        public OnDatePickerClickListener setValue(HomeController value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onDatePickerClick(view);
        }
    }
}
