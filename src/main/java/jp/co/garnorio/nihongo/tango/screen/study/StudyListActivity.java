/*
 * Runs the study list screen. onCreate inflates the drawer layout, sets up the drawer, starts a
 * UnitDataManager and builds a StudyListPresenter. That presenter is the binding's view model and
 * stays registered with DataBroadcaster until onDestroy. onResume either recreates the activity
 * when isRestartRequired says so, or refreshes the presenter's view, plays background music, may
 * offer the questionnaire, and shows an interstitial. displayedFlag is set by markDisplayed,
 * survives recreation in the saved bundle, and is used up by the next onResume.
 */
package jp.co.garnorio.nihongo.tango.screen.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.databinding.DataBindingUtil;

import ads.InterstitialAds;

import audio.BackgroundMusicPlayer;

import base.DrawerActivity;

import app.binding.DrawerScreenBaseBinding;

import app.unitdata.UnitDataManager;
import app.unitdata.DataBroadcaster;

import menu.MenuHelper;

import questionnaire.MainQuestionnaireDialog;

import app.res.DrawableIds;

import app.startup.Logger;
import app.startup.Settings;

public class StudyListActivity extends DrawerActivity {

    private StudyListPresenter presenter;
    private DrawerScreenBaseBinding binding;
    /**
     * Set by markDisplayed and cleared by the next onResume that reaches the presenter branch, so
     * each mark leads to at most one questionnaire check.
     */
    private boolean displayedFlag;

    public void markDisplayed() {
        displayedFlag = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(this,"onCreate");

        binding = DataBindingUtil.setContentView(this, DrawableIds.DRAWER_SCREEN_BASE);
        setSupportActionBar(binding.toolbar);

        // メニュー表示
        setupDrawer(binding.toolbar,binding.drawer,binding.navigationView);

        new UnitDataManager(this.getApplicationContext()).start();

        // The saved bundle goes to the presenter so it can restore the list and scroll position
        // before the first layout.
        presenter = new StudyListPresenter(this,binding,savedInstanceState);
        DataBroadcaster.register(presenter);

        binding.setStudyViewModel(presenter);

        // Read after the presenter is built; a fresh start leaves it false.
        displayedFlag = (savedInstanceState != null &&
                savedInstanceState.getBoolean("displayedFlag"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuHelper.addMenu(this, menu);
        if (Settings.getPlanType(getApplicationContext()) == 1)
            MenuHelper.addMenu(this, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Matches the register call in onCreate; nulling the field makes the later null checks
            // skip all presenter work.
            DataBroadcaster.unregister(presenter);
            presenter = null;
        }
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isRestartRequired()) {
            // 画面を作り直す
            Intent intent = getIntent();
            // Finishing before relaunching with the same intent replaces this instance; the return
            // skips the refresh on the instance being closed.
            finish();
            startActivity(intent);
            return;
        }

        if (presenter != null) {
            presenter.updateView();

            BackgroundMusicPlayer.getInstance().play(this.getApplicationContext());

            if (this.displayedFlag) {
                this.displayedFlag = false;
                MainQuestionnaireDialog.maybeShowQuestionnaire(this);
            }

            InterstitialAds.showInterstitial(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null)
            presenter.saveState(outState);
        // Saved beside the presenter's keys so that onCreate can restore a pending mark.
        outState.putBoolean("displayedFlag", this.displayedFlag);
    }
}
