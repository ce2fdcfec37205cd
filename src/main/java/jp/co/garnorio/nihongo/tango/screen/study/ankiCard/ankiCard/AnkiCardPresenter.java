/*
 * Runs a flash-card study session over a list of vocabulary items, showing one card at a time with
 * a front side and a back side. The presenter keeps an index into its own copy of the items and
 * two view holders, one bound to each child of the fling switcher. To show a card it fills the
 * off-screen holder and flips to it. Audio comes from a loader that reports readiness through
 * onItemReady; if the next card's front audio is still pending, the card area is hidden and
 * showCard is retried once that audio arrives. setItems must be called before showCard or advance,
 * and release frees the loader when the session ends.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import audio.KanjiAudioLoader;
import base.BaseActivity;
import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.resultList.AcResultListActivity;
import jp.co.garnorio.nihongo.tango.tutorial.TutorialOverlayFragment;
import jp.co.garnorio.nihongo.util.CheckableMaterialButton;
import jp.co.garnorio.nihongo.util.FlingViewSwitcher;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import app.res.AttrIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.startup.ElapsedTimer;
import app.startup.Settings;
import app.study.StudyUnit;
import app.study.VocabWord;
import app.ui.screen.FuriganaHelper;
import app.study2.BookmarkUpdate;
import app.study2.MarkOboetaUpdate;

/**
 * Drives the card area: renders the front and back sides, runs the card
 * animations, plays audio for the current card and toggles the action buttons.
 */
class AnkiCardPresenter implements KanjiAudioLoader.ItemListener, TutorialOverlayFragment.TargetProvider {

    /**
     * Caches the views of one card page; the presenter owns two of these and fills whichever page
     * is off screen before flipping to it.
     */
    private static class CardViewHolder {
        ViewSwitcher switcher;

        TextView frontTitle;
        TextView frontSubtitle;
        Button knowButton;
        Button skipButton;
        CheckableMaterialButton frontCheck;
        FuriganaTextView frontHint;

        TextView backTitle;
        TextView backSubtitle;
        TextView backReading;
        TextView backMeaning;
        TextView backNote;
        ViewGroup examplesGroup1;
        ViewGroup examplesGroup2;
        ViewGroup examplesGroup3;
        FuriganaTextView example1Text;
        FuriganaTextView example2Text;
        FuriganaTextView example3Text;
        TextView example1Translation;
        TextView example2Translation;
        TextView example3Translation;
        TextView backExtra;
        CheckableMaterialButton backCheck;
        View levelView;
        Button statusButton0;
        Button statusButton1;
        Button statusButton2;
        Button statusButton3;
        ProgressBar progress0;
        ProgressBar progress1;
        ProgressBar progress2;
        ProgressBar progress3;

        FuriganaTextView backFurigana;

        /**
         * Item last bound to this page by showCard; refreshStatus compares against it so late
         * audio callbacks only touch the page that shows the same word.
         */
        VocabWord card;

        /**
         * Picks whichever bookmark toggle is on the visible side of this page, so the tutorial
         * overlay points at a view the user can see.
         */
        private View getActiveCheckBox() {
            if (switcher.getCurrentView().getId() == ViewIds.s_card_front) {
                return frontCheck;
            } else {
                return backCheck;
            }
        }

    }

    private final Context context;
    private final AnkiCardController callback;
    private final BaseActivity activity;
    private final ProgressBar progressBar;

    /**
     * Holds the two card pages; its current and next views are ScrollViews whose first child is
     * each page's front/back ViewSwitcher.
     */
    private final FlingViewSwitcher flipper;
    /**
     * Reused for building the reading and part-of-speech strings and cleared before each use, so
     * showCard must not be re-entered while one is being built.
     */
    private final StringBuilder textBuilder;
    private final String separator;
    private final Button actionButtonA;
    private final Button actionButtonB;
    /**
     * Has exactly two entries, one for the flipper's current view and one for its next view;
     * currentHolderIndex tells which one is on screen.
     */
    private final CardViewHolder[] holders;
    private final KanjiAudioLoader recorder;

    /**
     * The presenter's own list, refilled by setItems; getItems and getAnsweredItems hand out this
     * list or views of it, not copies.
     */
    private final ArrayList<VocabWord> items;

    /**
     * Set when the user answers the shown card and cleared when a new card is actually displayed.
     */
    private boolean answered;
    /**
     * Index of the card on screen; -1 before the first card, and showCard always displays
     * currentIndex + 1.
     */
    private int currentIndex;

    /**
     * Card whose front audio is being waited for, or null; read and written under this object's
     * lock because audio callbacks check it through isCurrentCard.
     */
    private VocabWord currentCard;
    /**
     * Paused sessions keep showing cards but do not auto-play the front audio.
     */
    private boolean paused;
    /**
     * True while the card-in animation runs, so setPaused does not start audio that onAnimationEnd
     * is about to start.
     */
    private boolean animating;

    private final ElapsedTimer flowListener;

    /**
     * Builds both page holders from the flipper's current and next views and loads the card-level
     * animations. No items are loaded yet, so the caller must call setItems before showCard.
     */
    AnkiCardPresenter(Context context,
                      BaseActivity activity,
                      AnkiCardController callback,
                      FlingViewSwitcher flipper,
                      ProgressBar progressBar,
                      ElapsedTimer flowListener,
                      Button actionButtonA,
                      Button actionButtonB) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.items = new ArrayList<>();
        this.recorder = new KanjiAudioLoader(context, this);
        this.progressBar = progressBar;
        this.flowListener = flowListener;
        this.actionButtonA = actionButtonA;
        this.actionButtonB = actionButtonB;
        this.currentCard = null;
        this.paused = false;
        this.animating = false;
        this.flipper = flipper;

        // The in-animation's listener tracks the animating flag and, once a new card has slid in,
        // auto-plays its front audio when option X is on and the session is not paused.
        Animation inAnimation = AnimationUtils.loadAnimation(context, AttrIds.card_in);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
		animating = true;
	    }
            @Override
            public void onAnimationRepeat(Animation animation) {
	    }
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
		if (Settings.isOptionLowerX(context) &&
		    !paused) {
		    recorder.playKanji(currentCardId(), "0");
		}
            }
        });

        // Only the incoming animation gets a listener; the outgoing one just runs.
        flipper.setInAnimation(inAnimation);

        Animation outAnimation =
            AnimationUtils.loadAnimation(context, AttrIds.card_out);

        flipper.setOutAnimation(outAnimation);

        // Each holder wires its own click listeners in createHolder, so both pages respond to taps
        // even though only one is visible at a time.
        this.holders = new CardViewHolder[2];
        holders[0] = createHolder((ScrollView)flipper.getCurrentView());
        holders[1] = createHolder((ScrollView)flipper.getNextView());

        separator = context.getResources().getString(StringIds.separator);
        textBuilder = new StringBuilder();
    }

    /**
     * Synchronized with trySetCurrent so a loader callback sees a consistent value of currentCard.
     */
    private boolean isCurrentCard(VocabWord card) {
	synchronized (this) {
	    return card.equals(currentCard);
	}
    }

    /**
     * Tapping a page flips it between front and back using the side animations set in
     * createHolder; the clicked view is not used.
     */
    private static void showNextSide(ViewSwitcher viewSwitcher,
				     View view) {
        viewSwitcher.showNext();
    }

    /**
     * Marks the shown item as known locally, queues a persistent MarkOboetaUpdate for its word
     * number, then moves on. Controls are disabled first so a second tap cannot answer twice
     * before the next card appears.
     */
    private void onKnowClicked(View v) {
        callback.startFeedback();

        answered = true;
        disableControls();

        // currentIndex still points at the shown card here, because advance only increments it
        // after the next card is ready.
        VocabWord item = items.get(currentIndex);
        item.setSeigo(true);

        new MarkOboetaUpdate(context, currentCardId()).schedule();

        advance();
    }

    /**
     * Same flow as a known answer but leaves the item's state unchanged and stops the feedback
     * instead of starting it.
     */
    private void onSkipClicked(View v) {
        callback.stopFeedback();

        answered = true;
        disableControls();
        advance();
    }

    /**
     * Keeps the front and back toggles of one page in sync and stores the bookmark on the shown
     * item. Out-of-range indexes, such as -1 before any card, only mirror the toggle and skip the
     * update.
     */
    private void onCheckFront(CardViewHolder holder, View v) {
        boolean isChecked = holder.frontCheck.isChecked();

        holder.backCheck.setChecked(isChecked);

        if (currentIndex >= 0 && currentIndex < items.size()) {
            VocabWord item = items.get(currentIndex);
            item.setBookmarked(isChecked);
            new BookmarkUpdate(context, item).schedule();
        }
    }

    /**
     * Mirror of onCheckFront for the toggle on the back side.
     */
    private void onCheckBack(CardViewHolder holder, View v) {
        boolean isChecked = holder.backCheck.isChecked();

        holder.frontCheck.setChecked(isChecked);

        if (currentIndex >= 0 && currentIndex < items.size()) {
            VocabWord item = items.get(currentIndex);
            item.setBookmarked(isChecked);
            new BookmarkUpdate(context, item).schedule();
        }
    }

    /**
     * Applies a finished audio load to the visible page only when that page still shows the same
     * word; a stale callback for a card already flipped away is ignored.
     */
    private void refreshStatus(VocabWord card, String kind) {
        int index = currentHolderIndex();
        CardViewHolder holder = holders[index];
        VocabWord matchingCard = holder.card;
        if (matchingCard != null &&
            matchingCard.getWordNo() == card.getWordNo()) {
            updateStatusViews(holder, kind);
        }
    }

    /**
     * The listener captures the card and kind it was bound with, so a replay uses the card that
     * was shown when the button became visible.
     */
    private void onStatusClicked(VocabWord card, String kind, View v) {
        recorder.playKanji(card.getWordNo(), kind);
    }

    /**
     * Initializes the check-boxes' view.
     * @param holder The view holder of this card.
     * @param card The card.
     */
    private static void bindChecks(CardViewHolder holder,
                                   VocabWord card) {
        holder.frontCheck.setChecked(card.isBookmarked());
        holder.backCheck.setChecked(card.isBookmarked());
    }

    /**
     * Returns true and remembers the card when its front audio ("0") has status 1, the status
     * updateStatusViews shows as a spinner; any other status clears currentCard so later
     * front-audio callbacks for this card are ignored.
     */
    private synchronized boolean trySetCurrent(VocabWord card) {
        if (card.getVoiceStatus("0") == 1) {
	    currentCard = card;
            return true;
        } else {
            currentCard = null;
            return false;
        }
    }

    /**
     * Shows one example row. An empty or null sentence hides the whole group; a sentence with no
     * translation keeps the sentence and hides only the translation.
     */
    private void bindExample(ViewGroup group,
                             FuriganaTextView item,
                             TextView translationItem,
                             String word,
                             String translation) {
        if (word == null || word.isEmpty()) {
            group.setVisibility(View.GONE);
            item.setVisibility(View.GONE);
            translationItem.setVisibility(View.GONE);
            return;
        }

        item.setText(word);
        translationItem.setText(translation);

        group.setVisibility(View.VISIBLE);
        item.setVisibility(View.VISIBLE);

        if (translation == null || translation.isEmpty()) {
            translationItem.setVisibility(View.GONE);
        } else {
            translationItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the audio button and progress view of the given kind
     * to match the card's voice status.
     * @param holder The view holder of the card.
     * @param kind The audio kind ("0" to "3").
     */
    private void updateStatusViews(CardViewHolder holder, String kind) {
        VocabWord card = holder.card;
        Button button = null;
        ProgressBar progressBar = null;

        // An unknown kind leaves button null, so nothing is changed.
        switch (kind) {
        case "0":
            button = holder.statusButton0;
            progressBar = holder.progress0;
            break;
        case "1":
            button = holder.statusButton1;
            progressBar = holder.progress1;
            break;
        case "2":
            button = holder.statusButton2;
            progressBar = holder.progress2;
            break;
        case "3":
            button = holder.statusButton3;
            progressBar = holder.progress3;
            break;
        }

        if (button != null) {
            int status = card.getVoiceStatus(kind);

            // Status 1 shows a spinner, 2 a playable button, 3 and 7 hide both and write a message
            // into the hint views, 6 removes both from layout, and any other value hides both.
            switch (status) {
            case 1:
                button.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                button.setVisibility(View.VISIBLE);
		// The click listener is only attached in this state, so the button plays audio only after
		// a status-2 update.
		button.setOnClickListener((View v) -> onStatusClicked(card, kind, v));
                progressBar.setVisibility(View.INVISIBLE);
                break;
            case 3:
                button.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                {
                    Resources res = context.getResources();
                    String newYomi =
                        res.getString(StringIds.audio_failed);
                
                    // The front hint is written only for word audio and only when option X is on;
                    // the back furigana line always gets the message.
                    if (kind.equals("0")) {
                        if (Settings.isOptionLowerX(context)) {
                            holder.frontHint.setText(newYomi);
                            holder.frontHint.setVisibility(View.VISIBLE);
                        }
                    }

                    holder.backFurigana.setText(newYomi);
                    holder.backFurigana.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                button.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
	    case 7:
                button.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

		{
		    Resources res = context.getResources();
		    String newYomi = res.getString(StringIds.audio_in_process);
		    
		    if (kind.equals("0")) {
			if (Settings.isOptionLowerX(context)) {
			    holder.frontHint.setText(newYomi);
			    holder.frontHint.setVisibility(View.VISIBLE);
			}
		    }
		    
		    holder.backFurigana.setText(newYomi);
		    holder.backFurigana.setVisibility(View.VISIBLE);
		}
		break;
            default:
                button.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    /**
     * Appends a separator before each non-empty part; for example "a" then "b" gives "a",
     * separator, "b", while a null or empty part adds nothing.
     */
    private void appendPart(StringBuilder builder,
                            String part) {
        if (part == null || part.isEmpty()) {
            return;
        }

        builder.append(separator);
        builder.append(part);
    }

    /**
     * Locks the visible page and the outer buttons until showCard re-enables the next page, so
     * only one answer is taken per card.
     */
    private void disableControls() {
        ScrollView view = (ScrollView)flipper.getCurrentView();
        ViewSwitcher viewSwitcher = (ViewSwitcher)view.getChildAt(0);
        viewSwitcher.setEnabled(false);

        CardViewHolder holder = holders[currentHolderIndex()];
        holder.knowButton.setEnabled(false);
        holder.skipButton.setEnabled(false);
        holder.frontCheck.setEnabled(false);
        holder.backCheck.setEnabled(false);

        callback.setButtonsEnabled(false);
    }

    /**
     * Identifies the visible page by comparing its ViewSwitcher with holder 0's; anything else is
     * taken to be holder 1.
     */
    private int currentHolderIndex() {
        ScrollView view = (ScrollView)flipper.getCurrentView();
        ViewSwitcher firstChild = (ViewSwitcher)view.getChildAt(0);

        return (firstChild == holders[0].switcher) ? 0 : 1;
    }

    /**
     * Returns -1 when no card is shown, such as before the first card or after an out-of-range
     * start index.
     */
    private int currentCardId() {
        if (currentIndex >= 0 &&
            currentIndex < items.size()) {
            VocabWord item = items.get(currentIndex);
            return item.getWordNo();
        } else {
            return -1;
        }
    }

    /**
     * Looks up and caches every view of one page, attaches its listeners and applies
     * settings-driven visibility once. Views the presenter never fills, such as the anthology and
     * heading rows, are hidden here for good.
     */
    private CardViewHolder createHolder(ScrollView scrollView) {
        ViewSwitcher viewSwitcher = (ViewSwitcher)scrollView.getChildAt(0);
        viewSwitcher.setOnClickListener((View v) -> showNextSide(viewSwitcher, v));

        Animation viewInAnimation = AnimationUtils.loadAnimation(context, AttrIds.side_in);
        viewSwitcher.setInAnimation(viewInAnimation);

        Animation viewOutAnimation = AnimationUtils.loadAnimation(context, AttrIds.side_out);
        viewSwitcher.setOutAnimation(viewOutAnimation);

        CardViewHolder holder = new CardViewHolder();

        holder.switcher = viewSwitcher;

        View front = viewSwitcher.findViewById(ViewIds.s_card_front);
        holder.frontTitle = front.findViewById(ViewIds.cc_word);
        // Options V and W decide once, per page, whether the front shows the word and its reading;
        // showCard only writes text into views these flags made visible.
        if (Settings.isOptionLowerV(context)) {
            holder.frontTitle.setVisibility(View.VISIBLE);
        } else {
            holder.frontTitle.setVisibility(View.GONE);
        }
        holder.frontSubtitle = front.findViewById(ViewIds.cc_yomi);
        if (Settings.isOptionLowerW(context)) {
            holder.frontSubtitle.setVisibility(View.VISIBLE);
        } else {
            holder.frontSubtitle.setVisibility(View.GONE);
        }
        holder.knowButton = front.findViewById(ViewIds.card_button);
        holder.knowButton.setOnClickListener((View v) -> onKnowClicked(v));
        holder.skipButton = front.findViewById(ViewIds.skip_button);
        holder.skipButton.setOnClickListener((View v) -> onSkipClicked(v));
        holder.frontCheck = front.findViewById(ViewIds.fav_button);
        holder.frontCheck.setOnClickListener((View v) -> onCheckFront(holder, v));
        holder.frontHint = front.findViewById(ViewIds.ac_card_subword);

        View back = viewSwitcher.findViewById(ViewIds.s_card_back);
        holder.backTitle = back.findViewById(ViewIds.cc_word);
        holder.backSubtitle = back.findViewById(ViewIds.cc_yomi);
        holder.backReading = back.findViewById(ViewIds.ac_card_reading);
        holder.backMeaning = back.findViewById(ViewIds.cc_meaning);
        holder.backNote = back.findViewById(ViewIds.ac_card_gakushasanshou);
        holder.examplesGroup1 = back.findViewById(ViewIds.ac_card_layer_level1);
        holder.examplesGroup2 = back.findViewById(ViewIds.ac_card_layer_level2);
        holder.examplesGroup3 = back.findViewById(ViewIds.ac_card_layer_level3);
        holder.example1Text = back.findViewById(ViewIds.ac_card_level1);
        holder.example2Text = back.findViewById(ViewIds.ac_card_level2);
        holder.example3Text = back.findViewById(ViewIds.ac_card_level3);
        holder.example1Translation = back.findViewById(ViewIds.ac_card_level1_taioyaku);
        holder.example2Translation = back.findViewById(ViewIds.ac_card_level2_taioyaku);
        holder.example3Translation = back.findViewById(ViewIds.ac_card_level3_taioyaku);
        holder.backExtra = back.findViewById(ViewIds.cc_details_level_text);
        holder.backCheck = back.findViewById(ViewIds.fav_button);
        holder.backCheck.setOnClickListener((View v) -> onCheckBack(holder, v));
        holder.levelView = back.findViewById(ViewIds.cc_details_level_graphic);
        holder.statusButton0 = back.findViewById(ViewIds.mp3_word_button);
        holder.statusButton1 = back.findViewById(ViewIds.mp3_stage1_button);
        holder.statusButton2 = back.findViewById(ViewIds.mp3_stage2_button);
        holder.statusButton3 = back.findViewById(ViewIds.mp3_stage3_button);
        holder.progress0 = back.findViewById(ViewIds.mp3_word_progress);
        holder.progress1 = back.findViewById(ViewIds.mp3_stage1_progress);
        holder.progress2 = back.findViewById(ViewIds.mp3_stage2_progress);
        holder.progress3 = back.findViewById(ViewIds.mp3_stage3_progress);

        View anthologyHeader =
            back.findViewById(ViewIds.ac_card_anthology_header);
        anthologyHeader.setVisibility(View.GONE);
        View anthologyText = back.findViewById(ViewIds.ac_card_anthology);
        anthologyText.setVisibility(View.GONE);
        View readingHeader = back.findViewById(ViewIds.cc_reading_title);
        readingHeader.setVisibility(View.GONE);
        View exampleHeader =
            back.findViewById(ViewIds.ac_card_example_header);
        exampleHeader.setVisibility(View.GONE);
        View yakuHeader = back.findViewById(ViewIds.ac_card_yaku_header);
        yakuHeader.setVisibility(View.GONE);
        View yakuItem = back.findViewById(ViewIds.cc_meaning_title);
        yakuItem.setVisibility(View.GONE);

        holder.backFurigana = back.findViewById(ViewIds.ac_card_subword);

        // Runs after all views are looked up so the furigana styling reaches the whole page.
        FuriganaHelper.applyFuriganaStyle(context, viewSwitcher);

        return holder;
    }

    /**
     * Reports whether the shown card has been answered since it appeared.
     */
    boolean isAnswered() {
        return answered;
    }

    void release() {
        recorder.release();
    }

    /**
     * Flips the visible page between its sides with the side animations, like tapping the card.
     */
    void flipCard() {
        ScrollView view = (ScrollView)flipper.getCurrentView();
        ViewSwitcher viewSwitcher = (ViewSwitcher)view.getChildAt(0);
        viewSwitcher.showNext();
    }

    /**
     * Copies the given list so later changes to the caller's list do not affect the session; null
     * gives an empty session. reviewStartIndex is the index before the first card to show, so -1
     * starts at item 0.
     */
    void setItems(ArrayList<VocabWord> items,
                  int reviewStartIndex) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        currentIndex = reviewStartIndex;

        // Starts loading audio around the first card showCard will display.
        recorder.loadAround(this.items, reviewStartIndex + 1);
    }

    /**
     * Resuming replays the front audio right away unless a card animation is running, in which
     * case onAnimationEnd plays it when the animation finishes.
     */
    void setPaused(boolean paused) {
        this.paused = paused;

	if (Settings.isOptionLowerX(context) &&
	    !this.paused &&
	    !animating) {
	    recorder.playKanji(currentCardId(), "0");
	}
    }

    void setFlingListener(FlingViewSwitcher.OnFlingListener listener) {
        flipper.setOnFlingListener(listener);
    }

    /**
     * Moves on to the next item with its front side facing up.
     */
    void advance() {
        showCard(true);
    }

    /**
     * Shows the item after currentIndex, or ends the session and closes the activity when none is
     * left. If that item's front audio still has status 1, the card area is hidden and
     * currentIndex is left unchanged, so the call from onItemReady retries the same item.
     * defaultForward selects whether the new page starts on its front (true) or back (false).
     */
    void showCard(boolean defaultForward) {
        // Example: with 10 items and currentIndex 9 the check fails and the session finishes; with
        // currentIndex -1 item 0 is shown.
        if (currentIndex + 1 < items.size()) {
            if (currentIndex != -1) {
                // free the audio of the previous card
                recorder.unloadItem(items.get(currentIndex));
            }

            // load the front side audio for the next card
            VocabWord item = items.get(currentIndex + 1);
            // Refreshes the front-audio status before trySetCurrent reads it.
            item.updateVoiceStatus(recorder, "0");
            boolean isReady = trySetCurrent(item);
            if (isReady) {
                // audio still loading: hide the card, show the loading view
                flowListener.pauseSegment3();

                flipper.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                actionButtonA.setVisibility(View.INVISIBLE);
                actionButtonB.setVisibility(View.INVISIBLE);

                return;
            } else {
                flipper.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                actionButtonA.setVisibility(View.VISIBLE);
                actionButtonB.setVisibility(View.VISIBLE);

                flowListener.resumeSegment3();

                answered = false;
            }

            // The off-screen page is the holder that is not current, for example holder 1 while
            // holder 0 is visible; flipper.showNext below brings it on screen.
            CardViewHolder holder = holders[(currentHolderIndex() + 1) % 2];
            holder.card = item;

            // Incremented only after the loading branch has returned, so every later step and
            // setNumberText refer to the newly shown item.
            currentIndex++;

            if (Settings.isOptionLowerV(context)) {
                holder.frontTitle.setText(item.getWord());
            }

            // Builds the reading once; it is used on the front (when option W is on) and always on
            // the back.
            textBuilder.setLength(0);
            textBuilder.append(item.getYomi1());
            appendPart(textBuilder, item.getYomi2());
            String itemYomi = textBuilder.toString();

            if (Settings.isOptionLowerW(context)) {
                holder.frontSubtitle.setText(itemYomi);
            }
            holder.knowButton.setVisibility(View.VISIBLE);
            holder.skipButton.setVisibility(View.VISIBLE);
            holder.frontCheck.setVisibility(View.VISIBLE);

            holder.backTitle.setText(item.getWord());
            holder.backSubtitle.setText(itemYomi);
            holder.backReading.setText(item.getAccent());
            holder.backMeaning.setText(item.getYaku());

            // Parts of speech are joined with the same separator as the reading.
            textBuilder.setLength(0);
            textBuilder.append(item.getHinshi1());
            appendPart(textBuilder, item.getHinshi2());
            appendPart(textBuilder, item.getHinshi3());
            String itemNotes = textBuilder.toString();

            holder.backNote.setText(itemNotes);

            holder.backExtra.setText(item.getJlptLevel());
            // The score is passed as the level of the level view's background drawable, and
            // invalidate asks for a redraw.
            holder.levelView.getBackground().setLevel(item.getSeitouritsuScore());
            holder.levelView.invalidate();

            // Both hint lines start hidden; updateStatusViews below re-shows them only for status
            // 3 or 7.
            holder.frontHint.setVisibility(View.GONE);
            holder.backFurigana.setVisibility(View.GONE);

            // Status "0" was refreshed at the top; the other three kinds are refreshed just before
            // each view update.
            updateStatusViews(holder, "0");
            item.updateVoiceStatus(recorder, "1");
            updateStatusViews(holder, "1");
            item.updateVoiceStatus(recorder, "2");
            updateStatusViews(holder, "2");
            item.updateVoiceStatus(recorder, "3");
            updateStatusViews(holder, "3");

            bindExample(holder.examplesGroup1,
                        holder.example1Text,
                        holder.example1Translation,
                        item.getExample1(),
                        item.getExampleYaku1());
            bindExample(holder.examplesGroup2,
                        holder.example2Text,
                        holder.example2Translation,
                        item.getExample2(),
                        item.getExampleYaku2());
            bindExample(holder.examplesGroup3,
                        holder.example3Text,
                        holder.example3Translation,
                        item.getExample3(),
                        item.getExampleYaku3());

            // This is the page about to come on screen, the same one holder refers to.
            ScrollView scrollView = (ScrollView)flipper.getNextView();
            ViewSwitcher nextViewSwitcher =
                (ViewSwitcher)scrollView.getChildAt(0);
            View view = nextViewSwitcher.getCurrentView();
            // If the page is left on the wrong side from its last use, it is switched without
            // animation, and the saved animations are restored so later taps still animate.
            if ((defaultForward && view.getId() != ViewIds.s_card_front) ||
                (!defaultForward && view.getId() != ViewIds.s_card_back)) {
                Animation inAnim = nextViewSwitcher.getInAnimation();
                Animation outAnim = nextViewSwitcher.getOutAnimation();

                nextViewSwitcher.setInAnimation(null);
                nextViewSwitcher.setOutAnimation(null);
                nextViewSwitcher.showNext();

                nextViewSwitcher.setInAnimation(inAnim);
                nextViewSwitcher.setOutAnimation(outAnim);
            }

            // Re-enables the controls that disableControls turned off on this page during an
            // earlier card.
            nextViewSwitcher.setEnabled(true);
            holder.knowButton.setEnabled(true);
            holder.skipButton.setEnabled(true);
            holder.frontCheck.setEnabled(true);
            holder.backCheck.setEnabled(true);

            // Posted to the toggle's message queue, so the bookmark state is applied after this
            // method and the flip it starts.
            holder.frontCheck.post(() -> bindChecks(holder, item));

            // Starts the card-in animation, whose end callback may auto-play the front audio.
            flipper.showNext();

            callback.setButtonsEnabled(true);
            // The number shown is 1-based; the first card has currentIndex 0 and shows 1.
            callback.setNumberText(currentIndex + 1);

            callback.attachListener();
        } else {
            // Reached when no item remains after currentIndex, including an empty item list.
            callback.finishSession();
            activity.finish();
        }
    }

    /**
     * Loader callback; UI work is posted with runOnUiThread. Front audio for the card being waited
     * on resumes showCard; any other kind only refreshes that kind's button and spinner.
     */
    @Override
    public void onItemReady(VocabWord item, String kind) {
        if (kind.equals("0")) {
            if (isCurrentCard(item)) {
                activity.runOnUiThread(() -> {
                    advance();
                });
            }
        } else {
            // Non-front audio is applied to the visible page whether or not it is the current
            // card; refreshStatus discards mismatches.
            activity.runOnUiThread(() -> {
		refreshStatus(item, kind);
	    });
        }
    }

    /**
     * Gives the tutorial overlay the bookmark toggle on the visible side of the visible page.
     */
    @Override
    public View getTargetView() {
        return holders[currentHolderIndex()].getActiveCheckBox();
    }

    /**
     * Unloads audio for every item in the session.
     */
    void submitAnswers() {
        recorder.unloadAll(items);
    }

    /**
     * Opens the result list with the elapsed time, the study unit and the items up to and
     * including the shown one. For example, currentIndex 4 sends items 0 to 4; the sublist is
     * copied into an ArrayList for the intent.
     */
    void openResultList(long answerTime,
			StudyUnit studyUnit) {
        Intent intent =
            new Intent(activity, AcResultListActivity.class);
        intent.putExtra("time", answerTime);
        intent.putExtra("unit", studyUnit);

        List list = items.subList(0, currentIndex + 1);
        intent.putParcelableArrayListExtra("itemList", new ArrayList<>(list));

        activity.startActivity(intent);
    }

    /**
     * Returns a live view of the first totalAnswered items, or the list itself when empty.
     * totalAnswered must lie between 0 and the item count, or subList throws
     * IndexOutOfBoundsException.
     */
    List getAnsweredItems(int totalAnswered) {
        if (items.size() == 0) {
            return items;
        } else {
            return items.subList(0, totalAnswered);
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller change the session.
     */
    ArrayList getItems() {
        return items;
    }

    /**
     * Checks the visible page's ViewSwitcher, so the answer reflects flips made by tapping and by
     * flipCard.
     */
    boolean isShowingFront() {
        ScrollView scrollView =
            (ScrollView)flipper.getCurrentView();
        ViewSwitcher viewSwitcher =
            (ViewSwitcher)scrollView.getChildAt(0);
        int id = viewSwitcher.getCurrentView().getId();
        return id == ViewIds.s_card_front;
    }

    /**
     * Counts all loaded items, answered or not.
     */
    int getItemCount() {
        return items.size();
    }

    /**
     * Returns -1 before the first card is shown.
     */
    int getCurrentIndex() {
        return currentIndex;
    }
}
