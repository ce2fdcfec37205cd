/*
 * Connects the account screen's views to an AccountController. At construction, mapBindings
 * collects fifteen views into an array, and the private constructor casts each slot into a typed
 * field of AccountViewBindingBase. Later, setViewModel or invalidateAll set bits in dirtyFlags and
 * request a rebind. On each pass, executeBindings takes and clears those bits under the object
 * lock, rebinds one cached listener per button to the current controller, and attaches them to the
 * delete, sign-in and sign-out buttons. A null controller leaves all three buttons with a null
 * click listener.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import app.res.StringIds;
import jp.co.garnorio.nihongo.tango.screen.account.AccountController;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public class AccountBindingImpl extends AccountViewBindingBase  {

    // ids of views without binding expressions, mapped to their index in the bindings array
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(StringIds.accountCoordinator, 4);
        VIEW_ID_MAP.put(StringIds.accountScrollView, 5);
        VIEW_ID_MAP.put(StringIds.accountTopGuideline, 6);
        VIEW_ID_MAP.put(StringIds.accountBottomGuideline, 7);
        VIEW_ID_MAP.put(StringIds.accountTitle, 8);
        VIEW_ID_MAP.put(StringIds.appBar, 9);
        VIEW_ID_MAP.put(StringIds.toolbar, 10);
        VIEW_ID_MAP.put(StringIds.subtitle, 11);
        VIEW_ID_MAP.put(StringIds.accountFooter, 12);
        VIEW_ID_MAP.put(StringIds.progressBar, 13);
        VIEW_ID_MAP.put(StringIds.navigationView, 14);
    }

    /**
     * Each listener is created on the first pass that has a non-null controller and is only
     * rebound after that, so a new controller reuses the same listener objects.
     */
    private AccountFirstClickListener viewModelDeleteAndroidViewViewOnClickListener;
    private AccountSecondClickListener viewModelSignInAndroidViewViewOnClickListener;
    private AccountThirdClickListener viewModelSignOutAndroidViewViewOnClickListener;

    /**
     * Bit 0x2 marks a controller change and bit 0x4 a full invalidation. The initial -1 counts as
     * pending until the constructor's invalidateAll replaces it with 0x4.
     */
    private long dirtyFlags = -1;
    public AccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 sizes the bindings array, so it must exceed the highest index used in VIEW_ID_MAP
        // or in the constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15,
                null, VIEW_ID_MAP));
    }
    private AccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the base constructor. Slot 3 becomes button, which gets the
        // delete listener, and slots 1 and 2 become leftButton and rightButton for sign-in and
        // sign-out. The 0 tells ViewDataBinding that no local fields are observed.
        super(bindingComponent, root, 0
                , (CoordinatorLayout) bindings[4]
                , (AppBarLayout) bindings[9]
                , (Button) bindings[3]
                , (DrawerLayout) bindings[0]
                , (Guideline) bindings[6]
                , (NavigationView) bindings[14]
                , (Guideline) bindings[7]
                , (NestedScrollView) bindings[5]
                , (Button) bindings[1]
                , (Button) bindings[2]
                , (FuriganaTextView) bindings[8]
                , (TextView) bindings[11]
                , (Toolbar) bindings[10]
                , (ProgressBar) bindings[13]
                , (FuriganaTextView) bindings[12]
        );
        // Clears the tags that mapBindings used to find these four views, now that they are held
        // in fields.
        this.button.setTag(null);
        this.drawer.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass attaches listeners even if setViewModel is
        // never called.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags in one locked step means a setViewModel arriving during
        // this pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The controller is read once so that all three listeners bind to the same instance even
        // if setViewModel runs meanwhile.
        AccountController viewModel = this.viewModel;
        AccountFirstClickListener viewModelDeleteAndroidViewViewOnClickListener = null;
        AccountSecondClickListener viewModelSignInAndroidViewViewOnClickListener = null;
        // For example, after setViewModel the flags are 0x2, and 0x2 & 0x6 is nonzero, so the
        // listeners are rebuilt. A pass with no bits set skips all listener work.
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null controller these locals stay null, which later removes the buttons'
            // click listeners.
            if (viewModel != null) {
                viewModelDeleteAndroidViewViewOnClickListener = this.viewModelDeleteAndroidViewViewOnClickListener;
                if (viewModelDeleteAndroidViewViewOnClickListener == null) {
                    viewModelDeleteAndroidViewViewOnClickListener = new AccountFirstClickListener();

                    this.viewModelDeleteAndroidViewViewOnClickListener = viewModelDeleteAndroidViewViewOnClickListener;
                }
                // For a non-null target, bind returns the cached instance itself, and that
                // instance is what gets attached.
                viewModelDeleteAndroidViewViewOnClickListener = viewModelDeleteAndroidViewViewOnClickListener.bind(viewModel);
                viewModelSignInAndroidViewViewOnClickListener = this.viewModelSignInAndroidViewViewOnClickListener;
                if (viewModelSignInAndroidViewViewOnClickListener == null) {
                    viewModelSignInAndroidViewViewOnClickListener = new AccountSecondClickListener();

                    this.viewModelSignInAndroidViewViewOnClickListener = viewModelSignInAndroidViewViewOnClickListener;
                }
                viewModelSignInAndroidViewViewOnClickListener = viewModelSignInAndroidViewViewOnClickListener.bind(viewModel);

            }
        }
        AccountThirdClickListener viewModelSignOutAndroidViewViewOnClickListener = null;
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                viewModelSignOutAndroidViewViewOnClickListener = this.viewModelSignOutAndroidViewViewOnClickListener;
                if (viewModelSignOutAndroidViewViewOnClickListener == null) {
                    viewModelSignOutAndroidViewViewOnClickListener = new AccountThirdClickListener();

                    this.viewModelSignOutAndroidViewViewOnClickListener = viewModelSignOutAndroidViewViewOnClickListener;
                }
                viewModelSignOutAndroidViewViewOnClickListener = viewModelSignOutAndroidViewViewOnClickListener.bind(viewModel);
            }
        }

        // All three buttons are assigned together, possibly with null, whenever bit 0x2 or 0x4 was
        // set.
        if ((dirtyFlags & 0x6L) != 0) {
            this.button.setOnClickListener(viewModelDeleteAndroidViewViewOnClickListener);
            this.leftButton.setOnClickListener(viewModelSignInAndroidViewViewOnClickListener);
            this.rightButton.setOnClickListener(viewModelSignOutAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AccountController viewModel) {
        // The controller is stored before the bit is set, so the pass scheduled by requestRebind
        // reads the new value.
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs: 0x4 alone is enough, since executeBindings treats it
            // exactly like a controller change.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Forwards clicks to onDeleteClick. It is attached only after bind has received a non-null
     * target, because bind returns null otherwise.
     */
    public static class AccountFirstClickListener implements android.view.View.OnClickListener {
        private AccountController target;

        @Override
        public void onClick(android.view.View arg0) {
            this.target.onDeleteClick(arg0);
        }

        public AccountFirstClickListener bind(AccountController target) {
            this.target = target;
            return (target == null ? null : this);
        }
    }

    /**
     * Forwards clicks to onSignInClick, following the same bind rule as the delete listener.
     */
    public static class AccountSecondClickListener implements android.view.View.OnClickListener {
        private AccountController target;

        @Override
        public void onClick(android.view.View arg0) {
            this.target.onSignInClick(arg0);
        }

        public AccountSecondClickListener bind(AccountController target) {
            this.target = target;
            return (target == null ? null : this);
        }
    }

    /**
     * Forwards clicks to onSignOutClick. A null target makes bind return null, so the button gets
     * no listener.
     */
    public static class AccountThirdClickListener implements android.view.View.OnClickListener {
        private AccountController target;

        @Override
        public void onClick(android.view.View arg0) {
            this.target.onSignOutClick(arg0);
        }

        public AccountThirdClickListener bind(AccountController target) {
            this.target = target;
            return (target == null ? null : this);
        }
    }
}
