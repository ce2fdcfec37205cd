/*
 * Sets up the drawer, data loading, tutorial fragment, controller and banner ad in onCreate, then
 * forwards lifecycle events to the controller: pause saves the title, resume reloads, state saving
 * goes through saveState, and destroy unregisters it from DataBroadcaster. Dates picked in
 * DatePickerDialogFragment and confirmations from the share dialog arrive through the two listener
 * interfaces. While Settings.isOptionLowerQ is false, the share item opens ShareDialogFragment
 * instead of sharing directly.
 */
package jp.co.garnorio.nihongo.tango.screen.home;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;

import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.AdView;

import ads.BannerAds;
import audio.BackgroundMusicPlayer;
import app.binding.HomeBinding;
import app.startup.Settings;
import app.unitdata.DataBroadcaster;
import app.unitdata.UnitDataManager;
import base.DrawerActivity;
import menu.MenuHelper;
import share.ShareActions;

import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.tutorial.HomeTutorialFragment;

/**
 * ホーム画面（教科書コースのトップ画面）。表示と操作は HomeController が受け持つ。
 */
public class HomeActivity extends DrawerActivity
        implements DatePickerDialog.OnDateSetListener, ShareDialogFragment.ShareListener {

    /**
     * Null before onCreate and after onDestroy; every callback that uses it checks for null first.
     */
    private HomeController controller;
    /**
     * Built in onCreateOptionsMenu; until then onShared does nothing.
     */
    private Intent shareIntent;
    private AdView bannerView;

    @Override
    public void onShared() {
        if (shareIntent != null) {
            ShareActions.share(this, shareIntent);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (controller != null) {
            controller.onDateSet(view, year, month, dayOfMonth);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_home);

        setupDrawer(binding.toolbar, binding.drawerLayout, binding.navigationView);

        new UnitDataManager(getApplicationContext()).start();

        HomeTutorialFragment tutorialFragment =
                (HomeTutorialFragment) getSupportFragmentManager().findFragmentById(R.id.frg_tutorial);
        controller = new HomeController(this, binding, tutorialFragment, savedInstanceState);
        binding.setViewModel(controller);
        // Paired with DataBroadcaster.unregister in onDestroy.
        controller.registerListener();

        bannerView = BannerAds.addBannerAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuHelper.addMenu(this, menu);
        shareIntent = ShareActions.create(this, menu, new ShareActions(this));
        // 共有ダイアログで「しない」を選ぶまでは、共有ボタンはダイアログで確かめてから共有する
        if (!Settings.isOptionLowerQ(this) && menu.findItem(R.id.menuShare) != null) {
            // Without its action provider, a tap on the share item reaches onOptionsItemSelected,
            // where the confirmation dialog opens.
            MenuItemCompat.setActionProvider(menu.findItem(R.id.menuShare), null);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same setting as in onCreateOptionsMenu decides; when it is true the provider stays
        // in place and this branch is skipped.
        if (item.getItemId() == R.id.menuShare && !Settings.isOptionLowerQ(this)) {
            ShareDialogFragment.newInstance().show(getSupportFragmentManager(), "shareDialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            // Unregistered before the reference is dropped, so DataBroadcaster keeps no link to
            // this controller.
            DataBroadcaster.unregister(controller);
            controller = null;
        }
        BannerAds.destroyBanner(bannerView);
        bannerView = null;
        shareIntent = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (controller != null) {
            controller.saveTitle();
        }
        BannerAds.pauseBanner(bannerView);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A restart replaces this activity with one started from the same intent, and the rest of
        // onResume is skipped.
        if (isRestartRequired()) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        } else if (controller != null) {
            BackgroundMusicPlayer.getInstance().play(getApplicationContext());
            ShareActions.refresh(this);
            controller.reload();
            BannerAds.resumeBanner(this, bannerView);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (controller != null) {
            controller.saveState(outState);
        }
    }
}
