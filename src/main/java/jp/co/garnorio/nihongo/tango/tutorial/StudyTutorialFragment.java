package jp.co.garnorio.nihongo.tango.tutorial;

import android.os.Bundle;

public class StudyTutorialFragment extends TutorialOverlayFragment {

    private static final String[][] STEPS_CONFIG = {
        {"tutorialAC1", "bottom", "bottom2", "bottom"}
    };

    private TutorialStep[] steps;

    @Override
    public void C0(Bundle savedInstanceState) {
        super.C0(savedInstanceState);
        steps = createSteps("a", STEPS_CONFIG);
    }

    @Override
    public void H0() {
        steps = null;
        super.H0();
    }

    public void showRotateTip(TutorialOverlayFragment.TutorialListener listener) {
        setListener(listener);
        if (!m0() || steps == null) {
            return;
        }
        showStep(steps[0], "rotateButton");
    }
}
