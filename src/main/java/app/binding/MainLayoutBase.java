/*
 * Abstract binding base that holds nine views of a layout with a drawer, an app bar, a bottom app
 * bar, a toolbar, a navigation view and a content frame, all as public final fields. Its only
 * behavior is the constructor, which hands the component, root and local field count to
 * ViewDataBinding and stores each view.
 */
package app.binding;

import android.view.View;

public abstract class MainLayoutBase extends androidx.databinding.ViewDataBinding {

    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;

    public final com.google.android.material.bottomappbar.BottomAppBar bottomAppBar;

    public final com.google.android.material.appbar.AppBarLayout appBar;

    public final androidx.drawerlayout.widget.DrawerLayout drawer;

    public final androidx.constraintlayout.widget.Guideline guideline;

    public final android.widget.FrameLayout contentFrame;

    public final android.view.View divider;

    public final com.google.android.material.navigation.NavigationView navigationView;

    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * A subclass must pass the views in exactly this order. Because the fields are final, any null
     * passed here stays null for the life of the binding.
     */
    protected MainLayoutBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , com.google.android.material.bottomappbar.BottomAppBar bottomAppBar
        , com.google.android.material.appbar.AppBarLayout appBar
        , androidx.drawerlayout.widget.DrawerLayout drawer
        , androidx.constraintlayout.widget.Guideline guideline
        , android.widget.FrameLayout contentFrame
        , android.view.View divider
        , com.google.android.material.navigation.NavigationView navigationView
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // ViewDataBinding has to be set up first, and only then are the views stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinator = coordinator;
        this.bottomAppBar = bottomAppBar;
        this.appBar = appBar;
        this.drawer = drawer;
        this.guideline = guideline;
        this.contentFrame = contentFrame;
        this.divider = divider;
        this.navigationView = navigationView;
        this.toolbar = toolbar;
    }
}
