/*
 * Holds final references to a store screen's views and a protected StorePresenter slot. A subclass
 * supplies the views through the constructor and implements setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import jp.co.garnorio.nihongo.tango.screen.store.StorePresenter;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class StoreBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final Button button;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    public final AppBarLayout appBarLayout;
    public final com.google.android.material.bottomappbar.BottomAppBar bottomAppBar;
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public final FuriganaTextView furiganaTitle;
    public final NavigationView navigationView;
    public final RecyclerView recyclerView;
    /**
     * Typed as TextView, so only TextView methods apply without a cast.
     */
    public final TextView price;
    public final Toolbar toolbar;
    public final ProgressBar progressBar;
    // variables
    protected StorePresenter viewModel;

    /**
     * Three parameter names differ from their fields: furigana becomes furiganaTitle,
     * piecesRecycler becomes recyclerView and waitingProgressBar becomes progressBar. Match
     * arguments by position, not by name.
     */
    protected StoreBinding(Object bindingComponent, View root, int localFieldCount
        , Button button
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , AppBarLayout appBarLayout
        , com.google.android.material.bottomappbar.BottomAppBar bottomAppBar
        , androidx.drawerlayout.widget.DrawerLayout drawerLayout
        , FuriganaTextView furigana
        , NavigationView navigationView
        , RecyclerView piecesRecycler
        , TextView price
        , Toolbar toolbar
        , ProgressBar waitingProgressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.bottomAppBar = bottomAppBar;
        this.drawerLayout = drawerLayout;
        this.furiganaTitle = furigana;
        this.navigationView = navigationView;
        this.recyclerView = piecesRecycler;
        this.price = price;
        this.toolbar = toolbar;
        this.progressBar = waitingProgressBar;
    }
    /**
     * Has no body, so the subclass decides how a presenter, including null, reaches the views.
     */
    public abstract void setViewModel(StorePresenter viewModel);

}
