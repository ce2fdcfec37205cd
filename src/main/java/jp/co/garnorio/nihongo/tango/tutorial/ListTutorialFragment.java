/*
 * Chooses the list-screen tutorial tips from the plan type and the class of the hosting activity.
 * On plan type 0 it chains them, so each later tip needs the earlier showStep result to be 2.
 */
package jp.co.garnorio.nihongo.tango.tutorial;

import android.content.Context;
import android.os.Bundle;

import base.BaseActivity;
import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.resultList.AcResultListActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.result.QuestionResultActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.resultList.QuestionResultListActivity;
import app.startup.Settings;

public class ListTutorialFragment extends TutorialOverlayFragment {

    /**
     * Rows hold key, placement, anchor side and arrow side; steps[0] is the item-bookmark tip,
     * steps[1] the feedback-button tip and steps[2] the share tip.
     */
    private static final String[][] STEPS_CONFIG = {
        {"tutorialList3", "bottom", "left", "left"},
        {"tutorialList4", "top", "top", "top"},
        {"tutorialList6", "bottom", "left", "left"}
    };

    private TutorialStep[] steps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        steps = createSteps("l", STEPS_CONFIG);
    }

    @Override
    public void onDestroy() {
        steps = null;
        super.onDestroy();
    }

    public void showTipIfNeeded() {
        if (!isAdded()) {
            return;
        }
        if (steps == null) {
            return;
        }
        // The cast requires the host to be a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        Context appContext = activity.getApplicationContext();
        if (Settings.getPlanType(appContext) == 0) {
            // On the three result screens the bookmark tip must return 2 before the feedback tip
            // is tried; on any other screen the feedback tip is tried directly.
            if (activity instanceof AcResultListActivity || activity instanceof QuestionResultListActivity
                || activity instanceof QuestionResultActivity) {
                if (showStep(steps[0], "itemBookmark") != 2) {
                    return;
                }
            }
            showFeedbackTip(activity);
        } else {
            // Other plans show only the share tip, and only on the two result-list screens.
            if (!(activity instanceof AcResultListActivity) && !(activity instanceof QuestionResultListActivity)) {
                return;
            }
            showStep(steps[2], "share");
        }
    }

    /**
     * The share tip follows only when the feedback tip returned 2 and the host is a result-list
     * screen, so QuestionResultActivity stops after the feedback tip.
     */
    private void showFeedbackTip(BaseActivity activity) {
        if (showStep(steps[1], "feedbackButton") != 2) {
            return;
        }
        if (!(activity instanceof AcResultListActivity) && !(activity instanceof QuestionResultListActivity)) {
            return;
        }
        showStep(steps[2], "share");
    }
}
