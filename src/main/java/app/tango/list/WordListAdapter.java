/*
 * Shows a list of answered questions in a RecyclerView, one row each, with the prompt, up to four
 * choice texts, the user's answer, a correct or incorrect marker, and audio controls for items
 * that support audio. A single KanaAudioLoader is created per adapter and shared with every row
 * holder. The constructor asks it to load audio around the starting item. It calls back through
 * onItemReady when an item is ready, and that row is then rebound. Each bind first sets the audio
 * controls and then picks transition names based on whether the play button ended up visible.
 * release() hands cleanup to the loader.
 */
package app.tango.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.study.Question;
import app.ui.screen.FuriganaHelper;
import audio.KanaAudioLoader;
import jp.co.garnorio.nihongo.tango.screen.common.item.ItemAdapter;
import jp.co.garnorio.nihongo.util.CheckableMaterialButton;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import base.BaseActivity;

public class WordListAdapter extends ItemAdapter implements KanaAudioLoader.ItemListener {

    private final BaseActivity activity;

    private final KanaAudioLoader presenter;

    /**
     * The items list is cleared before filling. A null words list leaves the adapter empty and
     * starts no audio loading. The position from findPositionOfItemNo(itemNo) tells the loader
     * where in the list to start.
     */
    public WordListAdapter(BaseActivity activity, BookmarkListener bookmarkListener, ArrayList<Question> words, int itemNo) {
        super(activity.getApplicationContext(), bookmarkListener);
        this.activity = activity;
        this.presenter = new KanaAudioLoader(context, this);

        items.clear();

        if (words != null) {
            items.addAll(words);
            presenter.loadAround(words, findPositionOfItemNo(itemNo));
        }
    }

    /**
     * Each status shows at most one of the play button, the spinner or the message text. Statuses
     * 3 and 7 share the text view and differ only in the string. Status 6 uses GONE for all three
     * so the row collapses, while the default case keeps space with INVISIBLE.
     */
    private void updateControls(Question kana, Button playButton, ProgressBar loader, FuriganaTextView infoText) {
        // only items of type 86 offer audio
        if (kana.getType() == 86) {
            kana.attachAudioLoader(presenter);
            switch (kana.getStatus()) {
                case 2:
                    playButton.setVisibility(View.VISIBLE);
                    loader.setVisibility(View.INVISIBLE);
                    infoText.setVisibility(View.GONE);
                    break;
                case 1:
                    playButton.setVisibility(View.INVISIBLE);
                    loader.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.GONE);
                    break;
                case 3:
                    playButton.setVisibility(View.INVISIBLE);
                    loader.setVisibility(View.INVISIBLE);
                    infoText.setVisibility(View.VISIBLE);
                    infoText.setText(context.getResources().getString(StringIds.audioFailedMessage));
                    break;
                case 7:
                    playButton.setVisibility(View.INVISIBLE);
                    loader.setVisibility(View.INVISIBLE);
                    infoText.setVisibility(View.VISIBLE);
                    infoText.setText(context.getResources().getString(StringIds.audioUnavailableMessage));
                    break;
                case 6:
                    playButton.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                    infoText.setVisibility(View.GONE);
                    break;
                default:
                    playButton.setVisibility(View.INVISIBLE);
                    loader.setVisibility(View.INVISIBLE);
                    infoText.setVisibility(View.GONE);
                    break;
            }
        } else {
            playButton.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
        }
    }

    private void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Every position reports the same layout, which matches onCreateViewHolder always inflating
     * one item layout whatever viewType it gets.
     */
    @Override
    public int getLayoutForPosition(int position) {
        return 1;
    }

    public void reload() {
        presenter.unloadAll(items);
    }

    /**
     * Every field is set on each call, including empty or null values, because holders are
     * recycled and would otherwise keep the previous row's text and transition names.
     */
    public void bindItem(final WordViewHolder holder, int rawPosition) {
        final Resources resources = context.getResources();
        final Question word = (Question) items.get(rawPosition);

        holder.word = word;
        if (word.getType() != 86) {
            holder.headline.setText(FuriganaTextView.toPlainText(word.getItem()));
        } else {
            holder.headline.setText("");
        }
        holder.reading.setText(FuriganaTextView.toPlainText(word.getChoice(0)));
        holder.meaning.setText(FuriganaTextView.toPlainText(word.getChoice(1)));
        holder.example.setText(FuriganaTextView.toPlainText(word.getChoice(2)));
        holder.note.setText(FuriganaTextView.toPlainText(word.getChoice(3)));
        String translation = word.getUserAnswer();
        // A null or empty answer shows the noAnswer string instead. The comparison below still
        // uses the raw answer, so such rows get level 0.
        if (translation == null || translation.isEmpty()) {
            translation = resources.getString(StringIds.noAnswer);
        }
        holder.translation.setText(translation);

        if (word.getCorrectAnswer().equals(word.getUserAnswer())) {
            holder.statusIcon.getBackground().setLevel(1); // 1 = answered correctly
        } else {
            holder.statusIcon.getBackground().setLevel(0);
        }
        holder.statusIcon.invalidate();

        holder.wordText.setText(word.getCorrectAnswer());
        // This must run before the transition-name block, which reads the play button visibility
        // set here.
        updateControls(word, holder.voiceButton, holder.progressBar, holder.accentView);
        String headTransName;
        String voiceTransName;
        String tagTransName;
        String statusTransName;

        // Rows with a visible play button share transitions through the correct answer on the word
        // text, voice button and status icon. Other rows use the item text on the headline and
        // status icon. For a correct answer "neko", the names would be "neko", "neko_voice" and
        // "neko_seigo". Views not taking part get a null name.
        if (holder.voiceButton.getVisibility() == View.VISIBLE) {
            headTransName = null;
            tagTransName = word.getCorrectAnswer();
            voiceTransName = tagTransName + "_voice";
            statusTransName = tagTransName + "_seigo";
        } else {
            headTransName = word.getItem();
            tagTransName = null;
            voiceTransName = null;
            statusTransName = headTransName + "_seigo";
        }
        holder.headline.setTransitionName(headTransName);
        holder.wordText.setTransitionName(tagTransName);
        holder.voiceButton.setTransitionName(voiceTransName);
        holder.statusIcon.setTransitionName(statusTransName);
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        itemView = inflater.inflate(LayoutIds.questionResultItem, parent, false);
        return new WordViewHolder(activity.getApplicationContext(), itemView, presenter);
    }

    public void release() {
        presenter.release();
    }

    /**
     * Only the first item equal to the ready item is refreshed. notifyItemChanged is posted
     * through runOnUiThread so the RecyclerView is only touched on the main thread.
     */
    @Override
    public void onItemReady(KanaAudioLoader.AudioItem item) {
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index).equals(item)) {
                final int position = index;
                activity.runOnUiThread(() -> refreshItem(position));
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((WordViewHolder) viewHolder, position);
    }

    /**
     * Caches the row's views once per inflated layout. The word field is reassigned on every bind,
     * so it always refers to the row currently shown.
     */
    static class WordViewHolder extends BaseViewHolder {
        private final TextView headline;
        private final TextView reading;
        private final TextView meaning;
        private final TextView example;
        private final TextView note;
        private final FuriganaTextView translation;
        private final FuriganaTextView wordText;
        private final View statusIcon;
        private final Button voiceButton;
        private final ProgressBar progressBar;
        private final FuriganaTextView accentView;
        private Question word;

        private WordViewHolder(Context context, View view, KanaAudioLoader presenter) {
            super(view, (CheckableMaterialButton) view.findViewById(ViewIds.bookmarkButton), (Button) view.findViewById(ViewIds.actionButton));
            headline = view.findViewById(ViewIds.headline);
            reading = view.findViewById(ViewIds.reading);
            meaning = view.findViewById(ViewIds.meaning);
            example = view.findViewById(ViewIds.example);
            note = view.findViewById(ViewIds.note);
            translation = view.findViewById(ViewIds.translation);
            statusIcon = view.findViewById(ViewIds.statusIcon);
            wordText = view.findViewById(ViewIds.wordText);
            voiceButton = view.findViewById(ViewIds.voiceButton);
            // The listener is attached once at creation but reads word only when clicked. After
            // recycling it therefore plays the key of whichever question was bound last.
            voiceButton.setOnClickListener(v -> onVoiceClick(presenter, v));
            progressBar = view.findViewById(ViewIds.progressBar);
            accentView = view.findViewById(ViewIds.accentView);
            // The furigana style is applied once to the whole inflated row here, not again on each
            // bind.
            FuriganaHelper.applyFuriganaStyle(context, view);
        }

        private void onVoiceClick(KanaAudioLoader presenter, View v) {
            presenter.playKana(word.getKey());
        }
    }
}
