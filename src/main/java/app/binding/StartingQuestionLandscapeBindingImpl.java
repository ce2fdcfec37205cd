/*
 * Binds a landscape layout to a StartingQuestionPresenter, using the same base binding and button
 * wiring as the portrait binding. The constructor maps the views into a 25-slot array, passes them
 * by position into QuestionBaseBinding, clears tags and schedules a first bind. setQuestion stores
 * the presenter, sets a dirty bit and schedules another bind. executeBindings re-points four
 * lazily created listeners at the current presenter and installs them on five buttons, with both
 * choice buttons sharing one listener. Dirty bits in a long, guarded by the instance lock, carry
 * changes from the setter to the bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import app.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public class StartingQuestionLandscapeBindingImpl extends QuestionBaseBinding {

    /**
     * Slots 6 to 24 come from these ids. Slot 0 is the root, and slots 1 to 5 hold the tagged
     * buttons and radio buttons that get listeners.
     */
    private static final SparseIntArray sViewIds;

    static
    {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.question_guideline_land, 6);
        sViewIds.put(R.id.left_guideline, 7);
        sViewIds.put(R.id.left_space, 8);
        sViewIds.put(R.id.right_space, 9);
        sViewIds.put(R.id.right_guideline, 10);
        sViewIds.put(R.id.mean, 11);
        sViewIds.put(R.id.order_label, 12);
        sViewIds.put(R.id.order_group, 13);
        sViewIds.put(R.id.second_first, 14);
        sViewIds.put(R.id.second_second, 15);
        sViewIds.put(R.id.first_first, 16);
        sViewIds.put(R.id.first_second, 17);
        sViewIds.put(R.id.count_label, 18);
        sViewIds.put(R.id.count_seek_bar, 19);
        sViewIds.put(R.id.third_first, 20);
        sViewIds.put(R.id.app_bar, 21);
        sViewIds.put(R.id.toolbar, 22);
        sViewIds.put(R.id.appbar_title, 23);
        sViewIds.put(R.id.bottomAppBar, 24);
    }
    // cached click listeners, created on first binding
    private app.binding.StartingQuestionLandscapeBindingImpl.FilterDialogClickListener mFilterDialogListener;
    private app.binding.StartingQuestionLandscapeBindingImpl.WordListClickListener mWordListListener;
    private app.binding.StartingQuestionLandscapeBindingImpl.SwitchClickListener mSwitchListener;
    private app.binding.StartingQuestionLandscapeBindingImpl.StartClickListener mStartListener;

    // OnClickListener
    public static class FilterDialogClickListener implements android.view.View.OnClickListener{
        private jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter mViewModel;
        /**
         * Stores the presenter and returns null for a null one, so the button's listener is
         * cleared instead of left pointing at nothing.
         */
        public FilterDialogClickListener withViewModel(jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter viewModel) {
            this.mViewModel = viewModel;
            return (mViewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to showFilterDialog. The listener is installed on hintButton.
            mViewModel.showFilterDialog(arg0);
        }
    }

    // OnClickListener
    public static class WordListClickListener implements android.view.View.OnClickListener{
        private jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter mViewModel;
        /**
         * Returns this listener when the presenter is non-null, otherwise null.
         */
        public WordListClickListener withViewModel(jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter viewModel) {
            this.mViewModel = viewModel;
            return (mViewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onWordListClick. The listener is installed on nextButton.
            mViewModel.onWordListClick(arg0);
        }
    }

    // OnClickListener
    public static class SwitchClickListener implements android.view.View.OnClickListener{
        private jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter mViewModel;
        /**
         * Returns null for a null presenter, which detaches the listener from both choice buttons.
         */
        public SwitchClickListener withViewModel(jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter viewModel) {
            this.mViewModel = viewModel;
            return (mViewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked choice button to onSwitchChanged, since both choice buttons share
            // this one instance.
            mViewModel.onSwitchChanged(arg0);
        }
    }

    // OnClickListener
    public static class StartClickListener implements android.view.View.OnClickListener{
        private jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter mViewModel;
        /**
         * Returns null for a null presenter, otherwise this listener with the new presenter.
         */
        public StartClickListener withViewModel(jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter viewModel) {
            this.mViewModel = viewModel;
            return (mViewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onStartClick. The listener is installed on submitButton.
            mViewModel.onStartClick(arg0);
        }
    }

    public StartingQuestionLandscapeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 25-slot array (0 to 24).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewIds));
    }
    private StartingQuestionLandscapeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are matched by position. Compared with the portrait binding, this one fills
        // the slots for a left guideline, two Space views and a right guideline, and passes null
        // in two other slots, so those base fields are null here.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (BottomAppBar) bindings[24]
            , (AppBarLayout) bindings[21]
            , (Guideline) bindings[7]
            , (Button) bindings[4]
            , (FuriganaTextView) bindings[17]
            , (FuriganaTextView) bindings[16]
            , null
            , (Guideline) bindings[6]
            , (Space) bindings[8]
            , (FuriganaTextView) bindings[15]
            , (FuriganaTextView) bindings[14]
            , (Button) bindings[3]
            , null
            , (Space) bindings[9]
            , (Guideline) bindings[10]
            , (RadioButton) bindings[1]
            , (RadioGroup) bindings[13]
            , (RadioButton) bindings[2]
            , (FuriganaTextView) bindings[12]
            , (SeekBar) bindings[19]
            , (FuriganaTextView) bindings[18]
            , (Button) bindings[5]
            , (TextView) bindings[23]
            , (Toolbar) bindings[22]
            , (TextView) bindings[11]
            , (FuriganaTextView) bindings[20]);
        // Clears the binding tags on the root and the five tagged buttons after the fields are
        // stored.
        this.rootLayout.setTag(null);
        this.nextButton.setTag(null);
        this.hintButton.setTag(null);
        this.choiceOneButton.setTag(null);
        this.choiceTwoButton.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit and schedules the first bind, which installs every listener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any dirty bit is set, including the initial all-ones value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setQuestion(StartingQuestionPresenter QuestionPresenter) {
        this.presenter = QuestionPresenter;
        synchronized(this) {
            // Bit 0x1 marks the presenter as changed. Together with a pending invalidate-all bit,
            // the flags become 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers using property id 2, then schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags inside the lock, so a concurrent setQuestion leaves its bit
        // for the following bind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter questionPresenter = this.presenter;
        app.binding.StartingQuestionLandscapeBindingImpl.FilterDialogClickListener questionPresenterShowFilterDialogAndroidViewViewOnClickListener = null;
        app.binding.StartingQuestionLandscapeBindingImpl.WordListClickListener questionPresenterOnWordListClickAndroidViewViewOnClickListener = null;
        app.binding.StartingQuestionLandscapeBindingImpl.SwitchClickListener questionPresenterOnSwitchChangedAndroidViewViewOnClickListener = null;
        app.binding.StartingQuestionLandscapeBindingImpl.StartClickListener questionPresenterOnStartClickAndroidViewViewOnClickListener = null;

        // Runs the wiring when either bit is set. For example, 0x1 & 0x3 = 0x1, which is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null presenter, every listener local stays null and each button below is
                // cleared.
                if (questionPresenter != null) {
                    // read questionPresenter::showFilterDialog(android.view.View)
                    questionPresenterShowFilterDialogAndroidViewViewOnClickListener = (((mFilterDialogListener == null) ? (mFilterDialogListener = new app.binding.StartingQuestionLandscapeBindingImpl.FilterDialogClickListener()) : mFilterDialogListener).withViewModel(questionPresenter));
                    // read questionPresenter::onWordListClick(android.view.View)
                    questionPresenterOnWordListClickAndroidViewViewOnClickListener = (((mWordListListener == null) ? (mWordListListener = new app.binding.StartingQuestionLandscapeBindingImpl.WordListClickListener()) : mWordListListener).withViewModel(questionPresenter));
                    // read questionPresenter::onSwitchChanged(android.view.View)
                    questionPresenterOnSwitchChangedAndroidViewViewOnClickListener = (((mSwitchListener == null) ? (mSwitchListener = new app.binding.StartingQuestionLandscapeBindingImpl.SwitchClickListener()) : mSwitchListener).withViewModel(questionPresenter));
                    // read questionPresenter::onStartClick(android.view.View)
                    questionPresenterOnStartClickAndroidViewViewOnClickListener = (((mStartListener == null) ? (mStartListener = new app.binding.StartingQuestionLandscapeBindingImpl.StartClickListener()) : mStartListener).withViewModel(questionPresenter));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The routing matches the portrait binding: nextButton to onWordListClick, hintButton
            // to showFilterDialog and submitButton to onStartClick.
            this.nextButton.setOnClickListener(questionPresenterOnWordListClickAndroidViewViewOnClickListener);
            this.hintButton.setOnClickListener(questionPresenterShowFilterDialogAndroidViewViewOnClickListener);
            // Both choice buttons receive the same switch listener instance.
            this.choiceOneButton.setOnClickListener(questionPresenterOnSwitchChangedAndroidViewViewOnClickListener);
            this.choiceTwoButton.setOnClickListener(questionPresenterOnSwitchChangedAndroidViewViewOnClickListener);
            this.submitButton.setOnClickListener(questionPresenterOnStartClickAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
