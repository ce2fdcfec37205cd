/*
 * Shows one vocabulary word passed in the launching intent, with a field for feedback about it. A
 * FeedbackOnWordController fills the views and handles the clicks. If the intent carries no word,
 * the activity finishes at once. On finish it returns the word's number and current bookmark state
 * as RESULT_OK so the caller can refresh that item. On destroy it releases the controller's audio
 * loader.
 */
package jp.co.garnorio.nihongo.tango.screen.feedbackOnWord;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import base.BaseActivity;

import app.binding.FeedbackOnWordBaseBinding;

import menu.MenuHelper;

import app.study.VocabWord;

import res.R;

public class FeedbackOnWordActivity extends BaseActivity {
	private FeedbackOnWordBaseBinding binding;
	private VocabWord word;
	private FeedbackOnWordController presenter;

	@Override
	public void finish() {
		// A result is set only when a word was loaded; when onCreate finishes early for a missing
		// extra, the default result stands.
		if (word != null) {
			Intent data = new Intent();
			data.putExtra("itemNo", word.getWordNo());
			// The controller's bookmark toggle changes this same VocabWord object, so the caller
			// receives the state as last toggled.
			data.putExtra("bookmarkStatus", word.isBookmarked());
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback_on_word);
		setupToolbar(binding.toolbar, this);

		Intent intent = getIntent();
		word = intent.getParcelableExtra("word");
		if (word != null) {
			// This is a View visibility constant for the two oboeta line views; it defaults to
			// GONE when the caller omits it.
			int oboetaLineVisible = intent.getIntExtra("oboetaLineVisible", View.GONE);
			presenter = new FeedbackOnWordController(this, binding, word, oboetaLineVisible);
			binding.setFeedbackWord(presenter);
		}
		else
			finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuHelper.addMenu(this, menu);

		return true;
	}

	@Override
	protected void onDestroy() {
		// The presenter is null when onCreate finished early without a word, hence the check.
		if (presenter != null) {
			presenter.release();
			presenter = null;
		}
		binding = null;
		word = null;
		super.onDestroy();
	}
}
