/*
 * Declares the typed view fields of the account screen and the protected controller field that
 * AccountBindingImpl fills and reads. The constructor only forwards the binding component, root
 * and observed-field count to ViewDataBinding and then stores each view; all binding logic lives
 * in the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import jp.co.garnorio.nihongo.tango.screen.account.AccountController;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class AccountViewBindingBase extends androidx.databinding.ViewDataBinding {
    public final CoordinatorLayout coordinator;
    public final AppBarLayout appBar;
    /**
     * Receives the delete click listener during each binding pass.
     */
    public final Button button;
    public final DrawerLayout drawer;
    public final Guideline topGuideline;
    public final NavigationView navigation;
    public final Guideline bottomGuideline;
    public final NestedScrollView scrollView;
    /**
     * leftButton receives the sign-in listener and rightButton the sign-out listener.
     */
    public final Button leftButton;
    public final Button rightButton;
    public final FuriganaTextView titleText;
    public final TextView subtitle;
    public final Toolbar toolbar;
    public final ProgressBar progressBar;
    public final FuriganaTextView footerText;
    /**
     * Set only through setViewModel. The subclass reads it at the start of each binding pass, and
     * a null value means the buttons get no click listeners.
     */
    protected AccountController viewModel;
    /**
     * Parameter order must match the casts in AccountBindingImpl. Views of the same type, such as
     * the two Guidelines, the three Buttons or the two FuriganaTextViews, would be swapped
     * silently if the order changed.
     */
    protected AccountViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , CoordinatorLayout coordinator, AppBarLayout appBar, Button button, DrawerLayout drawer
        , Guideline topGuideline, NavigationView navigation, Guideline bottomGuideline
        , NestedScrollView scrollView, Button leftButton, Button rightButton, FuriganaTextView titleText
        , TextView subtitle, Toolbar toolbar, ProgressBar progressBar, FuriganaTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinator = coordinator;
        this.appBar = appBar;
        this.button = button;
        this.drawer = drawer;
        this.topGuideline = topGuideline;
        this.navigation = navigation;
        this.bottomGuideline = bottomGuideline;
        this.scrollView = scrollView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleText = titleText;
        this.subtitle = subtitle;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.footerText = footerText;
    }
    /**
     * The only public way to supply the controller, since the field itself is protected.
     */
    public abstract void setViewModel(AccountController viewModel);
}
