/*
 * Holds public, final references to the views of a home-screen layout, plus a protected
 * HomeController slot, and leaves all binding logic to a subclass. A subclass collects the views
 * and passes them to the constructor in parameter order. The constructor gives bindingComponent,
 * root and localFieldCount to ViewDataBinding, then stores each view unchanged in the field of the
 * same name. setViewModel is abstract, so how a controller reaches these views is decided entirely
 * by the subclass. Beyond the views, viewModel is the only state this class shares with it.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import jp.co.garnorio.nihongo.tango.screen.home.HomeController;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class HomeBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    /**
     * Like every view field here, it is fixed once the constructor returns: callers can read it
     * directly but cannot replace it.
     */
    public final com.google.android.material.bottomappbar.BottomAppBar bottomAppBar;
    public final AppBarLayout appBarLayout;
    public final FuriganaTextView furiganaHeader;
    /**
     * The Guideline, Barrier and Space fields hold layout helpers, which carry no text or click
     * state of their own.
     */
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    public final Space startSpace;
    public final Space endSpace;
    public final FuriganaTextView furiganaSubtitle;
    public final Space bottomSpace;
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public final FloatingActionButton floatingActionButton;
    public final Button actionButton;
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    public final FuriganaTextView furiganaBody;
    public final androidx.constraintlayout.widget.Barrier barrier;
    public final FuriganaTextView furiganaLabel;
    public final TextView titleText;
    public final FuriganaTextView furiganaCaption;
    public final EditText searchField;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    public final View divider;
    public final Button secondaryButton;
    public final TextView statusText;
    public final FuriganaTextView furiganaStatus;
    public final NavigationView navigationView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final Button footerButton;
    public final androidx.constraintlayout.widget.Guideline bottomGuideline;
    public final NestedScrollView scrollView;
    public final FuriganaTextView furiganaNote;
    public final FuriganaTextView furiganaExample;
    public final TextView subtitleText;
    public final Toolbar toolbar;
    public final ProgressBar loadingBar;
    public final TextView emptyText;
    public final Button retryButton;
    public final Space topSpace;
    public final FuriganaTextView furiganaFooter;
    // variables
    protected HomeController viewModel;

    /**
     * Parameters are positional, and several share a type: nine FuriganaTextView, four Button,
     * four TextView, four Space, three Guideline and two ProgressBar. A swapped pair compiles but
     * stores the wrong view in a field.
     */
    protected HomeBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , com.google.android.material.bottomappbar.BottomAppBar bottomAppBar
        , AppBarLayout appBarLayout
        , FuriganaTextView furiganaHeader
        , androidx.constraintlayout.widget.Guideline startGuideline
        , Space startSpace
        , Space endSpace
        , FuriganaTextView furiganaSubtitle
        , Space bottomSpace
        , androidx.drawerlayout.widget.DrawerLayout drawerLayout
        , FloatingActionButton floatingActionButton
        , Button actionButton
        , androidx.constraintlayout.widget.Guideline endGuideline
        , FuriganaTextView furiganaBody
        , androidx.constraintlayout.widget.Barrier barrier
        , FuriganaTextView furiganaLabel
        , TextView titleText
        , FuriganaTextView furiganaCaption
        , EditText searchField
        , View divider
        , Button secondaryButton
        , TextView statusText
        , FuriganaTextView furiganaStatus
        , NavigationView navigationView
        , ProgressBar progressBar
        , RecyclerView recyclerView
        , Button footerButton
        , androidx.constraintlayout.widget.Guideline bottomGuideline
        , NestedScrollView scrollView
        , FuriganaTextView furiganaNote
        , FuriganaTextView furiganaExample
        , TextView subtitleText
        , Toolbar toolbar
        , ProgressBar loadingBar
        , TextView emptyText
        , Button retryButton
        , Space topSpace
        , FuriganaTextView furiganaFooter
    ) {
        // Java requires this call first. It gives ViewDataBinding the component, the root view and
        // the count of local fields the subclass will observe.
        super(bindingComponent, root, localFieldCount);
        // Each assignment copies only the reference and nothing is null-checked, so a view the
        // subclass passes as null leaves its field null.
        this.coordinatorLayout = coordinatorLayout;
        this.bottomAppBar = bottomAppBar;
        this.appBarLayout = appBarLayout;
        this.furiganaHeader = furiganaHeader;
        this.startGuideline = startGuideline;
        this.startSpace = startSpace;
        this.endSpace = endSpace;
        this.furiganaSubtitle = furiganaSubtitle;
        this.bottomSpace = bottomSpace;
        this.drawerLayout = drawerLayout;
        this.floatingActionButton = floatingActionButton;
        this.actionButton = actionButton;
        this.endGuideline = endGuideline;
        this.furiganaBody = furiganaBody;
        this.barrier = barrier;
        this.furiganaLabel = furiganaLabel;
        this.titleText = titleText;
        this.furiganaCaption = furiganaCaption;
        this.searchField = searchField;
        this.divider = divider;
        this.secondaryButton = secondaryButton;
        this.statusText = statusText;
        this.furiganaStatus = furiganaStatus;
        this.navigationView = navigationView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.footerButton = footerButton;
        this.bottomGuideline = bottomGuideline;
        this.scrollView = scrollView;
        this.furiganaNote = furiganaNote;
        this.furiganaExample = furiganaExample;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
        this.loadingBar = loadingBar;
        this.emptyText = emptyText;
        this.retryButton = retryButton;
        this.topSpace = topSpace;
        this.furiganaFooter = furiganaFooter;
    }
    /**
     * Has no body, so each concrete binding decides how a HomeController, or null, is stored and
     * applied to the views.
     */
    public abstract void setViewModel(HomeController viewModel);

}
