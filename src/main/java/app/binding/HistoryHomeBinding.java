/*
 * Binds a study-history home view tree to a StudyHistoryPresenter. The public constructor has
 * ViewDataBinding.mapBindings collect the views into a 40-slot array. The private constructor
 * passes them to the superclass, clears the binding tags and marks the binding dirty. setViewModel
 * and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object lock and, when any are set, gives all three buttons one
 * shared click listener that forwards to the presenter.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import app.res.ViewIds;
import jp.co.garnorio.nihongo.tango.screen.home.studyHistory.StudyHistoryPresenter;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public class HistoryHomeBinding extends StudyHistoryHomeBinding  {

    /**
     * Maps view ids to slots in the bindings array. Slots 0 to 3 have no entry, so mapBindings
     * finds those views by their binding tags. The 40 passed in the constructor is one past the
     * highest slot, 39.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.history_bal_1, 4);
        sViewsWithIds.put(ViewIds.history_left_guidel_2, 5);
        sViewsWithIds.put(ViewIds.history_study_words, 6);
        sViewsWithIds.put(ViewIds.history_study_sentence, 7);
        sViewsWithIds.put(ViewIds.history_read_1, 8);
        sViewsWithIds.put(ViewIds.history_bookmark, 9);
        sViewsWithIds.put(ViewIds.history_read_2, 10);
        sViewsWithIds.put(ViewIds.history_study_word_result, 11);
        sViewsWithIds.put(ViewIds.history_read_words, 12);
        sViewsWithIds.put(ViewIds.history_read_sentence, 13);
        sViewsWithIds.put(ViewIds.history_read_listening, 14);
        sViewsWithIds.put(ViewIds.history_read_sentence_result, 15);
        sViewsWithIds.put(ViewIds.history_read_proverb, 16);
        sViewsWithIds.put(ViewIds.history_read_conversation, 17);
        sViewsWithIds.put(ViewIds.history_read_speech, 18);
        sViewsWithIds.put(ViewIds.history_read_story, 19);
        sViewsWithIds.put(ViewIds.history_read_song, 20);
        sViewsWithIds.put(ViewIds.history_listen_1, 21);
        sViewsWithIds.put(ViewIds.history_listen_2, 22);
        sViewsWithIds.put(ViewIds.history_listen_words, 23);
        sViewsWithIds.put(ViewIds.history_listen_keywords, 24);
        sViewsWithIds.put(ViewIds.history_listen_sentence_result, 25);
        sViewsWithIds.put(ViewIds.history_listen_paragraph_result, 26);
        sViewsWithIds.put(ViewIds.history_listen_speech, 27);
        sViewsWithIds.put(ViewIds.history_listen_story, 28);
        sViewsWithIds.put(ViewIds.history_listen_tts_1, 29);
        sViewsWithIds.put(ViewIds.history_listen_tts_2, 30);
        sViewsWithIds.put(ViewIds.history_bayan_keywords, 31);
        sViewsWithIds.put(ViewIds.history_bayan_translate, 32);
        sViewsWithIds.put(ViewIds.history_bayan_words, 33);
        sViewsWithIds.put(ViewIds.history_bayan_jumble, 34);
        sViewsWithIds.put(ViewIds.appbar, 35);
        sViewsWithIds.put(ViewIds.toolbar_title_layout, 36);
        sViewsWithIds.put(ViewIds.toolbar_title, 37);
        sViewsWithIds.put(ViewIds.bottomAppBar, 38);
        sViewsWithIds.put(ViewIds.main_progress, 39);
    }
    /**
     * Null until the first rebind that has a non-null presenter.
     */
    private HistoryClickListener mHistoryClickHandler;

    public HistoryHomeBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and returns an Object[40] indexed by slot; the private
        // constructor casts each entry to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 40, null, sViewsWithIds));
    }
    private HistoryHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order, and
        // null goes where this tree supplies no view. A local field count of 0 means no observable
        // fields are watched.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (BottomAppBar) bindings[38]
            , (FuriganaTextView) bindings[11]
            , (AppBarLayout) bindings[35]
            , null
            , (FuriganaTextView) bindings[17]
            , (FuriganaTextView) bindings[16]
            , (FuriganaTextView) bindings[26]
            , (FuriganaTextView) bindings[25]
            , (FuriganaTextView) bindings[30]
            , (FuriganaTextView) bindings[29]
            , (FuriganaTextView) bindings[8]
            , (FuriganaTextView) bindings[7]
            , (Guideline) bindings[5]
            , null
            , null
            , (FuriganaTextView) bindings[20]
            , (Guideline) bindings[6]
            , null
            , null
            , (NestedScrollView) bindings[4]
            , (TextView) bindings[13]
            , (FuriganaTextView) bindings[12]
            , (TextView) bindings[22]
            , (FuriganaTextView) bindings[21]
            , (FuriganaTextView) bindings[15]
            , (FuriganaTextView) bindings[14]
            , (FuriganaTextView) bindings[24]
            , (FuriganaTextView) bindings[23]
            , (FuriganaTextView) bindings[10]
            , (FuriganaTextView) bindings[9]
            , (TextView) bindings[37]
            , (Toolbar) bindings[36]
            , (FuriganaTextView) bindings[19]
            , (FuriganaTextView) bindings[18]
            , (FuriganaTextView) bindings[28]
            , (FuriganaTextView) bindings[27]
            , (FuriganaTextView) bindings[32]
            , (FuriganaTextView) bindings[31]
            , (ProgressBar) bindings[39]
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (TextView) bindings[34]
            , (FuriganaTextView) bindings[33]
            );
        // These tags held the binding markers that mapBindings read. Clearing them frees the tags,
        // and setRootTag then stores this binding on root.
        this.coordinatorLayout.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        setRootTag(root);
        // Must come last: it sets the dirty bit that makes the first executeBindings attach the
        // listeners.
        invalidateAll();
    }

    /**
     * Example: after setViewModel(p) the flags are 0x1, and 0x1 & 3 is nonzero, so the cached
     * listener receives p and is set on all three buttons. If p is null, setValue is skipped and
     * the buttons get a null listener, which removes their click handling.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means a setViewModel that races with this
        // method leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StudyHistoryPresenter viewModel = mViewModel;
        HistoryClickListener androidXDatabindingViewDataBindingSafeUnboxViewModel = null;

        if ((dirtyFlags & 3) != 0) {
            if (viewModel != null) {
                // the listener instance is created once and reused
                HistoryClickListener historyClickListener = (mHistoryClickHandler);
                boolean historyClickListenerJavaLangObjectNull = false;

                historyClickListenerJavaLangObjectNull = (historyClickListener) == (null);
                if (historyClickListenerJavaLangObjectNull) {
                    historyClickListener = (new HistoryClickListener());
                    this.mHistoryClickHandler = historyClickListener;
                }
                androidXDatabindingViewDataBindingSafeUnboxViewModel = historyClickListener.setValue(viewModel);
            }
        }
        // The same listener instance serves all three buttons; onWordsClicked receives the clicked
        // View as its argument.
        if ((dirtyFlags & 3) != 0) {
            this.firstButton.setOnClickListener(androidXDatabindingViewDataBindingSafeUnboxViewModel);
            this.secondButton.setOnClickListener(androidXDatabindingViewDataBindingSafeUnboxViewModel);
            this.thirdButton.setOnClickListener(androidXDatabindingViewDataBindingSafeUnboxViewModel);
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x2, and each
     * executeBindings resets it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set, that is, while a rebind requested through setViewModel
        // or invalidateAll has not yet run.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores into mViewModel, which the superclass declares, and ORs in bit 0x1. The property
     * notification is raised before the rebind is requested.
     */
    @Override
    public void setViewModel(StudyHistoryPresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        // Assigns rather than ORs, so a pending 0x1 is replaced; 0x2 still passes the & 3 test, so
        // the listeners are rebuilt from the current presenter.
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Holds the presenter and forwards each click to its onWordsClicked.
     */
    public static class HistoryClickListener implements android.view.View.OnClickListener{
        private StudyHistoryPresenter value;

        public HistoryClickListener setValue(StudyHistoryPresenter value) {
            this.value = value;
            // Returning null for a null presenter makes the caller install no listener instead of
            // one whose onClick would dereference null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onWordsClicked(arg0);
        }
    }
}
