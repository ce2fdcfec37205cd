/*
 * Connects the text selection screen to a TextSelectionPresenter. mapBindings collects fifteen
 * views, the private constructor casts them into the fields of TextSelectionBaseBinding, and
 * setViewModel or invalidateAll mark dirtyFlags and request a rebind. executeBindings takes the
 * flags under the lock, rebinds one cached listener per action to the current presenter, and
 * attaches them. One shared listener goes to all three radio options, and the other two go to the
 * cancel and confirm buttons. A null presenter leaves all five views with a null click listener.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import jp.co.garnorio.nihongo.tango.screen.textSelection.TextSelectionPresenter;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public class TextSelectionBindingImpl extends TextSelectionBaseBinding  {

    // ids of views without binding expressions, mapped to their index in the bindings array
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(StringIds.textSelectionCoordinator, 6);
        VIEW_ID_MAP.put(StringIds.textSelectionBody, 7);
        VIEW_ID_MAP.put(StringIds.textSelectionRadioGroup, 8);
        VIEW_ID_MAP.put(StringIds.textSelectionHeader, 9);
        VIEW_ID_MAP.put(StringIds.progressBar, 10);
        VIEW_ID_MAP.put(StringIds.appBar, 11);
        VIEW_ID_MAP.put(StringIds.toolbar, 12);
        VIEW_ID_MAP.put(StringIds.subtitle, 13);
        VIEW_ID_MAP.put(StringIds.navigationView, 14);
    }

    /**
     * Cached across passes and only rebound, so these three listener objects serve every presenter
     * this binding receives.
     */
    private TextSelectionFirstClickListener viewModelCancelAndroidViewViewOnClickListener;
    private TextSelectionSecondClickListener viewModelConfirmAndroidViewViewOnClickListener;
    private TextSelectionThirdClickListener viewModelOptionAndroidViewViewOnClickListener;

    /**
     * Bit 0x2 marks a presenter change and bit 0x4 a full invalidation. The initial -1 counts as
     * pending until the constructor's invalidateAll sets 0x4.
     */
    private long dirtyFlags = -1;
    public TextSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 sizes the bindings array, so it must exceed the highest index, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15,
                null, VIEW_ID_MAP));
    }
    private TextSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // RadioButton slots 1, 3 and 2 are passed in that order. Because they share a type, a
        // mismatch with the base constructor's parameter order would compile but swap the options.
        super(bindingComponent, root, 0
                , (CoordinatorLayout) bindings[6]
                , (AppBarLayout) bindings[11]
                , (FuriganaTextView) bindings[9]
                , (DrawerLayout) bindings[0]
                , (RadioButton) bindings[1]
                , (RadioButton) bindings[3]
                , (RadioButton) bindings[2]
                , (NavigationView) bindings[14]
                , (RadioGroup) bindings[8]
                , (Button) bindings[4]
                , (Button) bindings[5]
                , (FuriganaTextView) bindings[7]
                , (TextView) bindings[13]
                , (Toolbar) bindings[12]
                , (ProgressBar) bindings[10]
        );
        // Clears the tags that mapBindings used to locate the six views carrying binding
        // expressions.
        this.drawer.setTag(null);
        this.primaryTextOption.setTag(null);
        this.gojuonOption.setTag(null);
        this.secondaryTextOption.setTag(null);
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setViewModel during this pass sets
            // new bits and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once so that every listener binds to the same presenter even if setViewModel runs
        // mid-pass.
        TextSelectionPresenter viewModel = this.viewModel;
        TextSelectionFirstClickListener viewModelCancelAndroidViewViewOnClickListener = null;
        TextSelectionSecondClickListener viewModelConfirmAndroidViewViewOnClickListener = null;
        // For example, invalidateAll leaves 0x4, and 0x4 & 0x6 is nonzero, so the listeners are
        // rebuilt; flags of 0 skip every block below.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                viewModelCancelAndroidViewViewOnClickListener = this.viewModelCancelAndroidViewViewOnClickListener;
                if (viewModelCancelAndroidViewViewOnClickListener == null) {
                    viewModelCancelAndroidViewViewOnClickListener = new TextSelectionFirstClickListener();

                    this.viewModelCancelAndroidViewViewOnClickListener = viewModelCancelAndroidViewViewOnClickListener;
                }
                // For a non-null presenter, bind hands back the cached instance itself.
                viewModelCancelAndroidViewViewOnClickListener = viewModelCancelAndroidViewViewOnClickListener.bind(viewModel);
                viewModelConfirmAndroidViewViewOnClickListener = this.viewModelConfirmAndroidViewViewOnClickListener;
                if (viewModelConfirmAndroidViewViewOnClickListener == null) {
                    viewModelConfirmAndroidViewViewOnClickListener = new TextSelectionSecondClickListener();

                    this.viewModelConfirmAndroidViewViewOnClickListener = viewModelConfirmAndroidViewViewOnClickListener;
                }
                viewModelConfirmAndroidViewViewOnClickListener = viewModelConfirmAndroidViewViewOnClickListener.bind(viewModel);

            }
        }
        TextSelectionThirdClickListener viewModelOptionAndroidViewViewOnClickListener = null;
        // Same condition as the block above, checked again; the option listener follows identical
        // rules.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                viewModelOptionAndroidViewViewOnClickListener = this.viewModelOptionAndroidViewViewOnClickListener;
                if (viewModelOptionAndroidViewViewOnClickListener == null) {
                    viewModelOptionAndroidViewViewOnClickListener = new TextSelectionThirdClickListener();

                    this.viewModelOptionAndroidViewViewOnClickListener = viewModelOptionAndroidViewViewOnClickListener;
                }
                viewModelOptionAndroidViewViewOnClickListener = viewModelOptionAndroidViewViewOnClickListener.bind(viewModel);
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // All three options share one listener instance; the clicked RadioButton is the View
            // passed on to onOptionClick.
            this.primaryTextOption.setOnClickListener(viewModelOptionAndroidViewViewOnClickListener);
            this.gojuonOption.setOnClickListener(viewModelOptionAndroidViewViewOnClickListener);
            this.secondaryTextOption.setOnClickListener(viewModelOptionAndroidViewViewOnClickListener);
            // Null listeners here remove any earlier handlers when the presenter is null.
            this.cancelButton.setOnClickListener(viewModelCancelAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(viewModelConfirmAndroidViewViewOnClickListener);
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

    @Override
    public void setViewModel(@Nullable TextSelectionPresenter viewModel) {
        // Stored before the bit is set, so the pass requested below reads the new presenter.
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits with 0x4, which executeBindings handles the same way as a
            // presenter change.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Forwards clicks to onCancelClick. The target is non-null whenever this listener is attached,
     * because bind returns null otherwise.
     */
    public static class TextSelectionFirstClickListener implements android.view.View.OnClickListener {
        private TextSelectionPresenter target;

        @Override
        public void onClick(android.view.View arg0) {
            this.target.onCancelClick(arg0);
        }

        public TextSelectionFirstClickListener bind(TextSelectionPresenter target) {
            this.target = target;
            return (target == null ? null : this);
        }
    }

    /**
     * Forwards clicks to onConfirmClick, following the same bind rule.
     */
    public static class TextSelectionSecondClickListener implements android.view.View.OnClickListener {
        private TextSelectionPresenter target;

        @Override
        public void onClick(android.view.View arg0) {
            this.target.onConfirmClick(arg0);
        }

        public TextSelectionSecondClickListener bind(TextSelectionPresenter target) {
            this.target = target;
            return (target == null ? null : this);
        }
    }

    /**
     * Attached to all three radio options; each click is forwarded with its View to onOptionClick.
     */
    public static class TextSelectionThirdClickListener implements android.view.View.OnClickListener {
        private TextSelectionPresenter target;

        @Override
        public void onClick(android.view.View arg0) {
            this.target.onOptionClick(arg0);
        }

        public TextSelectionThirdClickListener bind(TextSelectionPresenter target) {
            this.target = target;
            return (target == null ? null : this);
        }
    }
}
