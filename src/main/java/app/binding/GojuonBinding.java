/*
 * Holds typed references to the views of a screen with a drawer, a navigation view, tabs, top and
 * bottom app bars, a floating action button, a fling view switcher and four grid layouts. It also
 * holds the controller the screen binds to. A subclass passes each view to the constructor and
 * implements setViewModel to store the controller and schedule a bind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonController;
import jp.co.garnorio.nihongo.util.FlingViewSwitcher;

public abstract class GojuonBinding extends ViewDataBinding {

    /**
     * Controller stored by the subclass's setViewModel. It is null until that call.
     */
    protected GojuonController viewModel;
    public final CoordinatorLayout rootLayout;
    public final BottomAppBar bottomAppBar;
    public final AppBarLayout appBarLayout;
    public final Guideline guideline0;
    public final GridLayout gridHiragana;
    public final DrawerLayout drawerLayout;
    public final FloatingActionButton fab;
    public final Button firstButton;
    public final NavigationView navigationView;
    public final Button secondButton;
    public final GridLayout gridKatakana;
    public final TabLayout tabLayout;
    public final FlingViewSwitcher viewSwitcher;
    public final TextView appbarTitle;
    public final Toolbar toolbar;
    public final GridLayout gridRomaji;
    public final GridLayout gridKana;

    /**
     * Arguments are stored by position, and several parameter names differ from their fields:
     * hiragana fills gridHiragana, katakana fills gridKatakana, fAB1 fills fab, button2 fills
     * firstButton, button3 fills secondButton, navView fills navigationView and tablayout fills
     * tabLayout. firstExtraGrid fills gridRomaji and secondExtraGrid fills gridKana, so the
     * argument order alone decides which grid ends up where.
     */
    protected GojuonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CoordinatorLayout rootLayout, BottomAppBar bottomAppBar, AppBarLayout appBarLayout
        , Guideline guideline0, GridLayout hiragana, DrawerLayout drawerLayout
        , FloatingActionButton fAB1, Button button2, NavigationView navView
        , Button button3, GridLayout katakana, TabLayout tablayout
        , FlingViewSwitcher viewSwitcher, TextView appbarTitle, Toolbar toolbar
        , GridLayout firstExtraGrid, GridLayout secondExtraGrid
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.bottomAppBar = bottomAppBar;
        this.appBarLayout = appBarLayout;
        this.guideline0 = guideline0;
        this.gridHiragana = hiragana;
        this.drawerLayout = drawerLayout;
        this.fab = fAB1;
        this.firstButton = button2;
        this.navigationView = navView;
        this.secondButton = button3;
        this.gridKatakana = katakana;
        this.tabLayout = tablayout;
        this.viewSwitcher = viewSwitcher;
        this.appbarTitle = appbarTitle;
        this.toolbar = toolbar;
        this.gridRomaji = firstExtraGrid;
        this.gridKana = secondExtraGrid;
    }

    /**
     * Implementations are expected to store the controller in viewModel and request a rebind.
     */
    public abstract void setViewModel(GojuonController ViewModel);
}
