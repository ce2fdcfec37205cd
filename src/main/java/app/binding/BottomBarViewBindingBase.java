/*
 * Stores the nine typed views of the bottom-bar layout after passing the component, root and
 * observed-field count to ViewDataBinding. It has no controller field or setter, so nothing is
 * bound to these views. Fields may be null when a subclass passes null for them.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationView;

public abstract class BottomBarViewBindingBase extends androidx.databinding.ViewDataBinding {
    public final CoordinatorLayout coordinator;
    public final BottomAppBar bottomAppBar;
    public final AppBarLayout appBar;
    public final DrawerLayout drawer;
    public final Guideline guideline;
    public final FrameLayout frame;
    public final View divider;
    public final NavigationView navigation;
    public final Toolbar toolbar;
    /**
     * Parameter order must match the casts in the subclass; an argument given as null leaves its
     * field null for the binding's whole life.
     */
    protected BottomBarViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , CoordinatorLayout coordinator, BottomAppBar bottomAppBar, AppBarLayout appBar
        , DrawerLayout drawer, Guideline guideline, FrameLayout frame, View divider
        , NavigationView navigation, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinator = coordinator;
        this.bottomAppBar = bottomAppBar;
        this.appBar = appBar;
        this.drawer = drawer;
        this.guideline = guideline;
        this.frame = frame;
        this.divider = divider;
        this.navigation = navigation;
        this.toolbar = toolbar;
    }
}
