/*
 * Holds the single rotate-button tip of the study screen and shows it on request while the
 * fragment is created and attached.
 */
package jp.co.garnorio.nihongo.tango.tutorial;

import android.os.Bundle;

public class StudyTutorialFragment extends TutorialOverlayFragment {

    private static final String[][] STEPS_CONFIG = {
        {"tutorialAC1", "bottom", "bottom2", "bottom"}
    };

    private TutorialStep[] steps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        steps = createSteps("a", STEPS_CONFIG);
    }

    @Override
    public void onDestroy() {
        steps = null;
        super.onDestroy();
    }

    /**
     * The listener is set before the checks, so it is stored even when no tip can be shown.
     */
    public void showRotateTip(TutorialOverlayFragment.TutorialListener listener) {
        setListener(listener);
        if (!isAdded() || steps == null) {
            return;
        }
        showStep(steps[0], "rotateButton");
    }
}
