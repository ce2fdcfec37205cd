/*
 * Binds a paged word-list layout to a SearchListFragment so its previous and next buttons call the
 * fragment. The public constructor collects eleven slots, and the private one hands them to the
 * base class, resets three tags and schedules a rebind. setWord sets bit 0x1 and invalidateAll
 * sets 0x2 under the object lock. executeBindings consumes these bits and attaches two reused
 * listener stubs, or removes the listeners when the fragment is null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.garnorio.nihongo.util.FuriganaTextView;
import app.ui.list.SearchListFragment;
import app.res.StringIds;

public class WordListBinding extends WordListBaseBinding {

    /**
     * Slots 3–10 are found by ID. Slots 0–2 (the root and the two buttons) are not mapped and have
     * their tags reset in the constructor.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(StringIds.wordListGuideline, 3);
        viewIdMap.put(StringIds.wordListBottomGuideline, 4);
        viewIdMap.put(StringIds.wordListRecycler, 5);
        viewIdMap.put(StringIds.wordListProgress, 6);
        viewIdMap.put(StringIds.wordListWordText, 7);
        viewIdMap.put(StringIds.wordListTitle, 8);
        viewIdMap.put(StringIds.wordListCount, 9);
        viewIdMap.put(StringIds.wordListEmpty, 10);
    }

    private WordListFirstClickListener firstListener;
    private WordListSecondClickListener secondListener;
    /**
     * Bit 0x1 means the fragment changed and 0x2 means a full invalidation. The value starts at -1
     * so work is pending until invalidateAll narrows it to 0x2.
     */
    private long dirtyFlags = -1L;

    public WordListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, viewIdMap));
    }
    private WordListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes previousButton, slot 2 becomes nextButton, slot 8 becomes
        // currentPageText, slot 7 becomes pageSeparator and slot 9 becomes totalPageText.
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (Button) bindings[1]
            , (Guideline) bindings[3]
            , (FuriganaTextView) bindings[7]
            , (RecyclerView) bindings[5]
            , (Button) bindings[2]
            , (Guideline) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (ProgressBar) bindings[6]
            );
        this.rootLayout.setTag(null);
        this.previousButton.setTag(null);
        this.nextButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending 0x1, which is safe because executeBindings masks both bits with
            // 0x3.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setWord(SearchListFragment word) {
        // Stored before the bit is set, so the rebind reads the new fragment. Property id 2 is
        // then reported.
        this.presenter = word;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing in one locked step keeps a concurrent setWord from being lost; its
        // bits trigger a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchListFragment wordPresenter = this.presenter;
        WordListFirstClickListener previousClickListener;
        WordListSecondClickListener nextClickListener;
        long dirtyFlagsAnon2 = dirtyFlags & 0x3L;
        // With a null fragment both listeners are null. Example: setWord(null) sets 0x1 and
        // reaches the else branch, so both buttons have their listeners removed.
        if (dirtyFlagsAnon2 != 0 && wordPresenter != null) {
            if (firstListener == null) {
                firstListener = new WordListFirstClickListener();
            }
            previousClickListener = firstListener.bind(wordPresenter);
            if (secondListener == null) {
                secondListener = new WordListSecondClickListener();
            }
            nextClickListener = secondListener.bind(wordPresenter);
        } else {
            previousClickListener = null;
            nextClickListener = null;
        }
        // Skipped only when no bit was pending, leaving the current listeners in place.
        if ((dirtyFlags & 0x3L) != 0) {
            this.previousButton.setOnClickListener(previousClickListener);
            this.nextButton.setOnClickListener(nextClickListener);
        }
    }

    // Listener Stub Implementations
    public static class WordListFirstClickListener implements View.OnClickListener{
        private SearchListFragment value;
        /**
         * Returns null for a null fragment so the result can go straight to setOnClickListener.
         * executeBindings only calls it with a non-null fragment.
         */
        public WordListFirstClickListener bind(SearchListFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // value is non-null because the stub is attached only after a bind with a non-null
            // fragment.
            this.value.onPreviousClick(arg0);
        }
    }
    public static class WordListSecondClickListener implements View.OnClickListener{
        private SearchListFragment value;
        public WordListSecondClickListener bind(SearchListFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Same guarantee as the first stub; clicks on nextButton reach onNextClick.
            this.value.onNextClick(arg0);
        }
    }
}
