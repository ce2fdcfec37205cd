/*
 * Holds the one-step tutorial for the word list: onCreate builds the step under the prefix "wl",
 * and showLevelMeterTutorial shows it against the target registered as "levelMeter".
 */
package jp.co.garnorio.nihongo.tango.screen.wordList;

import android.os.Bundle;

import jp.co.garnorio.nihongo.tango.tutorial.TutorialOverlayFragment;
import jp.co.garnorio.nihongo.tango.tutorial.TutorialStep;

public class WordListTutorialFragment extends TutorialOverlayFragment
{
	private static final String[][] tutorialSteps = new String[][]
		{
			{
				"tutorialWordList1", // word list
				"bottom", "left", "right"
			}
		};
	private TutorialStep[] tutorialViews;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.tutorialViews = this.createSteps("wl", tutorialSteps);
	}

	@Override
	public void onDestroy()
	{
		this.tutorialViews = null;
		super.onDestroy();
	}

	void showLevelMeterTutorial()
	{
		// Skips showing while the fragment is detached, or before onCreate or after onDestroy,
		// when the steps are null.
		if (this.isAdded() && this.tutorialViews != null)
		{
			this.showStep(this.tutorialViews[0], "levelMeter");
		}
	}
}
