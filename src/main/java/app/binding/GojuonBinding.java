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

    protected GojuonController mViewModel;
    public final CoordinatorLayout rootLayout;
    public final BottomAppBar bottomAppBar;
    public final AppBarLayout appBarLayout;
    public final Guideline guideline0;
    public final GridLayout hiragana;
    public final DrawerLayout drawerLayout;
    public final FloatingActionButton fAB1;
    public final Button button2;
    public final NavigationView navView;
    public final Button button3;
    public final GridLayout katakana;
    public final TabLayout tablayout;
    public final FlingViewSwitcher viewSwitcher;
    public final TextView appbarTitle;
    public final Toolbar toolbar;
    public final GridLayout firstExtraGrid;
    public final GridLayout secondExtraGrid;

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
        this.hiragana = hiragana;
        this.drawerLayout = drawerLayout;
        this.fAB1 = fAB1;
        this.button2 = button2;
        this.navView = navView;
        this.button3 = button3;
        this.katakana = katakana;
        this.tablayout = tablayout;
        this.viewSwitcher = viewSwitcher;
        this.appbarTitle = appbarTitle;
        this.toolbar = toolbar;
        this.firstExtraGrid = firstExtraGrid;
        this.secondExtraGrid = secondExtraGrid;
    }

    public abstract void setViewModel(GojuonController ViewModel);
}
