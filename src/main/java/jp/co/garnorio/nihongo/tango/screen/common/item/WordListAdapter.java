/*
 * Shows vocabulary words as RecyclerView rows and manages the kanji audio and bookmark state of
 * each row. The item list inherited from ItemAdapter changes through addItems for neighbouring
 * pages, and through insertItems, removeItems, replaceItems and setItems; words these calls drop
 * have their audio unloaded in KanjiAudioLoader. bindItem fills a holder's views and moves the
 * loader's window to the bound position. It then sets the button, spinner or message of each of
 * the four voice options from the word's voice status. The loader reports audio changes through
 * onItemReady, which re-binds the matching row on the UI thread, and BookmarkLoader results come
 * back through onResult to update bookmark flags.
 */
package jp.co.garnorio.nihongo.tango.screen.common.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import audio.KanjiAudioLoader;
import base.BaseActivity;
import jp.co.garnorio.nihongo.tango.screen.feedbackOnWord.FeedbackOnWordActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import app.loader.BackgroundTask;
import app.loader.BookmarkLoader;
import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.study.VocabWord;
import app.ui.screen.CopyTextHelper;
import app.ui.screen.FuriganaHelper;

/**
 * 単語リストアダプタ。
 */
public class WordListAdapter extends ItemAdapter<WordListAdapter.WordViewHolder, VocabWord>
    implements KanjiAudioLoader.ItemListener, BackgroundTask.Callback {

    /**
     * Used to post row refreshes to the UI thread, and passed to each holder for the copy buttons
     * and for starting the feedback screen.
     */
    private final BaseActivity activity;
    /**
     * A View visibility constant applied to the seigo icon and the oboeta line of every created
     * row, and sent on to the feedback screen.
     */
    private final int oboetaLineVisibility;
    /**
     * Scratch buffer shared by every bindItem call; it is cleared with setLength(0) before each
     * use, so bindings must not overlap.
     */
    private final StringBuilder builder;
    private final String separator;
    private final KanjiAudioLoader audio;

    /**
     * コンストラクタ。
     */
    WordListAdapter(BaseActivity activity, int oboetaLineVisibility, BookmarkListener listener) {
        super(activity.getApplicationContext(), listener);
        this.activity = activity;
        this.oboetaLineVisibility = oboetaLineVisibility;
        separator = context.getResources().getString(StringIds.itemSeparator);
        builder = new StringBuilder();
        // The loader gets this adapter as its ItemListener, which is how audio progress reaches
        // onItemReady.
        audio = new KanjiAudioLoader(context, this);
    }

    /**
     * Appends the separator and yomi only when yomi has text, so null or "" adds nothing; with "a"
     * already in the builder, "" leaves "a" and "b" gives "a", separator, "b".
     */
    private void appendIfNotEmpty(StringBuilder builder, String yomi) {
        if (yomi != null && !yomi.isEmpty()) {
            builder.append(separator);
            builder.append(yomi);
        }
    }

    private void updateStatusViews(VocabWord word, String option, Button button, ProgressBar progress, FuriganaTextView message) {
        // The status is refreshed from the loader before it is read, so the switch sees the
        // loader's current state for this option.
        word.updateVoiceStatus(audio, option);
        // Status 2 shows only the button, 1 shows only the progress bar, 3 and 7 hide both and
        // show the shared message, 6 removes both from layout with GONE, and any other value hides
        // both but keeps their space with INVISIBLE.
        switch (word.getVoiceStatus(option)) {
            default:
                button.setVisibility(Button.INVISIBLE);
                progress.setVisibility(ProgressBar.INVISIBLE);
                break;
            case 2:
                button.setVisibility(Button.VISIBLE);
                progress.setVisibility(ProgressBar.INVISIBLE);
                break;
            case 1:
                button.setVisibility(Button.INVISIBLE);
                progress.setVisibility(ProgressBar.VISIBLE);
                break;
            case 3:
                button.setVisibility(Button.INVISIBLE);
                progress.setVisibility(ProgressBar.INVISIBLE);
                // The message view is shared by all four options, so when several options hit 3 or
                // 7, the one bound last in bindItem sets the text; this method never hides it
                // again, which is why bindItem hides it first.
                message.setText(context.getResources().getString(StringIds.voiceUnmatched));
                message.setVisibility(FuriganaTextView.VISIBLE);
                message.forceLayout();
                break;
            case 7:
                button.setVisibility(Button.INVISIBLE);
                progress.setVisibility(ProgressBar.INVISIBLE);
                message.setText(context.getResources().getString(StringIds.voiceError));
                message.setVisibility(FuriganaTextView.VISIBLE);
                message.forceLayout();
                break;
            case 6:
                button.setVisibility(Button.GONE);
                progress.setVisibility(ProgressBar.GONE);
                break;
        }
    }

    @Override
    public int getLayoutForPosition(int position) {
        // A position outside the list yields view type 0 instead of throwing.
        if (position < 0 || position >= items.size()) {
            return 0;
        }
        // The view type is the word's page number; onCreateViewHolder ignores the type, so every
        // row still uses the same layout.
        return items.get(position).getPage();
    }

    /**
     * 単語リストを追加する。<br>
     * 直前や直後のページである場合のみ追加に対応している。
     *
     * @param words　単語リスト
     */
    void addItems(List<VocabWord> words) {
        // A null or empty batch leaves the list and notifications untouched.
        if (words == null || words.size() == 0) {
            return;
        }
        // The whole batch is treated as one page, taken from its first word.
        int page = words.get(0).getPage();
        int numItems = items.size();
        // An empty list accepts a batch from any page.
        if (numItems == 0) {
            items.addAll(words);
            notifyDataSetChanged();
        } else {
            // Only a page next to the held range is merged: with pages 3 to 5 held, page 2 is
            // prepended, page 6 is appended and page 8 is ignored.
            if (page == items.get(0).getPage() - 1) {
                // 直前のページである
                items.addAll(0, words);
                notifyItemRangeInserted(0, words.size());
                // 300件を超えた分を末尾から削除する。
                while (items.size() > 300) {
                    int index = items.size() - 1;
                    VocabWord word = items.remove(index);
                    audio.unloadItem(word);
                    notifyItemRemoved(index);
                }
            } else if (page == items.get(numItems - 1).getPage() + 1) {
                // 直後のページである
                items.addAll(words);
                notifyItemRangeInserted(numItems, words.size());
                // 300件を超えた分を先頭から削除する。
                while (items.size() > 300) {
                    VocabWord word = items.remove(0);
                    audio.unloadItem(word);
                    notifyItemRemoved(0);
                }
            }
        }
    }

    /**
     * リストを開放する。
     */
    public void releaseAll() {
        // Only unloads audio for the current words; the list itself is left as is.
        audio.unloadAll(items);
    }

    // WordListFragmentの方から呼ばれる。
    int insertItems(List<VocabWord> items2, VocabWord refwordIn, int position) {
        // Inserts items2 just before the first item equal to refwordIn, or at the end when
        // refwordIn is null or not found, and returns the current position adjusted for the shift.
        VocabWord refword = refwordIn;

        // 位置を索引する。
        int insertPos = 0;
        if (refword == null) {
            insertPos = items.size();
        } else {
            // When no item equals refword, insertPos stops at the list size and the batch is
            // appended.
            while (insertPos < items.size() && !items.get(insertPos).equals(refword)) {
                insertPos++;
            }
        }

        // データを挿入する。
        items.addAll(insertPos, items2);
        notifyItemRangeInserted(insertPos, items2.size());

        // 現在位置を補正する。
        int pos = position;
        // Shifts the position only if it is at or after the insert point and the list was not
        // empty before; with 5 items, 3 inserted at index 2 and position 4, the result is 7, and
        // an empty list with position -1 gets 0.
        if (pos >= insertPos && items.size() != items2.size()) {
            pos += items2.size();
        } else if (pos < 0 && items.size() > 0) {
            pos = 0;
        }
        return pos;
    }

    // WordListFragmentの方から呼ばれる。
    int removeItems(List<VocabWord> items2, int position, PagedItemFragment pagedFragment) {
        // 位置を索引する。
        int removePos = 0;
        // Only the first word of items2 is searched for; items2 is then taken as a run of that
        // many consecutive items starting there.
        while (removePos < items.size() && !items.get(removePos).equals(items2.get(0))) {
            removePos++;
        }
        // If that first word is absent, nothing is removed and the position is returned unchanged.
        if (removePos == items.size()) {
            return position;
        }

        // データを削除する。
        int size = items2.size();
        for (int i = 0; i < size; i++) {
            // Removing at the same index each time works because later items shift down into it.
            VocabWord word = items.remove(removePos);
            audio.unloadItem(word);
        }
        notifyItemRangeRemoved(removePos, size);

        // 現在位置を補正する。
        int pos = position;
        // With 10 items, 3 removed from index 4: position 8 becomes 5; position 5 was removed, so
        // it becomes 4. Removing indices 7 to 9 from position 9 leaves 7 items, so position
        // becomes 6.
        if (pos >= removePos) {
            if (pos < removePos + size) {
                if (removePos >= items.size()) {
                    pos = items.size() - 1;
                } else {
                    pos = removePos;
                }
                // The current word itself was removed, so the page listener is told which word is
                // now current.
                pagedFragment.notifyPageListener(pos);
            } else {
                pos -= size;
            }
        }
        return pos;
    }

    // WordListFragmentの方から呼ばれる。
    void replaceItems(List<VocabWord> items2) {
        // データを移し替える。
        releaseAll();
        // releaseAll ran first, so audio was unloaded while the outgoing words were still in the
        // list.
        items.clear();
        for (int i = 0; i < items2.size(); i++) {
            items.add(items2.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Fills every view of the row from the word at position and records the word in the holder for
     * the click handlers.
     */
    public void bindItem(WordViewHolder viewHolder, int position) {
        VocabWord word = items.get(position);
        viewHolder.word = word;

        String w = word.getWord();
        viewHolder.wordView.setText(w);
        builder.setLength(0);
        // Reading text is yomi1, plus the separator and yomi2 when yomi2 has text.
        builder.append(word.getYomi1());
        appendIfNotEmpty(builder, word.getYomi2());
        viewHolder.readingView.setText(builder.toString());
        viewHolder.meaningView.setText(word.getYaku());
        viewHolder.accentView.setText(word.getAccent());
        builder.setLength(0);
        // Extra text joins hinshi1 with hinshi2 and hinshi3, adding each of the last two only when
        // it has text.
        builder.append(word.getHinshi1());
        appendIfNotEmpty(builder, word.getHinshi2());
        appendIfNotEmpty(builder, word.getHinshi3());
        viewHolder.extraView.setText(builder.toString());
        bindOptionalText(viewHolder.group0, viewHolder.furigana0, viewHolder.label0, word.getExample1(), word.getExampleYaku1());
        bindOptionalText(viewHolder.group1, viewHolder.furigana1, viewHolder.label1, word.getExample2(), word.getExampleYaku2());
        bindOptionalText(viewHolder.group2, viewHolder.furigana2, viewHolder.label2, word.getExample3(), word.getExampleYaku3());
        viewHolder.levelText.setText(word.getJlptLevel());
        bindBookmarkButton(viewHolder, word);
        // Drawable.setLevel picks the drawable's state from the score, and the seigo icon from 1
        // or 0; invalidate redraws the views with the new level.
        viewHolder.levelIcon.getBackground().setLevel(word.getSeitouritsuScore());
        viewHolder.levelIcon.invalidate();
        if (word.isSeigo()) {
            viewHolder.seigoIcon.getBackground().setLevel(1);
        } else {
            viewHolder.seigoIcon.getBackground().setLevel(0);
        }
        viewHolder.seigoIcon.invalidate();

        // 発声読み込み制御。
        audio.updateWindow(items, position);
        // The shared message is hidden before the four options are bound, so a message from a word
        // bound earlier to this holder does not stay visible.
        viewHolder.statusView.setVisibility(FuriganaTextView.GONE);
        updateStatusViews(word, "0", viewHolder.button0, viewHolder.progress0, viewHolder.statusView);
        updateStatusViews(word, "1", viewHolder.button1, viewHolder.progress1, viewHolder.statusView);
        updateStatusViews(word, "2", viewHolder.button2, viewHolder.progress2, viewHolder.statusView);
        updateStatusViews(word, "3", viewHolder.button3, viewHolder.progress3, viewHolder.statusView);

        // トランジション名。
        viewHolder.wordView.setTransitionName(w);
        viewHolder.levelText.setTransitionName(w + "_jlptLevel");
        // The bookmark button may be absent from the layout, so it is null-checked.
        if (viewHolder.bookmarkButton != null) {
            viewHolder.bookmarkButton.setTransitionName(w + "_bookmark");
        }
        viewHolder.levelIcon.setTransitionName(w + "_level");
        viewHolder.seigoIcon.setTransitionName(w + "_seigo");
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.wordItem, parent, false);
        // viewType is not used; each holder is built on the wordItem layout with the shared
        // loader.
        return new WordViewHolder(activity, view, oboetaLineVisibility, audio);
    }

    // onCreateViewHolderで生成する。
    static class WordViewHolder extends BaseViewHolder {

        private final TextView wordView;
        private final TextView readingView;
        private final TextView meaningView;
        private final TextView accentView;
        private final TextView extraView;
        private final ViewGroup group0;
        private final ViewGroup group1;
        private final ViewGroup group2;
        private final FuriganaTextView furigana0;
        private final FuriganaTextView furigana1;
        private final FuriganaTextView furigana2;
        private final TextView label0;
        private final TextView label1;
        private final TextView label2;
        private final Button button0;
        private final Button button1;
        private final Button button2;
        private final Button button3;
        private final ProgressBar progress0;
        private final ProgressBar progress1;
        private final ProgressBar progress2;
        private final ProgressBar progress3;
        private final FuriganaTextView statusView;
        private final TextView levelText;

        private final View levelIcon;
        private final View seigoIcon;

        /**
         * Set by bindItem; the click handlers read it when clicked, so they act on the word most
         * recently bound to this holder.
         */
        private VocabWord word;

        private WordViewHolder(BaseActivity activity, View itemView, int oboetaLineVisibility, KanjiAudioLoader audio) {
            super(itemView,
                itemView.findViewById(ViewIds.bookmarkButton),
                itemView.findViewById(ViewIds.feedbackButton));

            Context context = activity.getApplicationContext();
            wordView = itemView.findViewById(ViewIds.wordText);
            readingView = itemView.findViewById(ViewIds.readingText);
            meaningView = itemView.findViewById(ViewIds.meaningText);
            accentView = itemView.findViewById(ViewIds.accentText);
            extraView = itemView.findViewById(ViewIds.extraText);
            group0 = itemView.findViewById(ViewIds.exampleGroup1);
            group1 = itemView.findViewById(ViewIds.exampleGroup2);
            group2 = itemView.findViewById(ViewIds.exampleGroup3);
            furigana0 = itemView.findViewById(ViewIds.exampleText1);
            furigana1 = itemView.findViewById(ViewIds.exampleText2);
            furigana2 = itemView.findViewById(ViewIds.exampleText3);
            label0 = itemView.findViewById(ViewIds.exampleYakuText1);
            label1 = itemView.findViewById(ViewIds.exampleYakuText2);
            label2 = itemView.findViewById(ViewIds.exampleYakuText3);
            levelText = itemView.findViewById(ViewIds.jlptLevelText);
            levelIcon = itemView.findViewById(ViewIds.levelIcon);
            seigoIcon = itemView.findViewById(ViewIds.seigoIcon);
            // The same visibility is applied to both the seigo icon and the oboeta line.
            seigoIcon.setVisibility(oboetaLineVisibility);
            View seigoIcon2 = itemView.findViewById(ViewIds.oboetaLine);
            seigoIcon2.setVisibility(oboetaLineVisibility);

            // ボタンのイベントリスナーを設定する。
            button0 = itemView.findViewById(ViewIds.voiceButton0);
            // Each voice button plays its own option, "0" to "3", for the bound word's number.
            button0.setOnClickListener(view -> onOption0Clicked(audio, view));
            button1 = itemView.findViewById(ViewIds.voiceButton1);
            button1.setOnClickListener(view -> onOption1Clicked(audio, view));
            button2 = itemView.findViewById(ViewIds.voiceButton2);
            button2.setOnClickListener(view -> onOption2Clicked(audio, view));
            button3 = itemView.findViewById(ViewIds.voiceButton3);
            button3.setOnClickListener(view -> onOption3Clicked(audio, view));
            progress0 = itemView.findViewById(ViewIds.voiceProgress0);
            progress1 = itemView.findViewById(ViewIds.voiceProgress1);
            progress2 = itemView.findViewById(ViewIds.voiceProgress2);
            progress3 = itemView.findViewById(ViewIds.voiceProgress3);

            // button is a BaseViewHolder field and may be null when the layout lacks it; when
            // present, it opens the feedback screen.
            if (button != null) {
                button.setOnClickListener(view -> {
                    openFeedback(context, oboetaLineVisibility, activity, view);
                });
            }
            statusView = itemView.findViewById(ViewIds.voiceStatusText);

            // コピー対応。
            CopyTextHelper.setupCopyButton(activity, itemView, StringIds.copyLabel, furigana0, ViewIds.copyButton1);
            CopyTextHelper.setupCopyButton(activity, itemView, StringIds.copyLabel, furigana1, ViewIds.copyButton2);
            CopyTextHelper.setupCopyButton(activity, itemView, StringIds.copyLabel, furigana2, ViewIds.copyButton3);

            // ふりがな対応。
            FuriganaHelper.applyFuriganaStyle(context, itemView);
        }

        private void onOption0Clicked(KanjiAudioLoader audio, View view) {
            audio.playKanji(word.getWordNo(), "0");
        }

        private void onOption1Clicked(KanjiAudioLoader audio, View view) {
            audio.playKanji(word.getWordNo(), "1");
        }

        private void onOption2Clicked(KanjiAudioLoader audio, View view) {
            audio.playKanji(word.getWordNo(), "2");
        }

        private void onOption3Clicked(KanjiAudioLoader audio, View view) {
            audio.playKanji(word.getWordNo(), "3");
        }

        /**
         * Starts FeedbackOnWordActivity for a result with request code 20, sending the bound word
         * and the oboeta line visibility.
         */
        private void openFeedback(Context context, int oboetaLineVisibility, BaseActivity activity,
            View view) {
            final Intent intent = new Intent(context, FeedbackOnWordActivity.class);
            intent.putExtra("word", word);
            intent.putExtra("oboetaLineVisible", oboetaLineVisibility);
            ActivityCompat
                .startActivityForResult(activity, intent, 20, ActivityOptionsCompat.makeBasic().toBundle());
        }
    }

    /**
     * For each item, the first pair with the same word number is used; the row is changed and
     * notified only when its flag differs, and a null list does nothing.
     */
    public void updateBookmarks(BackgroundTask task, List<Pair<Integer, Boolean>> bookmarks) {
        if (bookmarks == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            VocabWord word = items.get(i);
            for (int j = 0; j < bookmarks.size(); j++) {
                Pair<Integer, Boolean> pair = bookmarks.get(j);
                if (word.getWordNo() != pair.first) {
                    continue;
                }
                if (word.isBookmarked() != pair.second) {
                    word.setBookmarked(pair.second);
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }

    // ==============================================================
    // for WordListFragment
    // ==============================================================

    // WordListFragmentの方から呼ばれる。
    public void stopPlayback() {
        // Releases the loader itself; releaseAll only unloads items.
        audio.release();
    }

    // WordListFragmentの方から呼ばれる。
    void reloadBookmarks() {
        // Loads the bookmark flags of the current items in the background, and the result comes
        // back through onResult.
        new BookmarkLoader(context, this, items).execute();
    }

    // ==============================================================
    // KanjiAudioLoader.ItemListener
    // ==============================================================

    @Override
    public void onItemReady(VocabWord itemIn, String option) {
        // Finds the first item equal to the ready word; if it is no longer in the list, nothing is
        // refreshed.
        VocabWord item = itemIn;

        // 更新する。
        // UIスレッドに乗り移ってから実行する。
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index).equals(item)) {
                // The index is copied to a final local so the lambda can capture it; the refresh
                // runs on the UI thread.
                int changedIndex = index;
                activity.runOnUiThread(() -> notifyItemChangedAt(changedIndex));
                break;
            }
        }
    }

    private void notifyItemChangedAt(int index) {
        notifyItemChanged(index);
    }

    /**
     * Hides the whole group when there is no example text; otherwise shows the example, and shows
     * the translation only when it has text.
     */
    private void bindOptionalText(ViewGroup group, FuriganaTextView furiganaText, TextView label,
        String exampleText, String label2Text) {
        if (exampleText == null || exampleText.isEmpty()) {
            group.setVisibility(ViewGroup.GONE);
            furiganaText.setVisibility(FuriganaTextView.GONE);
            label.setVisibility(TextView.GONE);
        } else {
            furiganaText.setText(exampleText);
            label.setText(label2Text);
            group.setVisibility(ViewGroup.VISIBLE);
            furiganaText.setVisibility(FuriganaTextView.VISIBLE);
            if (label2Text == null || label2Text.isEmpty()) {
                label.setVisibility(TextView.GONE);
            } else {
                label.setVisibility(TextView.VISIBLE);
            }
        }
    }

    /**
     * Replaces the list after unloading the old words' audio, with null giving an empty list; it
     * sends no change notification itself.
     */
    public void setItems(ArrayList<VocabWord> newItems) {
        releaseAll();
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    @Override
    public void onResult(BackgroundTask task, Object result) {
        // The result is cast to a list of (word number, bookmarked) pairs without a check.
        updateBookmarks(task, (List<Pair<Integer, Boolean>>) result);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder,
        int position) {
        bindItem((WordViewHolder) holder, position);
    }
}
