/*
 * Binds a two-button list view tree to a ListItem held in mViewModel by the RecyclerListBinding
 * superclass. The public constructor has mapBindings collect 9 slots, and the private constructor
 * passes the views up, keeps the root ConstraintLayout and clears the binding tags. setViewModel
 * and invalidateAll set dirty bits and request a rebind; executeBindings then routes the primary
 * button to onFirstButtonClick and the secondary button to onSecondButtonClick through two cached
 * listeners.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;
import pager.ListItem;

public class ReviewItemBinding extends RecyclerListBinding  {

    /**
     * Covers slots 3 to 8. Slots 0 to 2, the root and the two buttons, are located through their
     * binding tags, which gives 9 slots in total.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.guideline, 3);
        sViewsWithIds.put(ViewIds.subtitle_text, 4);
        sViewsWithIds.put(ViewIds.title_text, 5);
        sViewsWithIds.put(ViewIds.count_text, 6);
        sViewsWithIds.put(ViewIds.footer_text, 7);
        sViewsWithIds.put(ViewIds.recyclerView, 8);
    }
    /**
     * The root ConstraintLayout from slot 0, held so that its binding tag can be cleared.
     */
    private final ConstraintLayout mboundView0;
    private FirstItemClickListener mFirstClickHandler;
    private SecondItemClickListener mSecondClickHandler;

    public ReviewItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private ReviewItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: slot 1 is the primary button, slot 2
        // the secondary button and slot 8 the RecyclerView.
        super(bindingComponent, root, 0
            , (Guideline) bindings[3]
            , (Button) bindings[1]
            , (TextView) bindings[5]
            , (RecyclerView) bindings[8]
            , (Button) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            );
        // Clears the binding markers once mapBindings has used them; setRootTag then stores this
        // binding on root.
        this.primaryButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondaryButton.setTag(null);
        setRootTag(root);
        // The 0x2 bit set here makes the first executeBindings install the listeners.
        invalidateAll();
    }

    /**
     * Example: setViewModel(v) leaves the flags at 0x1, which passes the & 3 test, so both
     * listeners are pointed at v and installed. With v null, both buttons are given null
     * listeners.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step keeps a concurrent setViewModel bit
        // pending instead of dropping it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListItem viewModel = mViewModel;
        FirstItemClickListener androidXDatabindingViewDataBindingSafeUnboxViewModelI2 = null;
        SecondItemClickListener androidXDatabindingViewDataBindingSafeUnboxViewModelJ2 = null;

        if ((dirtyFlags & 3) != 0) {
            if (viewModel != null) {
                // the listener instances are created once and reused
                FirstItemClickListener firstItemClickListener = (mFirstClickHandler);
                boolean firstItemClickListenerJavaLangObjectNull = false;
                SecondItemClickListener secondItemClickListener = (mSecondClickHandler);
                boolean secondItemClickListenerJavaLangObjectNull = false;

                firstItemClickListenerJavaLangObjectNull = (firstItemClickListener) == (null);
                if (firstItemClickListenerJavaLangObjectNull) {
                    firstItemClickListener = (new FirstItemClickListener());
                    this.mFirstClickHandler = firstItemClickListener;
                }
                androidXDatabindingViewDataBindingSafeUnboxViewModelI2 = firstItemClickListener.setValue(viewModel);

                secondItemClickListener = (mSecondClickHandler);
                secondItemClickListenerJavaLangObjectNull = (secondItemClickListener) == (null);
                if (secondItemClickListenerJavaLangObjectNull) {
                    secondItemClickListener = (new SecondItemClickListener());
                    this.mSecondClickHandler = secondItemClickListener;
                }
                // Each setValue returns its listener, because viewModel is non-null in this
                // branch.
                androidXDatabindingViewDataBindingSafeUnboxViewModelJ2 = secondItemClickListener.setValue(viewModel);
            }
        }
        // Runs even when viewModel is null, so old listeners are removed from the buttons.
        if ((dirtyFlags & 3) != 0) {
            this.primaryButton.setOnClickListener(androidXDatabindingViewDataBindingSafeUnboxViewModelI2);
            this.secondaryButton.setOnClickListener(androidXDatabindingViewDataBindingSafeUnboxViewModelJ2);
        }
    }
    /**
     * Starts with all bits set; the constructor replaces them with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings consumes the bits set by setViewModel or invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ListItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        // Replaces any pending bits with 0x2, which still triggers the listener block.
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Forwards primary-button clicks to the item's onFirstButtonClick with the clicked view.
     */
    public static class FirstItemClickListener implements android.view.View.OnClickListener{
        private ListItem value;

        public FirstItemClickListener setValue(ListItem value) {
            this.value = value;
            // Returning null for a null item keeps the buttons free of a listener that would fail
            // on click.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onFirstButtonClick(arg0);
        }
    }
    /**
     * Forwards secondary-button clicks to the item's onSecondButtonClick with the clicked view.
     */
    public static class SecondItemClickListener implements android.view.View.OnClickListener{
        private ListItem value;

        public SecondItemClickListener setValue(ListItem value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSecondButtonClick(arg0);
        }
    }
}
