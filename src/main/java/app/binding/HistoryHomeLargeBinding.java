/*
 * Binds the larger study-history home view tree to a StudyHistoryPresenter, using the same scheme
 * as the smaller variant with a 43-slot array that adds spacer and Space views. The public
 * constructor has mapBindings collect the views, and the private constructor passes them to the
 * superclass, clears the binding tags and marks the binding dirty. setViewModel and invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits
 * under the lock and, when any are set, gives all three buttons one shared listener that forwards
 * to the presenter.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Space;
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

public class HistoryHomeLargeBinding extends StudyHistoryHomeBinding  {

    /**
     * Maps view ids to slots 4 to 42. Slots 0 to 3 have no entry, so mapBindings finds those views
     * by their binding tags. The 43 in the constructor is one past slot 42.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.history_bal_1, 4);
        sViewsWithIds.put(ViewIds.history_left_guidel_1, 5);
        sViewsWithIds.put(ViewIds.spacer, 6);
        sViewsWithIds.put(ViewIds.history_study_words_space, 7);
        sViewsWithIds.put(ViewIds.history_study_sentence_space, 8);
        sViewsWithIds.put(ViewIds.spacer2, 9);
        sViewsWithIds.put(ViewIds.history_study_sentence, 10);
        sViewsWithIds.put(ViewIds.history_read_1, 11);
        sViewsWithIds.put(ViewIds.history_bookmark, 12);
        sViewsWithIds.put(ViewIds.history_read_2, 13);
        sViewsWithIds.put(ViewIds.history_study_word_result, 14);
        sViewsWithIds.put(ViewIds.history_read_words, 15);
        sViewsWithIds.put(ViewIds.history_read_sentence, 16);
        sViewsWithIds.put(ViewIds.history_read_listening, 17);
        sViewsWithIds.put(ViewIds.history_read_sentence_result, 18);
        sViewsWithIds.put(ViewIds.history_read_proverb, 19);
        sViewsWithIds.put(ViewIds.history_read_conversation, 20);
        sViewsWithIds.put(ViewIds.history_read_speech, 21);
        sViewsWithIds.put(ViewIds.history_read_story, 22);
        sViewsWithIds.put(ViewIds.history_read_song, 23);
        sViewsWithIds.put(ViewIds.history_listen_1, 24);
        sViewsWithIds.put(ViewIds.history_listen_2, 25);
        sViewsWithIds.put(ViewIds.history_listen_words, 26);
        sViewsWithIds.put(ViewIds.history_listen_keywords, 27);
        sViewsWithIds.put(ViewIds.history_listen_sentence_result, 28);
        sViewsWithIds.put(ViewIds.history_listen_paragraph_result, 29);
        sViewsWithIds.put(ViewIds.history_listen_speech, 30);
        sViewsWithIds.put(ViewIds.history_listen_story, 31);
        sViewsWithIds.put(ViewIds.history_listen_tts_1, 32);
        sViewsWithIds.put(ViewIds.history_listen_tts_2, 33);
        sViewsWithIds.put(ViewIds.history_bayan_keywords, 34);
        sViewsWithIds.put(ViewIds.history_bayan_translate, 35);
        sViewsWithIds.put(ViewIds.history_bayan_words, 36);
        sViewsWithIds.put(ViewIds.history_bayan_jumble, 37);
        sViewsWithIds.put(ViewIds.appbar, 38);
        sViewsWithIds.put(ViewIds.toolbar_title_layout, 39);
        sViewsWithIds.put(ViewIds.toolbar_title, 40);
        sViewsWithIds.put(ViewIds.bottomAppBar, 41);
        sViewsWithIds.put(ViewIds.main_progress, 42);
    }
    /**
     * Null until the first rebind that has a non-null presenter; later rebinds only swap the
     * presenter inside it.
     */
    private HistoryClickListener mHistoryClickHandler;

    public HistoryHomeLargeBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and returns an Object[43] indexed by slot, which the private
        // constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 43, null, sViewsWithIds));
    }
    private HistoryHomeLargeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order, and
        // null goes where this tree supplies no view. A local field count of 0 means no observable
        // fields are watched. Slots 7 and 8 are cast to Space, so the views mapped there must be
        // Space views or the cast fails.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (BottomAppBar) bindings[41]
            , (FuriganaTextView) bindings[14]
            , (AppBarLayout) bindings[38]
            , (Guideline) bindings[6]
            , (FuriganaTextView) bindings[20]
            , (FuriganaTextView) bindings[19]
            , (FuriganaTextView) bindings[29]
            , (FuriganaTextView) bindings[28]
            , (FuriganaTextView) bindings[33]
            , (FuriganaTextView) bindings[32]
            , (FuriganaTextView) bindings[11]
            , (FuriganaTextView) bindings[10]
            , null
            , (Guideline) bindings[5]
            , (Space) bindings[7]
            , (FuriganaTextView) bindings[23]
            , null
            , (Space) bindings[8]
            , (Guideline) bindings[9]
            , (NestedScrollView) bindings[4]
            , (TextView) bindings[16]
            , (FuriganaTextView) bindings[15]
            , (TextView) bindings[25]
            , (FuriganaTextView) bindings[24]
            , (FuriganaTextView) bindings[18]
            , (FuriganaTextView) bindings[17]
            , (FuriganaTextView) bindings[27]
            , (FuriganaTextView) bindings[26]
            , (FuriganaTextView) bindings[13]
            , (FuriganaTextView) bindings[12]
            , (TextView) bindings[40]
            , (Toolbar) bindings[39]
            , (FuriganaTextView) bindings[22]
            , (FuriganaTextView) bindings[21]
            , (FuriganaTextView) bindings[31]
            , (FuriganaTextView) bindings[30]
            , (FuriganaTextView) bindings[35]
            , (FuriganaTextView) bindings[34]
            , (ProgressBar) bindings[42]
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (TextView) bindings[37]
            , (FuriganaTextView) bindings[36]
            );
        // Clears the binding markers that mapBindings used to find the root and the three buttons;
        // setRootTag then stores this binding on root.
        this.coordinatorLayout.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first executeBindings sees the 0x2 bit and
        // attaches the listeners.
        invalidateAll();
    }

    /**
     * Example: after invalidateAll the flags are 0x2, and 0x2 & 3 is nonzero. With a presenter
     * set, the cached listener receives it and is set on the three buttons. With no presenter, all
     * three buttons get null. With flags 0, no button is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a copy and zeroing the field in one locked step keeps a concurrent setViewModel
        // bit from being lost; it is applied on the next pass.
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
        // The same instance serves all three buttons; onWordsClicked receives the clicked View as
        // its argument.
        if ((dirtyFlags & 3) != 0) {
            this.firstButton.setOnClickListener(androidXDatabindingViewDataBindingSafeUnboxViewModel);
            this.secondButton.setOnClickListener(androidXDatabindingViewDataBindingSafeUnboxViewModel);
            this.thirdButton.setOnClickListener(androidXDatabindingViewDataBindingSafeUnboxViewModel);
        }
    }
    /**
     * All bits are set at first. The constructor's invalidateAll replaces them with 0x2 before any
     * rebind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit remains set, that is, until executeBindings has consumed the
        // flags requested by setViewModel or invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores into the superclass field mViewModel and ORs in 0x1. The property notification goes
     * out before the rebind is requested.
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
     * Holds the presenter; every click on any of the three buttons goes to its onWordsClicked.
     */
    public static class HistoryClickListener implements android.view.View.OnClickListener{
        private StudyHistoryPresenter value;

        public HistoryClickListener setValue(StudyHistoryPresenter value) {
            this.value = value;
            // A null presenter yields null, so the caller installs no listener rather than one
            // that would fail on click.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onWordsClicked(arg0);
        }
    }
}
