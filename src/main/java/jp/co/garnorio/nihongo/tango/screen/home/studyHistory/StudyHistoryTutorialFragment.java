/*
 * Provides a one-step overlay tutorial for the study-history share action. The steps are built
 * from tutorialData in onCreate and cleared in onDestroy. showShareTutorial shows the first step
 * on the "share" target only while the fragment is attached and the steps exist.
 */
package jp.co.garnorio.nihongo.tango.screen.home.studyHistory;

import android.os.Bundle;

import jp.co.garnorio.nihongo.tango.tutorial.TutorialOverlayFragment;
import jp.co.garnorio.nihongo.tango.tutorial.TutorialStep;

public class StudyHistoryTutorialFragment extends TutorialOverlayFragment {

  private static final String[][] tutorialData = {{
    "tutorialStudyHistory1",
    "bottom",
    "left",
    "left"
  }};

  private TutorialStep[] steps;

  @Override
  public void onCreate(Bundle _savedInstanceState) {
    super.onCreate(_savedInstanceState);
    steps = createSteps("sh", tutorialData);
  }

  @Override
  public void onDestroy() {
    steps = null;
    super.onDestroy();
  }

  void showShareTutorial() {
    if (isAdded()) {
      TutorialStep[] steps = this.steps;
      if (steps != null) {
        showStep(steps[0], "share");
      }
    }
  }
}
