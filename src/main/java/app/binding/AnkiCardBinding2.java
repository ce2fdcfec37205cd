/*
 * Binds a study-card layout to a StartingAnkiCardPresenter and routes the layout's button and
 * radio-option clicks to it. The public constructor collects the view hierarchy into a 24-slot
 * array. The private constructor passes those views to the base class, resets selected tags and
 * schedules a first rebind. setCard and invalidateAll set bits in dirtyFlags under the object
 * lock, and executeBindings consumes them. When any bit is set, executeBindings attaches five
 * lazily created, reused listener stubs to six views, or removes the listeners when no presenter
 * is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard.StartingAnkiCardPresenter;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import app.res.StringIds;

public class AnkiCardBinding2 extends StartingAnkiCardBindingBase  {

    /**
     * Links layout view IDs to slots 7–23 of the bindings array. Slots 0–6 (the root, the buttons
     * and the two radio options) are not in this map, and they are the views whose tags the
     * private constructor resets.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(StringIds.ankiFirstGuideline, 7);
        viewIdMap.put(StringIds.ankiSecondGuideline, 8);
        viewIdMap.put(StringIds.ankiFirstSpace, 9);
        viewIdMap.put(StringIds.ankiSecondSpace, 10);
        viewIdMap.put(StringIds.ankiThirdGuideline, 11);
        viewIdMap.put(StringIds.ankiInfoText, 12);
        viewIdMap.put(StringIds.ankiOptionLabel, 13);
        viewIdMap.put(StringIds.ankiOptionGroup, 14);
        viewIdMap.put(StringIds.ankiFourthText, 15);
        viewIdMap.put(StringIds.ankiThirdText, 16);
        viewIdMap.put(StringIds.ankiSecondText, 17);
        viewIdMap.put(StringIds.ankiFirstText, 18);
        viewIdMap.put(StringIds.ankiFifthText, 19);
        viewIdMap.put(StringIds.appBar, 20);
        viewIdMap.put(StringIds.toolbar, 21);
        viewIdMap.put(StringIds.toolbarTitle, 22);
        viewIdMap.put(StringIds.ankiBottomAppBar, 23);
    }

    /**
     * The listener stubs are created on the first bind that has a presenter. They are then kept,
     * so later rebinds only re-point them at the current presenter instead of allocating new ones.
     */
    private AnkiCardFirstClickListener firstListener;
    private AnkiCardSecondClickListener secondListener;
    private AnkiCardThirdClickListener thirdListener;
    private AnkiCardFourthClickListener fourthListener;
    private AnkiCardFifthClickListener fifthListener;
    /**
     * Bit 0x1 means the presenter changed and 0x2 means a full invalidation. The field starts at
     * -1 (all bits set), so work counts as pending even before the constructor's invalidateAll
     * narrows it to 0x2.
     */
    private long dirtyFlags = -1L;

    public AnkiCardBinding2(DataBindingComponent bindingComponent, View root) {
        // The array has 24 slots because the highest index used by the map and the private
        // constructor is 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, null, viewIdMap));
    }
    private AnkiCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects, so a layout whose view at a
        // slot has another type fails here with a ClassCastException. Two base parameters receive
        // null because no slot supplies them.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (BottomAppBar) bindings[23]
            , (Button) bindings[3]
            , (AppBarLayout) bindings[20]
            , (Guideline) bindings[8]
            , (Button) bindings[5]
            , (FuriganaTextView) bindings[18]
            , (FuriganaTextView) bindings[17]
            , null
            , (Guideline) bindings[7]
            , (Space) bindings[9]
            , (FuriganaTextView) bindings[16]
            , (FuriganaTextView) bindings[15]
            , (RadioButton) bindings[1]
            , (RadioGroup) bindings[14]
            , (RadioButton) bindings[2]
            , (FuriganaTextView) bindings[13]
            , null
            , (Space) bindings[10]
            , (Guideline) bindings[11]
            , (Button) bindings[6]
            , (TextView) bindings[22]
            , (Toolbar) bindings[21]
            , (TextView) bindings[12]
            , (Button) bindings[4]
            , (FuriganaTextView) bindings[19]
            );
        // These seven views come from the slots missing from viewIdMap; their tags are set to null
        // once the views are held in fields.
        this.rootLayout.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.optionOne.setTag(null);
        this.optionTwo.setTag(null);
        this.submitButton.setTag(null);
        this.nextButton.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind starts only after every field and tag has been set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 is replaced by 0x2. Nothing is lost
            // because executeBindings treats both bits alike through the 0x3 mask.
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
    public void setCard(StartingAnkiCardPresenter card) {
        this.handler = card;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step. A setCard arriving while bindings
        // run sets fresh bits and causes another pass instead of being swallowed by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StartingAnkiCardPresenter cardHandler = this.handler;
        AnkiCardFirstClickListener startClickListener;
        AnkiCardSecondClickListener wordOutputClickListener;
        AnkiCardThirdClickListener sortClickListener;
        AnkiCardFourthClickListener checkboxClickListener;
        AnkiCardFifthClickListener filterClickListener;
        long dirtyFlagsAnon2 = dirtyFlags & 0x3L;
        // A null presenter sends every listener to null. Example: setCard(null) leaves dirtyFlags
        // at 0x1, the else branch runs, and all six views have their click listeners removed.
        if (dirtyFlagsAnon2 != 0 && cardHandler != null) {
            if (firstListener == null) {
                firstListener = new AnkiCardFirstClickListener();
            }
            startClickListener = firstListener.bind(cardHandler);
            if (secondListener == null) {
                secondListener = new AnkiCardSecondClickListener();
            }
            wordOutputClickListener = secondListener.bind(cardHandler);
            if (thirdListener == null) {
                thirdListener = new AnkiCardThirdClickListener();
            }
            sortClickListener = thirdListener.bind(cardHandler);
            if (fourthListener == null) {
                fourthListener = new AnkiCardFourthClickListener();
            }
            checkboxClickListener = fourthListener.bind(cardHandler);
            if (fifthListener == null) {
                fifthListener = new AnkiCardFifthClickListener();
            }
            filterClickListener = fifthListener.bind(cardHandler);
        } else {
            startClickListener = null;
            wordOutputClickListener = null;
            sortClickListener = null;
            filterClickListener = null;
            checkboxClickListener = null;
        }
        // Always true when reached through invalidateAll or setCard. The views are rewired only
        // when bit 0x1 or 0x2 was pending, so a rebind with no bits set leaves the listeners
        // untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            // The local names do not match the calls made. firstButton reaches onFilterClick,
            // secondButton reaches onSortClick, both radio options reach onCheckboxChanged,
            // submitButton reaches onStartClick and nextButton reaches onWordOutputClick.
            this.firstButton.setOnClickListener(filterClickListener);
            this.secondButton.setOnClickListener(sortClickListener);
            this.optionOne.setOnClickListener(checkboxClickListener);
            this.optionTwo.setOnClickListener(checkboxClickListener);
            this.submitButton.setOnClickListener(startClickListener);
            this.nextButton.setOnClickListener(wordOutputClickListener);
        }
    }

    // Listener Stub Implementations
    public static class AnkiCardFirstClickListener implements View.OnClickListener{
        private StartingAnkiCardPresenter value;
        /**
         * Returns itself, or null for a null presenter, so the result can go straight to
         * setOnClickListener. executeBindings only calls this with a non-null presenter.
         */
        public AnkiCardFirstClickListener bind(StartingAnkiCardPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // value is set whenever this stub is attached, because it is only attached after a
            // bind with a non-null presenter.
            this.value.onStartClick(arg0);
        }
    }
    /**
     * Same pattern as the first stub; clicks reach onWordOutputClick.
     */
    public static class AnkiCardSecondClickListener implements View.OnClickListener{
        private StartingAnkiCardPresenter value;
        public AnkiCardSecondClickListener bind(StartingAnkiCardPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onWordOutputClick(arg0);
        }
    }
    /**
     * Same pattern; clicks reach onSortClick.
     */
    public static class AnkiCardThirdClickListener implements View.OnClickListener{
        private StartingAnkiCardPresenter value;
        public AnkiCardThirdClickListener bind(StartingAnkiCardPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onSortClick(arg0);
        }
    }
    /**
     * One instance serves both radio options, so the presenter's onCheckboxChanged receives the
     * clicked view to tell them apart.
     */
    public static class AnkiCardFourthClickListener implements View.OnClickListener{
        private StartingAnkiCardPresenter value;
        public AnkiCardFourthClickListener bind(StartingAnkiCardPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onCheckboxChanged(arg0);
        }
    }
    /**
     * Same pattern; clicks reach onFilterClick.
     */
    public static class AnkiCardFifthClickListener implements View.OnClickListener{
        private StartingAnkiCardPresenter value;
        public AnkiCardFifthClickListener bind(StartingAnkiCardPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onFilterClick(arg0);
        }
    }
}
