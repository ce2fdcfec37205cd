/*
 * Sets up a top screen's toolbar with a drawer toggle that follows the drawer's open state, and
 * routes the navigation view's item taps to a DrawerNavListener built with this activity and
 * drawer.
 */
package base;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.ui.screen.DrawerNavListener;

import jp.co.garnorio.nihongo.tango.R;

public abstract class DrawerActivity extends BaseActivity {

    // A top screen: its toolbar opens the drawer, whose items lead to the screens
    public void setupDrawer(Toolbar toolbar, DrawerLayout drawer, NavigationView navigation) {
        setToolbar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawerOpen, R.string.drawerClose);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Inflating only into an empty menu keeps a second call from adding the drawer items
        // twice.
        if (navigation.getMenu().size() == 0) {
            navigation.inflateMenu(R.menu.navigation_drawer);
        }
        navigation.setNavigationItemSelectedListener(new DrawerNavListener(this, drawer));
    }
}
