/*
 * Abstract binding for a screen built around a navigation drawer. It keeps the drawer, the
 * navigation view, both app bars, the content frame, the list, the empty-state text, the progress
 * bar, the floating button and the action button as public final fields, all handed over by a
 * subclass constructor. The StudyListPresenter bound to the screen lives in mStudyViewModel and is
 * replaced through setStudyViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import jp.co.garnorio.nihongo.tango.screen.study.StudyListPresenter;

public abstract class DrawerScreenBaseBinding extends ViewDataBinding {

    public final Button actionButton;
    public final AppBarLayout appBar;
    public final BottomAppBar bottomAppBar;
    public final FrameLayout contentFrame;
    public final CoordinatorLayout coordinator;
    public final DrawerLayout drawer;
    public final TextView emptyText;
    public final FloatingActionButton fab;
    public final NavigationView navigationView;
    public final ProgressBar progress;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    /**
     * Stays null until setStudyViewModel is first called; nothing in this class reads it.
     */
    protected StudyListPresenter mStudyViewModel;

    protected DrawerScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button actionButton
        , CoordinatorLayout coordinator
        , AppBarLayout appBar
        , BottomAppBar bottomAppBar
        , FrameLayout contentFrame
        , DrawerLayout drawer
        , FloatingActionButton fab
        , NavigationView navigationView
        , RecyclerView recyclerView
        , TextView emptyText
        , Toolbar toolbar
        , ProgressBar progress
        ) {
        // The views are assigned only after the base constructor has run. The parameter order here
        // differs from the field order, so a subclass must pass its views in constructor order.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.coordinator = coordinator;
        this.appBar = appBar;
        this.bottomAppBar = bottomAppBar;
        this.contentFrame = contentFrame;
        this.drawer = drawer;
        this.fab = fab;
        this.navigationView = navigationView;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.toolbar = toolbar;
        this.progress = progress;
    }
    /**
     * Implementations store the presenter in mStudyViewModel and request a rebind.
     */
    public abstract void setStudyViewModel(StudyListPresenter StudyViewModel);

}
