/*
 * Shows tips on the starting screens of the two study modes after a background StudyHistoryCheck
 * reports true. startCheck launches the check, and onResult passes its Boolean to showTip. showTip
 * picks the AC or Q variant of the not-correct tip by the hosting activity and offers it only
 * while the other variant has no recorded time, so only the variant reached first is shown.
 */
package jp.co.garnorio.nihongo.tango.tutorial;

import android.content.Context;
import android.os.Bundle;

import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard.StartingAnkiCardActivity;
import app.loader.BackgroundTask;
import app.loader.StudyHistoryCheck;

public class StartingTutorialFragment extends TutorialOverlayFragment implements BackgroundTask.Callback {

    /**
     * steps[0] and steps[1] are the AC and Q variants of the not-correct tip, and steps[2] is the
     * word-output tip.
     */
    private static final String[][] STEPS_CONFIG = {
        {"tutorialStarting2AC", "bottom", "bottom2", "bottom"},
        {"tutorialStarting2Q", "bottom", "bottom2", "bottom"},
        {"tutorialStarting3", "top", "bottom2", "bottom"}
    };

    private TutorialStep[] steps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        steps = createSteps("st", STEPS_CONFIG);
    }

    @Override
    public void onDestroy() {
        steps = null;
        super.onDestroy();
    }

    public void startCheck() {
        if (!isAdded()) {
            return;
        }
        Context context = getActivity();
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        new StudyHistoryCheck(appContext, this).execute();
    }

    @Override
    public void onResult(BackgroundTask task, Object result) {
        Boolean studyType = (Boolean) result;
        showTip(task, studyType);
    }

    public void showTip(BackgroundTask task, Boolean studyType) {
        // A null or false result, or a destroyed fragment, shows nothing.
        if (steps == null || studyType == null || !studyType) {
            return;
        }
        StudyHistoryCheck studyHistoryCheck = (StudyHistoryCheck) task;
        if (getActivity() instanceof StartingAnkiCardActivity) {
            if (studyHistoryCheck.getStudyType11()) {
                // A last-shown time of 0 means steps[1] was never recorded, so the not-correct tip
                // is offered here; once steps[1] has been shown, only the word-output tip is
                // tried.
                if (steps[1].getLastShown(appContext) == 0) {
                    // The word-output tip follows only when the not-correct tip returned 2.
                    if (showStep(steps[0], "notCorrect") != 2) {
                        return;
                    }
                    showStep(steps[2], "wordOutput");
                } else {
                    showStep(steps[2], "wordOutput");
                }
            }
        } else {
            // Other starting screens need study type 21 and show only the steps[1] variant, and
            // only if steps[0] was never shown.
            if (studyHistoryCheck.getStudyType21()) {
                if (steps[0].getLastShown(appContext) == 0) {
                    showStep(steps[1], "notCorrect");
                }
            }
        }
    }
}
