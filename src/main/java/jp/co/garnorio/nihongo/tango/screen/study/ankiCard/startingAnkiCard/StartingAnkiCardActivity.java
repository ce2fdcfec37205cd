/*
 * Hosts the screen shown before an anki-card session for one study unit, passed as the "unit"
 * intent extra. When the extra is missing the activity finishes at once and no presenter is
 * created, so every later callback checks the presenter for null first. Otherwise the presenter is
 * bound to the layout and receives resume, save-state and filter-confirm events, while this class
 * manages the banner ad and background music around it.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.databinding.DataBindingUtil;

import ads.BannerAds;

import audio.BackgroundMusicPlayer;

import base.BaseActivity;

import app.binding.StartingAnkiCardBindingBase;

import com.google.android.gms.ads.AdView;

import jp.co.garnorio.nihongo.tango.tutorial.StartingTutorialFragment;

import menu.MenuHelper;

import questionnaire.MainQuestionnaireDialog;

import res.LayoutIds;
import app.res.ViewIds;

import app.ui.screen.WordFilterDialog;

import app.study.StudyUnit;

public class StartingAnkiCardActivity extends BaseActivity implements WordFilterDialog.OnConfirmListener {
    /**
     * Stays null when no unit was supplied.
     */
    private StartingAnkiCardPresenter presenter;
    /**
     * Holds the banner ad view added in onCreate so it can be paused, resumed and destroyed with
     * the activity lifecycle.
     */
    private AdView screenHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartingAnkiCardBindingBase binding = (StartingAnkiCardBindingBase) DataBindingUtil.setContentView(this, LayoutIds.activity_starting_anki_card);
        setupToolbar(binding.toolbar, this);

        Intent intent = getIntent();
        StudyUnit unit = intent.getParcelableExtra("unit");
        if (unit != null) {
            // The tutorial fragment comes from the layout, so it must be looked up after
            // setContentView.
            StartingTutorialFragment fragment = (StartingTutorialFragment) getSupportFragmentManager().findFragmentById(ViewIds.starting_tutorial_fragment);
            // The saved state is passed on so the presenter can restore its displayed flag after
            // recreation.
            presenter = new StartingAnkiCardPresenter(this, binding, fragment, unit, savedInstanceState);
            binding.setCard(presenter);
            screenHelper = BannerAds.addBannerAd(this);

        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        BannerAds.destroyBanner(screenHelper);
        screenHelper = null;

        if (presenter != null) {
            presenter = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuHelper.addMenu(this, menu);
        MenuHelper.addMenu(this, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            BackgroundMusicPlayer.getInstance().play(getApplicationContext());
            presenter.updateView();

            // The flag is true after the presenter opened the card or word-list screen; it is
            // cleared before the questionnaire check, so returning from that screen triggers the
            // check only once.
            if (presenter.isDisplayed()) {
                presenter.resetDisplayed();
                MainQuestionnaireDialog.maybeShowQuestionnaire(this);
            }
            BannerAds.resumeBanner(this, screenHelper);
        }
    }

    @Override
    protected void onPause() {
        BannerAds.pauseBanner(screenHelper);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            // Keeps the displayed flag across recreation; the presenter constructor reads it back
            // from the bundle.
            presenter.saveState(outState);
        }
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        if (presenter != null) {
            presenter.applyFilter(dialog);
        }
    }
}
