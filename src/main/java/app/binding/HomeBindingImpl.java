/*
 * Attaches a HomeController's click handlers to a home layout through the HomeBinding base.
 * Construction maps the layout's views into a 34-slot array, passes them to the base and requests
 * a full rebind. Changes are recorded as bits in mDirtyFlags by invalidateAll and setViewModel.
 * Each executeBindings pass consumes those bits under a lock and sets or clears the listeners on
 * five buttons. The listener stubs are built on first use with a non-null controller and
 * afterwards only re-pointed.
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

public class HomeBindingImpl extends HomeBinding  {

    /**
     * Slots 6 to 33 come from these ids; slots 0 to 5 are filled from the tagged views cast in the
     * constructor: the DrawerLayout, Buttons at 1 to 4 and the FloatingActionButton at 5.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.coordinatorLayout, 6);
        sViewsWithIds.put(ViewIds.nestedScrollView, 7);
        sViewsWithIds.put(ViewIds.topGuideline, 8);
        sViewsWithIds.put(ViewIds.bottomGuideline, 9);
        sViewsWithIds.put(ViewIds.inputDivider, 10);
        sViewsWithIds.put(ViewIds.inputLabel, 11);
        sViewsWithIds.put(ViewIds.inputHint, 12);
        sViewsWithIds.put(ViewIds.inputField, 13);
        sViewsWithIds.put(ViewIds.titleText, 14);
        sViewsWithIds.put(ViewIds.titleSpace, 15);
        sViewsWithIds.put(ViewIds.statusText, 16);
        sViewsWithIds.put(ViewIds.captionText, 17);
        sViewsWithIds.put(ViewIds.countBarrier, 18);
        sViewsWithIds.put(ViewIds.countLabel, 19);
        sViewsWithIds.put(ViewIds.countText, 20);
        sViewsWithIds.put(ViewIds.messageTitle, 21);
        sViewsWithIds.put(ViewIds.messageText, 22);
        sViewsWithIds.put(ViewIds.dateLabel, 23);
        sViewsWithIds.put(ViewIds.dateText, 24);
        sViewsWithIds.put(ViewIds.loadingProgress, 25);
        sViewsWithIds.put(ViewIds.headerText, 26);
        sViewsWithIds.put(ViewIds.recyclerView, 27);
        sViewsWithIds.put(ViewIds.appBarLayout, 28);
        sViewsWithIds.put(ViewIds.toolbar, 29);
        sViewsWithIds.put(ViewIds.toolbarSubtitle, 30);
        sViewsWithIds.put(ViewIds.bottomAppBar, 31);
        sViewsWithIds.put(ViewIds.toolbarProgress, 32);
        sViewsWithIds.put(ViewIds.navigationView, 33);
    }
    /**
     * One reusable stub per action, lazily created and kept for the life of the binding.
     */
    private OnStudyListClickListener mStudyListListener;
    private OnNextClickListener mNextListener;
    private OnPreviousClickListener mPreviousListener;
    private OnTitleEditClickListener mTitleEditListener;
    private OnDatePickerClickListener mDatePickerListener;

    /**
     * Starts fully set; invalidateAll in the constructor replaces it with 0x4 before the first
     * pass.
     */
    private long mDirtyFlags = -1L;

    public HomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 34 slots, since 33 is the highest index used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, null, sViewsWithIds));
    }
    private HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four arguments are null, so the matching base fields hold no view; argument order must
        // follow the HomeBinding constructor exactly.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[6]
            , (BottomAppBar) bindings[31]
            , (AppBarLayout) bindings[28]
            , (FuriganaTextView) bindings[26]
            , null
            , null
            , null
            , (FuriganaTextView) bindings[17]
            , null
            , (DrawerLayout) bindings[0]
            , (FloatingActionButton) bindings[5]
            , (Button) bindings[3]
            , (Guideline) bindings[8]
            , (FuriganaTextView) bindings[20]
            , (Barrier) bindings[18]
            , (FuriganaTextView) bindings[19]
            , (TextView) bindings[24]
            , (FuriganaTextView) bindings[23]
            , (EditText) bindings[13]
            , (View) bindings[10]
            , (Button) bindings[1]
            , (TextView) bindings[12]
            , (FuriganaTextView) bindings[11]
            , (NavigationView) bindings[33]
            , (ProgressBar) bindings[25]
            , (RecyclerView) bindings[27]
            , (Button) bindings[4]
            , (Guideline) bindings[9]
            , (NestedScrollView) bindings[7]
            , (FuriganaTextView) bindings[22]
            , (FuriganaTextView) bindings[21]
            , (TextView) bindings[30]
            , (Toolbar) bindings[29]
            , (ProgressBar) bindings[32]
            , (TextView) bindings[16]
            , (Button) bindings[2]
            , (Space) bindings[15]
            , (FuriganaTextView) bindings[14]
            );
        // The tags that let mapBindings find these six views have served their purpose once the
        // references are captured.
        this.drawerLayout.setTag(null);
        this.footerButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.retryButton.setTag(null);
        this.actionButton.setTag(null);
        this.floatingActionButton.setTag(null);
        // Links this binding to the root view for later lookup, then forces a first pass.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of OR-ing; any earlier bit is dropped at no cost because the
                // pass only tests whether the masked value is non-zero.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or a change request until executeBindings resets the
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(HomeController ViewModel) {
        // Stored before the locked bit update, so the pass that reads the bit also sees this
        // value.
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
        // Taking the snapshot and clearing under one lock keeps a concurrent change from being
        // lost: it is either in this copy or set after the reset and scheduled again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeController ViewModel = viewModel;
        // bit 0: view model was set, bit 2: full rebind requested
        long dirtyFlagsOr = dirtyFlags & 0x5L;
        // Null unless a controller is bound; passing null below removes the buttons' click
        // listeners.
        OnStudyListClickListener viewModelStudyListListener = null;
        OnNextClickListener viewModelNextListener = null;
        OnPreviousClickListener viewModelPreviousListener = null;
        OnTitleEditClickListener viewModelTitleEditListener = null;
        OnDatePickerClickListener viewModelDatePickerListener = null;

        if (dirtyFlagsOr != 0) {
            // A null controller skips all stub work, leaving the cached stubs unattached.
            if (ViewModel != null) {
                if (mStudyListListener == null) {
                    mStudyListListener = new OnStudyListClickListener();
                }
                // For a non-null controller setValue returns the stub itself, so this local holds
                // the cached instance.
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
        // Example: setViewModel alone leaves 0x1, and 0x1 & 0x5 = 0x1, so the listeners are
        // reassigned.
        if (dirtyFlagsOr != 0) {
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
         * Safe to dereference in onClick only because a stub given a null controller returns null
         * and is never attached.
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
