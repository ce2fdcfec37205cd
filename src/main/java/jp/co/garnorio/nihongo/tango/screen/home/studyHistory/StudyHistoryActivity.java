/*
 * Hosts the detail screen for one day of study. It reads the month, day and ScoreRecord that
 * HomeController.openStudyHistory puts in the Intent and hands them to a StudyHistoryPresenter,
 * which is bound as the layout's view model. The presenter's share action is added to the options
 * menu. The toolbar is registered as the share tutorial target and that tutorial is shown on every
 * resume. A banner ad's pause, resume and destroy follow the activity lifecycle.
 */
package jp.co.garnorio.nihongo.tango.screen.home.studyHistory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;

import androidx.databinding.DataBindingUtil;

import ads.BannerAds;

import audio.BackgroundMusicPlayer;

import com.google.android.gms.ads.AdView;

import base.BaseActivity;

import app.binding.StudyHistoryHomeBinding;

import highlight.HighlightSource;

import menu.MenuHelper;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.StringIds;

import app.study.ScoreRecord;

public class StudyHistoryActivity extends BaseActivity {

  private StudyHistoryPresenter presenter;
  private StudyHistoryTutorialFragment tutorialFragment;
  private AdView adView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StudyHistoryHomeBinding binding =
        DataBindingUtil.setContentView(this, DrawableIds.STUDY_HISTORY_HOME);
    setupToolbar(binding.toolbar, this);

    Intent intent = getIntent();
    // Missing extras give -1 for month and day and a null record, in which case the presenter
    // shows zero values.
    int month = intent.getIntExtra("month", -1);
    int day = intent.getIntExtra("day", -1);
    ScoreRecord h = intent.getParcelableExtra("studyHistory");

    tutorialFragment =
        (StudyHistoryTutorialFragment) getSupportFragmentManager().findFragmentById(StringIds.TUTORIAL_FRAGMENT);
    // The tutorial fragment is optional; without it no target is registered and onResume skips the
    // tutorial.
    if (tutorialFragment != null) {
      Context context = getApplicationContext();
      Resources resources = getResources();
      int tutorialMargin = resources.getDimensionPixelSize(DimenIds.TUTORIAL_OFFSET);
      tutorialFragment.registerTarget(
          "share",
          HighlightSource.create(
              context,
              binding.toolbar,
              1,
              -tutorialMargin,
              0,
              tutorialMargin,
              tutorialMargin));
    }

    presenter = new StudyHistoryPresenter(this, binding, month, day, h);
    binding.setViewModel(presenter);
    adView = BannerAds.addBannerAd(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    boolean ret = super.onCreateOptionsMenu(menu);

    // The presenter acts as the MenuHelper listener that supplies share text and title. It is null
    // after onDestroy, so no share action is added then.
    if (presenter != null && MenuHelper.addShareAction(this, menu, presenter) != null) {
      ret = true;
    }

    return ret;
  }

  @Override
  protected void onDestroy() {
    // The banner is destroyed before the references are dropped and before the superclass teardown
    // runs.
    BannerAds.destroyBanner(adView);
    adView = null;
    presenter = null;
    tutorialFragment = null;
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    BannerAds.pauseBanner(adView);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Rebuilding the menu on every resume lets the share action read the latest presenter data.
    invalidateOptionsMenu();
    BackgroundMusicPlayer.getInstance().play(getApplicationContext());
    if (tutorialFragment != null) {
      tutorialFragment.showShareTutorial();
    }
    BannerAds.resumeBanner(this, adView);
  }
}
