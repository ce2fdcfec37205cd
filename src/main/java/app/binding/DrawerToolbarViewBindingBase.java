/*
 * Stores the eight typed views of the drawer-and-toolbar layout for DrawerToolbarBindingImpl,
 * passing the component, root and observed-field count on to ViewDataBinding. It declares no
 * controller field or setter, so no data is bound to these views.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

public abstract class DrawerToolbarViewBindingBase extends androidx.databinding.ViewDataBinding {
    public final CoordinatorLayout coordinator;
    public final AppBarLayout appBar;
    public final DrawerLayout drawer;
    public final NavigationView navigation;
    public final TextView titleText;
    public final TextView subtitle;
    public final Toolbar toolbar;
    public final ProgressBar progressBar;
    /**
     * Parameter order must match the casts in DrawerToolbarBindingImpl; titleText and subtitle
     * share a type, so a swap would not be caught.
     */
    protected DrawerToolbarViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , CoordinatorLayout coordinator, AppBarLayout appBar, DrawerLayout drawer
        , NavigationView navigation, TextView titleText, TextView subtitle, Toolbar toolbar
        , ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinator = coordinator;
        this.appBar = appBar;
        this.drawer = drawer;
        this.navigation = navigation;
        this.titleText = titleText;
        this.subtitle = subtitle;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
    }
}
