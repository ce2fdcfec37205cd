/*
 * Hosts the screen that starts a quiz for one study unit. onCreate binds the layout, requires a
 * unit extra, and builds a StartingQuestionPresenter from the binding, the tutorial fragment, the
 * unit and the saved state; it then adds a banner ad. Later lifecycle callbacks forward to that
 * presenter and to the banner. Filter choices made in StartingQuestionDialog reach the presenter
 * through onDismiss.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;

import androidx.databinding.DataBindingUtil;

import ads.BannerAds;
import audio.BackgroundMusicPlayer;
import base.BaseActivity;
import app.binding.QuestionBaseBinding;
import com.google.android.gms.ads.AdView;
import jp.co.garnorio.nihongo.tango.tutorial.StartingTutorialFragment;
import menu.MenuHelper;
import questionnaire.MainQuestionnaireDialog;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.study.StudyUnit;

public class StartingQuestionActivity extends BaseActivity
        implements StartingQuestionDialog.DismissListener {

    private StartingQuestionPresenter controller = null;
    private AdView screenWakeLock = null;

    @Override
    public void onDismiss(DialogInterface aDialogInterface) {
        if (controller != null) {
            // The dialog interface is handed to the presenter to save the filter choices. Nothing
            // happens if onCreate finished early and left controller null.
            controller.saveFilterSettings(aDialogInterface);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final QuestionBaseBinding binding = (QuestionBaseBinding) DataBindingUtil.setContentView(this, DrawableIds.layoutStartingQuestion);
        setupToolbar(binding.toolbar, this);

        final StudyUnit studyUnit = getIntent().getParcelableExtra("unit");
        // Without a unit, the activity finishes at once and controller stays null; onResume,
        // onDismiss and onSaveInstanceState check for that.
        if (studyUnit == null) {
            finish();
            return;
        }

        // findFragmentById returns null if the container holds no fragment, and the presenter
        // receives the value as is.
        final StartingTutorialFragment tutorialFragment = (StartingTutorialFragment) getSupportFragmentManager().findFragmentById(ViewIds.tutorialContainer);
        controller = new StartingQuestionPresenter(this, binding, tutorialFragment, studyUnit, savedInstanceState);
        binding.setQuestion(controller);

        screenWakeLock = BannerAds.addBannerAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuHelper.addMenu(this, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        BannerAds.destroyBanner(screenWakeLock);
        screenWakeLock = null;

        if (controller != null) {
            controller = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        BannerAds.pauseBanner(screenWakeLock);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When no presenter exists, none of the music, the view refresh, the questionnaire or the
        // banner resume runs.
        if(controller != null) {
            BackgroundMusicPlayer.getInstance().play(getApplicationContext());

            controller.refreshView();

            // The displayed flag is reset before the questionnaire check, so that check runs once
            // for each time the flag is set.
            if (controller.isDisplayed()) {
                controller.resetDisplayed();

                MainQuestionnaireDialog.maybeShowQuestionnaire(this);
            }

            BannerAds.resumeBanner(this, screenWakeLock);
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
