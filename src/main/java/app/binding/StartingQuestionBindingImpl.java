/*
 * Binds a portrait layout to a StartingQuestionPresenter by wiring five buttons to four of its
 * click handlers. The constructor maps the views into a 22-slot array, passes them by position
 * into QuestionBaseBinding, clears the view tags and schedules a first bind. setQuestion stores
 * the presenter, sets a dirty bit and schedules another bind. executeBindings reuses four lazily
 * created listener objects, points each at the current presenter and installs them on the buttons;
 * both choice buttons share the switch listener. A lock-guarded long of dirty bits links the
 * setter to the bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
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

public class StartingQuestionBindingImpl extends QuestionBaseBinding {

    /**
     * Slots 6 to 21 are filled by these ids. Slot 0 is the root, and slots 1 to 5 are the tagged
     * views that are wired to listeners.
     */
    private static final SparseIntArray sViewIds;

    static
    {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.question_guideline, 6);
        sViewIds.put(R.id.choice_guideline, 7);
        sViewIds.put(R.id.mean, 8);
        sViewIds.put(R.id.order_label, 9);
        sViewIds.put(R.id.order_group, 10);
        sViewIds.put(R.id.second_first, 11);
        sViewIds.put(R.id.second_second, 12);
        sViewIds.put(R.id.first_first, 13);
        sViewIds.put(R.id.first_second, 14);
        sViewIds.put(R.id.count_label, 15);
        sViewIds.put(R.id.count_seek_bar, 16);
        sViewIds.put(R.id.third_first, 17);
        sViewIds.put(R.id.app_bar, 18);
        sViewIds.put(R.id.toolbar, 19);
        sViewIds.put(R.id.appbar_title, 20);
        sViewIds.put(R.id.bottomAppBar, 21);
    }
    // cached click listeners, created on first binding
    private app.binding.StartingQuestionBindingImpl.FilterDialogClickListener mFilterDialogListener;
    private app.binding.StartingQuestionBindingImpl.WordListClickListener mWordListListener;
    private app.binding.StartingQuestionBindingImpl.SwitchClickListener mSwitchListener;
    private app.binding.StartingQuestionBindingImpl.StartClickListener mStartListener;

    // OnClickListener
    public static class FilterDialogClickListener implements android.view.View.OnClickListener{
        private jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter mViewModel;
        /**
         * Stores the presenter and returns this listener, or null when the presenter is null. A
         * null result makes setOnClickListener detach the handler.
         */
        public FilterDialogClickListener withViewModel(jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter viewModel) {
            this.mViewModel = viewModel;
            return (mViewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to showFilterDialog. executeBindings installs this listener on
            // hintButton.
            mViewModel.showFilterDialog(arg0);
        }
    }

    // OnClickListener
    public static class WordListClickListener implements android.view.View.OnClickListener{
        private jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter mViewModel;
        /**
         * Same contract as the other withViewModel methods: it returns null for a null presenter.
         */
        public WordListClickListener withViewModel(jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter viewModel) {
            this.mViewModel = viewModel;
            return (mViewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onWordListClick. This listener is installed on nextButton.
            mViewModel.onWordListClick(arg0);
        }
    }

    // OnClickListener
    public static class SwitchClickListener implements android.view.View.OnClickListener{
        private jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter mViewModel;
        /**
         * Returns null for a null presenter, otherwise this listener carrying the new presenter.
         */
        public SwitchClickListener withViewModel(jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter viewModel) {
            this.mViewModel = viewModel;
            return (mViewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onSwitchChanged with whichever choice button was clicked, since one
            // instance serves both choice buttons.
            mViewModel.onSwitchChanged(arg0);
        }
    }

    // OnClickListener
    public static class StartClickListener implements android.view.View.OnClickListener{
        private jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter mViewModel;
        /**
         * Stores the presenter, and returns null if it is null so the submit button is left
         * without a handler.
         */
        public StartClickListener withViewModel(jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter viewModel) {
            this.mViewModel = viewModel;
            return (mViewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onStartClick. This listener is installed on submitButton.
            mViewModel.onStartClick(arg0);
        }
    }

    public StartingQuestionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 22-slot array (0 to 21) from the tagged views and the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewIds));
    }
    private StartingQuestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are matched to the base constructor by position. Five slots receive null, so
        // the matching base fields are null in this binding, and any code reading them must allow
        // for that.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (BottomAppBar) bindings[21]
            , (AppBarLayout) bindings[18]
            , null
            , (Button) bindings[4]
            , (FuriganaTextView) bindings[14]
            , (FuriganaTextView) bindings[13]
            , (Guideline) bindings[6]
            , null
            , null
            , (FuriganaTextView) bindings[12]
            , (FuriganaTextView) bindings[11]
            , (Button) bindings[3]
            , (Guideline) bindings[7]
            , null
            , null
            , (RadioButton) bindings[1]
            , (RadioGroup) bindings[10]
            , (RadioButton) bindings[2]
            , (FuriganaTextView) bindings[9]
            , (SeekBar) bindings[16]
            , (FuriganaTextView) bindings[15]
            , (Button) bindings[5]
            , (TextView) bindings[20]
            , (Toolbar) bindings[19]
            , (TextView) bindings[8]
            , (FuriganaTextView) bindings[17]
            );
        // Clears the binding tags on the root and on the five tagged buttons once they are stored.
        this.rootLayout.setTag(null);
        this.nextButton.setTag(null);
        this.hintButton.setTag(null);
        this.choiceOneButton.setTag(null);
        this.choiceTwoButton.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first bind installs every listener.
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
        // Returns true while any bit remains, including the all-ones start value.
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
            // Bit 0x1 marks the presenter as changed. If this runs before the first bind, the
            // flags become 0x2 | 0x1 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers using property id 2, then schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and zeroes them under the lock, so bits set by a concurrent setQuestion
        // survive for the next bind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter questionPresenter = this.presenter;
        app.binding.StartingQuestionBindingImpl.FilterDialogClickListener questionPresenterShowFilterDialogAndroidViewViewOnClickListener = null;
        app.binding.StartingQuestionBindingImpl.WordListClickListener questionPresenterOnWordListClickAndroidViewViewOnClickListener = null;
        app.binding.StartingQuestionBindingImpl.SwitchClickListener questionPresenterOnSwitchChangedAndroidViewViewOnClickListener = null;
        app.binding.StartingQuestionBindingImpl.StartClickListener questionPresenterOnStartClickAndroidViewViewOnClickListener = null;

        // Either the presenter bit or the invalidate-all bit triggers the wiring.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null presenter, all four locals stay null and every button below loses
                // its listener.
                if (questionPresenter != null) {
                    // read questionPresenter::showFilterDialog(android.view.View)
                    questionPresenterShowFilterDialogAndroidViewViewOnClickListener = (((mFilterDialogListener == null) ? (mFilterDialogListener = new app.binding.StartingQuestionBindingImpl.FilterDialogClickListener()) : mFilterDialogListener).withViewModel(questionPresenter));
                    // read questionPresenter::onWordListClick(android.view.View)
                    questionPresenterOnWordListClickAndroidViewViewOnClickListener = (((mWordListListener == null) ? (mWordListListener = new app.binding.StartingQuestionBindingImpl.WordListClickListener()) : mWordListListener).withViewModel(questionPresenter));
                    // read questionPresenter::onSwitchChanged(android.view.View)
                    questionPresenterOnSwitchChangedAndroidViewViewOnClickListener = (((mSwitchListener == null) ? (mSwitchListener = new app.binding.StartingQuestionBindingImpl.SwitchClickListener()) : mSwitchListener).withViewModel(questionPresenter));
                    // read questionPresenter::onStartClick(android.view.View)
                    questionPresenterOnStartClickAndroidViewViewOnClickListener = (((mStartListener == null) ? (mStartListener = new app.binding.StartingQuestionBindingImpl.StartClickListener()) : mStartListener).withViewModel(questionPresenter));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // nextButton is routed to onWordListClick, hintButton to showFilterDialog and
            // submitButton to onStartClick.
            this.nextButton.setOnClickListener(questionPresenterOnWordListClickAndroidViewViewOnClickListener);
            this.hintButton.setOnClickListener(questionPresenterShowFilterDialogAndroidViewViewOnClickListener);
            // The same switch listener instance goes on both choice buttons.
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
