/*
 * Backs the general feedback form. The constructor keeps the soft keyboard hidden and applies
 * furigana styling to the whole layout. The close handler just finishes the screen. The submit
 * handler wraps the typed text in a JSON body with type "other", sends it through FeedbackEmail
 * and then closes.
 */
package jp.co.garnorio.nihongo.tango.screen.feedback;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.net.FeedbackEmail;

import base.BaseActivity;

import app.binding.FeedbackBaseBinding;

import app.startup.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import res.R;

import app.ui.screen.FuriganaHelper;

public class FeedbackController {
	private final BaseActivity activity;
	private final FeedbackBaseBinding binding;

	FeedbackController(FeedbackActivity activity, FeedbackBaseBinding binding) {
		this.activity = activity;
		this.binding = binding;

		Window window = activity.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		FuriganaHelper.applyFuriganaStyle(activity.getApplicationContext(), binding.coordinatorLayout);
	}

	public void onCloseClick(View view) {
		activity.finish();
	}

	public void onSubmitClick(View view) {
		String answer = binding.answerInput.getText().toString();
		// An empty answer does nothing: no email is sent and the screen stays open. Text made only
		// of spaces is not empty, so it is still sent.
		if (!answer.isEmpty()) {
			JSONObject body = new JSONObject();
			try {
				body.put("feedbackType", "other");
				body.put("feedback", answer);

				new FeedbackEmail(activity, body).sendEmail();
			}
			catch (JSONException e) {
				// If building the JSON fails, the error is logged and a snackbar is requested, but
				// the finish call below still runs, so the screen closes either way.
				Logger.logErrorWithThrowable(this, "Error.", e);
				activity.showSnackbar(binding.coordinatorLayout, R.string.error_message, 0);
			}
			activity.finish();
		}
	}
}
