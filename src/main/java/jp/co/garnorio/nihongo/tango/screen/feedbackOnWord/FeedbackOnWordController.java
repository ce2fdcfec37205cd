/*
 * Fills the word-feedback screen with one VocabWord's details and drives four audio playback
 * slots, "0" to "3", through a KanjiAudioLoader. The constructor looks up the views and binds the
 * readings, examples, bookmark, score and oboeta levels. It then has the word refresh each slot's
 * voice status from the loader and shows the matching button or progress bar. Later readiness
 * reports reach onItemReady and are redrawn on the UI thread. Submit emails the feedback with a
 * snapshot of the word's fields. release must be called to unload the word and free the loader.
 */
package jp.co.garnorio.nihongo.tango.screen.feedbackOnWord;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.net.FeedbackEmail;

import audio.KanjiAudioLoader;

import base.BaseActivity;

import app.binding.FeedbackOnWordBaseBinding;

import jp.co.garnorio.nihongo.util.CheckableMaterialButton;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

import app.startup.Logger;

import app.study.VocabWord;

import org.json.JSONException;
import org.json.JSONObject;

import res.R;

import app.study2.BookmarkUpdate;

import app.ui.screen.FuriganaHelper;

public class FeedbackOnWordController implements KanjiAudioLoader.ItemListener {
	private final BaseActivity activity;
	private final FeedbackOnWordBaseBinding binding;
	private final VocabWord word;
	private final KanjiAudioLoader soundPlayer;

	private final Button button0;
	private final Button button1;
	private final Button button2;
	private final Button button3;
	private final ProgressBar progress0;
	private final ProgressBar progress1;
	private final ProgressBar progress2;
	private final ProgressBar progress3;
	private final FuriganaTextView messageView;

	FeedbackOnWordController(FeedbackOnWordActivity activity, FeedbackOnWordBaseBinding binding, final VocabWord word, int oboetaLineVisible) {
		this.activity = activity;
		this.binding = binding;
		this.word = word;

		Context appContext = activity.getApplicationContext();
		// The loader gets this controller as its listener, so its readiness reports come back
		// through onItemReady; loading starts before the slots are first drawn below.
		soundPlayer = new KanjiAudioLoader(appContext, this);
		soundPlayer.loadItem(word);

		TextView wordView = activity.findViewById(R.id.word_text);
		TextView yomiView = activity.findViewById(R.id.yomi_text);
		TextView accentView = activity.findViewById(R.id.accent_text);
		TextView yakuView = activity.findViewById(R.id.yaku_text);
		TextView hinshiView = activity.findViewById(R.id.hinshi_text);
		ViewGroup example1DetailView = activity.findViewById(R.id.example1_layout);
		ViewGroup example2DetailView = activity.findViewById(R.id.example2_layout);
		ViewGroup example3DetailView = activity.findViewById(R.id.example3_layout);
		FuriganaTextView example1View = activity.findViewById(R.id.example1_text);
		FuriganaTextView example2View = activity.findViewById(R.id.example2_text);
		FuriganaTextView example3View = activity.findViewById(R.id.example3_text);
		TextView example1YakuView = activity.findViewById(R.id.example1_yaku_text);
		TextView example2YakuView = activity.findViewById(R.id.example2_yaku_text);
		TextView example3YakuView = activity.findViewById(R.id.example3_yaku_text);
		TextView levelView = activity.findViewById(R.id.level_text);
		CheckableMaterialButton bookmarkButton = activity.findViewById(R.id.bookmark_button);
		View statusIcon = activity.findViewById(R.id.status_icon);
		View oboetaLineView0 = activity.findViewById(R.id.oboeta_line0);
		oboetaLineView0.setVisibility(oboetaLineVisible);
		View oboetaLineView1 = activity.findViewById(R.id.oboeta_line1);
		oboetaLineView1.setVisibility(oboetaLineVisible);

		Button resetButton = activity.findViewById(R.id.reset_button);
		// The reset button is always hidden on this screen.
		resetButton.setVisibility(View.GONE);

		button0 = activity.findViewById(R.id.play_button0);
		button0.setOnClickListener(v -> onButton0Click(word, v));
		button1 = activity.findViewById(R.id.play_button1);
		button1.setOnClickListener(v -> onButton1Click(word, v));
		button2 = activity.findViewById(R.id.play_button2);
		button2.setOnClickListener(v -> onButton2Click(word, v));
		button3 = activity.findViewById(R.id.play_button3);
		button3.setOnClickListener(v -> onButton3Click(word, v));
		progress0 = activity.findViewById(R.id.play_progress0);
		progress1 = activity.findViewById(R.id.play_progress1);
		progress2 = activity.findViewById(R.id.play_progress2);
		progress3 = activity.findViewById(R.id.play_progress3);

		View b = activity.findViewById(R.id.hidden_view1);
		// These views are INVISIBLE rather than GONE, so they still keep their layout space.
		b.setVisibility(View.INVISIBLE);
		b = activity.findViewById(R.id.hidden_view2);
		b.setVisibility(View.INVISIBLE);
		b = activity.findViewById(R.id.hidden_view3);
		b.setVisibility(View.INVISIBLE);
		messageView = activity.findViewById(R.id.message_text);
		// The message line stays hidden until some slot reports status 3 or 7 in updateSlotView.
		messageView.setVisibility(View.GONE);

		Resources r = appContext.getResources();
		String separator = r.getString(R.string.separator);
		StringBuilder sb = new StringBuilder();

		// 単語
		wordView.setText(word.getWord());

		// 読み
		sb.setLength(0);
		// For example, with yomi1 "a", yomi2 "b" and separator "/", the result is "a/b"; a null or
		// empty yomi2 leaves just "a".
		sb.append(word.getYomi1());
		appendIfPresent(sb, word.getYomi2(), separator);

		yomiView.setText(sb.toString());

		// アクセント
		accentView.setText(word.getAccent());

		// 訳
		yakuView.setText(word.getYaku());

		// 品詞
		sb.setLength(0);
		// The same joining rule applies to up to three part-of-speech values; an empty second or
		// third value adds no separator.
		sb.append(word.getHinshi1());
		appendIfPresent(sb, word.getHinshi2(), separator);
		appendIfPresent(sb, word.getHinshi3(), separator);

		hinshiView.setText(sb.toString());

		// 例文
		bindExample(example1DetailView, example1View, example1YakuView,
				word.getExample1(), word.getExampleYaku1());

		bindExample(example2DetailView, example2View, example2YakuView,
				word.getExample2(), word.getExampleYaku2());

		bindExample(example3DetailView, example3View, example3YakuView,
				word.getExample3(), word.getExampleYaku3());

		// 級
		levelView.setText(word.getJlptLevel());

		// ブックマーク
		bookmarkButton.setChecked(word.isBookmarked());
		// Toggling updates the shared word in place and schedules a BookmarkUpdate; the activity
		// passes the new state back in finish.
		bookmarkButton.setOnCheckedChangeListener(
				(view, isChecked) -> onBookmarkToggled(word, appContext, view, isChecked));

		// 正答率
		statusIcon.getBackground().setLevel(word.getSeitouritsuScore());

		// 覚えたレベル
		if (word.isSeigo()) {
			oboetaLineView0.getBackground().setLevel(1);
		}
		else {
			oboetaLineView0.getBackground().setLevel(0);
		}

		// Each slot's status is refreshed from the loader before its first drawing; later changes
		// arrive through onItemReady.
		initSlot(word, "0");
		initSlot(word, "1");
		initSlot(word, "2");
		initSlot(word, "3");

		Window window = activity.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		FuriganaHelper.applyFuriganaStyle(appContext, binding.coordinatorLayout);
	}

	/**
	 * The separator and value are appended only when the value is non-null and non-empty, so a
	 * missing part never leaves a dangling separator.
	 */
	private void appendIfPresent(StringBuilder stringBuilder, String value, String separator) {
		if (value != null && !value.isEmpty()) {
			stringBuilder.append(separator);
			stringBuilder.append(value);
		}
	}

	private void initSlot(VocabWord w, String slot) {
		w.updateVoiceStatus(soundPlayer, slot);
		updateSlotView(w, slot);
	}

	/**
	 * Plays slot "0" for this word's number; the other three handlers differ only in the slot key.
	 */
	private void onButton0Click(VocabWord word, View v) {
		soundPlayer.playKanji(word.getWordNo(), "0");
	}

	private void onButton1Click(VocabWord word, View v) {
		soundPlayer.playKanji(word.getWordNo(), "1");
	}

	private void onButton2Click(VocabWord word, View v) {
		soundPlayer.playKanji(word.getWordNo(), "2");
	}

	private void onButton3Click(VocabWord word, View v) {
		soundPlayer.playKanji(word.getWordNo(), "3");
	}

	private static void onBookmarkToggled(VocabWord word, Context appContext, CheckableMaterialButton boomarkButton,
	                                      boolean isChecked) {
		word.setBookmarked(isChecked);
		new BookmarkUpdate(appContext, word).schedule();
	}

	private void updateSlotOnUi(VocabWord w, String slot) {
		updateSlotView(w, slot);
	}

	/**
	 * A group is shown only when its example text is present. With example "X" and an empty
	 * translation, the detail group and example are shown and the code falls through to hide only
	 * the translation. With an empty example, the whole group is hidden and the translation view
	 * is hidden too.
	 */
	private void bindExample(ViewGroup detailView, FuriganaTextView exampleView, TextView exampleYakuView,
	                         String example, String exampleYaku) {
		if (example != null && !example.isEmpty()) {
			exampleView.setText(example);
			exampleYakuView.setText(exampleYaku);

			detailView.setVisibility(View.VISIBLE);
			exampleView.setVisibility(View.VISIBLE);
			if (exampleYaku != null && !exampleYaku.isEmpty()) {
				exampleYakuView.setVisibility(View.VISIBLE);
				return;
			}
		}
		else {
			detailView.setVisibility(View.GONE);
			exampleView.setVisibility(View.GONE);
		}

		exampleYakuView.setVisibility(View.GONE);
	}

	/**
	 * Maps a slot key to its button and progress bar, then picks their visibility from the word's
	 * voice status for that slot. Status 1 shows the spinner and 2 the play button. Status 3 hides
	 * both and shows the error message, while 6 removes both from the layout. Any other value
	 * hides both, and 7 also shows a notice. An unknown slot key does nothing. Once shown, the
	 * message is never hidden again by this method.
	 */
	private void updateSlotView(VocabWord w, String slot) {
		Button button;
		ProgressBar progressBar;
		switch (slot) {
			case "0":
				button = button0;
				progressBar = progress0;
				break;
			case "1":
				button = button1;
				progressBar = progress1;
				break;
			case "2":
				button = button2;
				progressBar = progress2;
				break;
			case "3":
				button = button3;
				progressBar = progress3;
				break;
			default:
				button = null;
				progressBar = null;
				break;
		}

		if (button != null) {
			int sub = w.getVoiceStatus(slot);
			switch (sub) {
				case 1:
					button.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					break;
				case 2:
					button.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					break;
				case 3:
					button.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					messageView.setText(activity.getResources().getString(R.string.voice_error_message));
					messageView.setVisibility(View.VISIBLE);
					break;
				case 6:
					button.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					break;
				default:
					button.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					if (sub == 7) {
						messageView.setText(activity.getResources().getString(R.string.voice_notice_message));
						messageView.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	}

	@Override
	public void onItemReady(VocabWord word, String slot) {
		// runOnUiThread runs the update at once when already on the main thread and posts it
		// otherwise, so views are only touched on the UI thread.
		activity.runOnUiThread(() -> updateSlotOnUi(word, slot));
	}

	void release() {
		// The word is unloaded while the loader is still live, and only then is the loader itself
		// released.
		soundPlayer.unloadItem(word);
		soundPlayer.release();
	}

	public void onCloseClick(View view) {
		activity.finish();
	}

	public void onSubmitClick(View view) {
		String answer = binding.wordInput.getText().toString();
		// Empty input does nothing and leaves the screen open.
		if (!answer.isEmpty()) {
			JSONObject body = new JSONObject();
			try {
				body.put("feedbackType", "word");
				// With org.json, putting a null value removes the key, so missing fields such as
				// yomi2 or hinshi3 are simply absent from the body.
				body.put("tangoNo", word.getWordNo());
				body.put("word", word.getWord());
				body.put("yomi1", word.getYomi1());
				body.put("yomi2", word.getYomi2());
				body.put("yaku", word.getYaku());
				body.put("hinshi1", word.getHinshi1());
				body.put("hinshi2", word.getHinshi2());
				body.put("hinshi3", word.getHinshi3());
				body.put("reibun1", word.getExample1());
				body.put("reibun2", word.getExample2());
				body.put("reibun3", word.getExample3());
				body.put("reibunYaku1", word.getExampleYaku1());
				body.put("reibunYaku2", word.getExampleYaku2());
				body.put("reibunYaku3", word.getExampleYaku3());
				body.put("jlptLevel", word.getJlptLevel());
				body.put("feedback", answer);

				new FeedbackEmail(activity, body).sendEmail();
			}
			catch (JSONException e) {
				// On a JSON error no email is sent, but finish below still closes the screen.
				Logger.logErrorWithThrowable(this, "Error.", e);
				activity.showSnackbar(binding.coordinatorLayout, R.string.error_message, 0);
			}
			activity.finish();
		}
	}
}
