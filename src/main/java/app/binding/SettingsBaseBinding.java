/*
 * Holds the views of the settings screen: a drawer with a navigation view, a coordinator with an
 * app bar and toolbar, a nested scroll area with title, description and hint texts, and a footer
 * with save and reset buttons. It also keeps the SettingsPresenter that a concrete binding
 * attaches through setSettingsHandler. The constructor stores each located view once in a public
 * final field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import jp.co.garnorio.nihongo.tango.screen.settings.SettingsPresenter;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class SettingsBaseBinding extends ViewDataBinding {

    public final LinearLayout contentLayout;
    public final Button saveButton;
    public final FuriganaTextView descriptionText;
    public final Space spacer;
    public final NavigationView navigationView;
    public final LinearLayout footerLayout;
    public final Button resetButton;
    public final FuriganaTextView hintText;
    public final CoordinatorLayout coordinatorLayout;
    public final AppBarLayout appBar;
    public final DrawerLayout drawerLayout;
    public final NestedScrollView scrollView;
    public final TextView titleText;
    public final Toolbar toolbar;

    /**
     * Written through setSettingsHandler, which a subclass implements to store the presenter and
     * schedule a rebind.
     */
    protected SettingsPresenter settingsHandler;

    /**
     * Parameter order differs from field order, and the appBarLayout parameter is stored in
     * appBar; callers must pass views in this parameter order, since the two LinearLayouts, the
     * two Buttons or the two FuriganaTextViews could swap and still compile.
     */
    protected SettingsBaseBinding(Object object, View view, int i, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, LinearLayout contentLayout, Button saveButton, FuriganaTextView descriptionText, DrawerLayout drawerLayout, Space spacer, NavigationView navigationView, LinearLayout footerLayout, Button resetButton, FuriganaTextView hintText, NestedScrollView scrollView, TextView titleText, Toolbar toolbar) {
        super(object, view, i);
        this.coordinatorLayout = coordinatorLayout;
        this.appBar = appBarLayout;
        this.contentLayout = contentLayout;
        this.saveButton = saveButton;
        this.descriptionText = descriptionText;
        this.drawerLayout = drawerLayout;
        this.spacer = spacer;
        this.navigationView = navigationView;
        this.footerLayout = footerLayout;
        this.resetButton = resetButton;
        this.hintText = hintText;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    /**
     * Implementations set settingsHandler and request a rebind so bound views reach the new
     * presenter.
     */
    public abstract void setSettingsHandler(SettingsPresenter settingsHandler);
}
