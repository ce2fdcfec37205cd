/*
 * Runs the kana chart screen. onCreate binds the layout, builds a GojuonController that fills the
 * grids and serves as the view model, and registers a toolbar highlight with the tutorial
 * fragment. It also installs an exit shared-element callback that maps transition names back to
 * the controller's cell views when the user returns from the detail screen. On reenter and on
 * resume, the selected tab is realigned with the option stored in Settings. Lifecycle events are
 * forwarded to the banner ad, and onDestroy drops references, which is why onResume and
 * onSaveInstanceState check kanaController for null.
 */
package jp.co.garnorio.nihongo.tango.screen.gojuon;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewParent;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.tabs.TabLayout;

import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Map;

import ads.BannerAds;
import audio.BackgroundMusicPlayer;
import app.binding.GojuonBinding;
import highlight.HighlightSource;
import app.unitdata.UnitDataManager;
import questionnaire.MainQuestionnaireDialog;
import res.R;
import base.DrawerActivity;
import share.ShareActions;
import menu.MenuHelper;
import app.startup.Logger;
import app.startup.Settings;

import jp.co.garnorio.nihongo.tango.screen.home.ShareDialogFragment;
import jp.co.garnorio.nihongo.tango.tutorial.HomeTutorialFragment;

public class GojuonActivity extends DrawerActivity implements ShareDialogFragment.ShareListener {

    private GojuonBinding binding;
    private GojuonController kanaController;
    private Intent shareIntent;
    private HomeTutorialFragment tutorialFragment;
    private AdView sessionTracker;

    /**
     * Selects the tab while the enter transition is postponed. A one-shot listener restarts the
     * transition once the selection is delivered, then removes itself. Callers pass only an index
     * that differs from the current selection, so selecting delivers onTabSelected. If no tab
     * exists at the index, nothing is postponed.
     */
    private void selectTab(int tabIndex) {
        TabLayout.Tab tab = binding.tabLayout.getTabAt(tabIndex);
        if (tab != null) {
            ActivityCompat.postponeEnterTransition(this);
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    ActivityCompat.startPostponedEnterTransition(GojuonActivity.this);
                    binding.tabLayout.removeOnTabSelectedListener(this);
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) { }
                @Override
                public void onTabReselected(TabLayout.Tab tab) { }
            });
            tab.select();
        }
    }

    @Override
    public void onShared() {
        if (shareIntent != null) {
            ShareActions.share(this, shareIntent);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        int position = binding.tabLayout.getSelectedTabPosition();
        if (Settings.isOptionLowerU(this)) {
            if (position != 1) selectTab(1);
        } else {
            if (position != 0) selectTab(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start time for the onCreate duration logged at the end of this method.
        long start = System.currentTimeMillis();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gojuon);

        setupDrawer(binding.toolbar, binding.drawerLayout, binding.navigationView);

        new UnitDataManager(getApplicationContext()).start();

        // The saved bundle is passed in so the controller can restore the shown page and its
        // displayed flag.
        kanaController = new GojuonController(this, binding, savedInstanceState);
        binding.setViewModel(kanaController);

        tutorialFragment = (HomeTutorialFragment) getSupportFragmentManager().findFragmentById(R.id.frg_tutorial);
        int half = getResources().getDimensionPixelSize(R.dimen.margins_third);
        // Registers the toolbar as the tutorial's "share" target, with offsets derived from the
        // margin dimension.
        tutorialFragment.registerTarget(
                "share",
                HighlightSource.create(getApplicationContext(), binding.toolbar,
                        1, -half, 0, half, half));

        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);

                // The map is filled only when the framework supplied no views. Each name is then
                // looked up in the table that the controller builds while binding cells.
                if (sharedElements.size() == 0) {
                    for (String name : names) {
                        View view = kanaController.findTransitionView(name);
                        sharedElements.put(name, view);

                        // bring the cell holding the main kana on screen before the return transition
                        if (name.startsWith("m_")) {
                            // The "m_" view's parent is the cell, and the whole cell bounds are
                            // requested on screen immediately rather than animated.
                            ViewParent parent = view.getParent();
                            if (parent instanceof View) {
                                View parentView = (View)parent;
                                parentView.requestRectangleOnScreen(new Rect(0, 0,
                                        parentView.getWidth(), parentView.getHeight()), true);
                            }
                        }
                    }
                }
            }
        });

        Logger.logDebug("performance time", "onCreate " + (System.currentTimeMillis() - start));

        // The banner is kept so it can be paused, resumed and destroyed along with the activity.
        sessionTracker = BannerAds.addBannerAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuHelper.addMenu(this, menu);
        shareIntent = ShareActions.create(this, menu, new ShareActions(this));
        return true;
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before its reference is cleared.
        BannerAds.destroyBanner(sessionTracker);
        sessionTracker = null;
        kanaController = null;
        binding = null;
        shareIntent = null;
        tutorialFragment = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        BannerAds.pauseBanner(sessionTracker);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When a restart is needed, the activity relaunches with the same intent and skips the
        // rest of the resume work.
        if (isRestartRequired()) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        } else if (kanaController != null) {
            BackgroundMusicPlayer.getInstance().play(getApplicationContext());
            // Rebuilding the menu runs onCreateOptionsMenu again, which recreates shareIntent.
            invalidateOptionsMenu();
            kanaController.syncTab();
            ShareActions.refresh(this);

            if (kanaController.hasDisplayed()) {
                // The flag is cleared before the check, so the questionnaire is considered once
                // per visit to a detail screen.
                kanaController.clearDisplayedFlag();
                MainQuestionnaireDialog.maybeShowQuestionnaire(this);
            }

            if (tutorialFragment != null) {
                tutorialFragment.startCheck();
            }

            BannerAds.resumeBanner(this, sessionTracker);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (kanaController != null) {
            // Stores the page index and the displayed flag under the keys the controller
            // constructor reads.
            kanaController.saveState(outState);
        }
    }
}
