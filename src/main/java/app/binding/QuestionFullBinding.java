/*
 * Binds the full question layout to a QuestionController, mapping 23 views and passing every one
 * to QuestionBindingBase with no nulls. setQuestion and invalidateAll mark bits in dirtyFlags
 * under the binding's lock and request a rebind. executeBindings swaps those bits for zero and, if
 * 0x1 or 0x2 was set, installs on showButton a QuestionListener that forwards clicks to onSkip.
 * With a null controller it removes the button's listener instead.
 */
package app.binding;

import android.view.View;

import app.res.R;
import jp.co.garnorio.nihongo.tango.screen.study.question.question.QuestionController;

public class QuestionFullBinding extends QuestionBindingBase {

    // maps view ids to their index in the bound views array
    private static final android.util.SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new android.util.SparseIntArray();
        // Only slots 0 and 1, the root ConstraintLayout and showButton, are missing. Every other
        // slot from 2 to 22 is found by id.
        viewIdToIndex.put(R.id.topGuideline, 2);
        viewIdToIndex.put(R.id.bottomGuideline, 3);
        viewIdToIndex.put(R.id.middleGuideline, 4);
        // Ids found only in this layout, such as flow, choicesLayout and spacer, take indices that
        // push later ids above their positions in QuestionBinding, for example clickArea at 22
        // instead of 17.
        viewIdToIndex.put(R.id.flow, 5);
        viewIdToIndex.put(R.id.levelText, 6);
        viewIdToIndex.put(R.id.choicesLayout, 7);
        viewIdToIndex.put(R.id.counterText, 8);
        viewIdToIndex.put(R.id.scoreText, 9);
        viewIdToIndex.put(R.id.timeText, 10);
        viewIdToIndex.put(R.id.answerLayout, 11);
        viewIdToIndex.put(R.id.subtitleText, 12);
        viewIdToIndex.put(R.id.titleText, 13);
        viewIdToIndex.put(R.id.resultLayout, 14);
        viewIdToIndex.put(R.id.readingText, 15);
        viewIdToIndex.put(R.id.spacer, 16);
        viewIdToIndex.put(R.id.hintText, 17);
        viewIdToIndex.put(R.id.progressBar, 18);
        viewIdToIndex.put(R.id.nextButton, 19);
        viewIdToIndex.put(R.id.switcher, 20);
        viewIdToIndex.put(R.id.timeBar, 21);
        viewIdToIndex.put(R.id.clickArea, 22);
    }

    /**
     * Built on the first pass that has a non-null question, then reused by changing its controller
     * with setValue.
     */
    private QuestionListener clickListener;
    /**
     * Holds 2 after construction, because the final invalidateAll overwrites the -1. Later it
     * holds 0x1 after setQuestion and 0 after a pass.
     */
    private long dirtyFlags = -1L;


    public QuestionFullBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 23 slots are requested because the highest index in viewIdToIndex is 22. The null
        // argument means no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, viewIdToIndex));
    }


    private QuestionFullBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindingProviders) {
        // All 23 slots are passed and none is null, so fields such as answerLayout and spacer are
        // set here, unlike with QuestionBinding. Each position must match QuestionBindingBase's
        // constructor, and a wrong index among views of the same type would still compile.
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindingProviders[0], (androidx.constraintlayout.widget.Guideline) bindingProviders[2], (jp.co.garnorio.nihongo.util.FuriganaTextView) bindingProviders[13], (android.widget.LinearLayout) bindingProviders[11], (jp.co.garnorio.nihongo.util.FuriganaTextView) bindingProviders[12], (androidx.constraintlayout.helper.widget.Flow) bindingProviders[5], (android.widget.Button) bindingProviders[19], (androidx.constraintlayout.widget.Guideline) bindingProviders[3], (android.widget.LinearLayout) bindingProviders[7], (android.widget.TextView) bindingProviders[8], (android.widget.ProgressBar) bindingProviders[18], (jp.co.garnorio.nihongo.util.FlingViewSwitcher) bindingProviders[20], (android.widget.Button) bindingProviders[1], (androidx.constraintlayout.widget.Guideline) bindingProviders[4], (android.view.View) bindingProviders[22], (android.widget.TextView) bindingProviders[9], (jp.co.garnorio.nihongo.util.FuriganaTextView) bindingProviders[17], (android.widget.LinearLayout) bindingProviders[14], (android.widget.Space) bindingProviders[16], (jp.co.garnorio.nihongo.util.FuriganaTextView) bindingProviders[15], (android.widget.TextView) bindingProviders[10], (android.widget.TextView) bindingProviders[6], (android.widget.ProgressBar) bindingProviders[21]);
        // this.root refers to the base-class ConstraintLayout from slot 0. The root parameter is
        // what setRootTag receives.
        this.root.setTag(null);
        showButton.setTag(null);
        setRootTag(root);
        // Calling invalidateAll last makes the first pass run with all views in place, and that
        // pass clears showButton's listener if no question has been set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Copying and zeroing together under the lock means a setQuestion call arriving mid-pass
        // leaves a bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        jp.co.garnorio.nihongo.tango.screen.study.question.question.QuestionController questionOnSkipJavaLangObjectAndroidViewViewNull0 = null;
        QuestionListener questionOnSkipJavaLangObjectAndroidViewViewNullAndroidxDatabindingViewDataBindingCreateQuestionListQuestionOnSkip0 = null;

        // The question is read once. A null value leaves the listener local null and skips
        // building the listener.
        questionOnSkipJavaLangObjectAndroidViewViewNull0 = question;

        // Example: flags 2 from construction give 2 & 3 = 2, and flags 3 after setQuestion give 3.
        // Both run this branch, while flags 0 do not.
        if ((dirtyFlags & 0x3L) != 0) {
            if (questionOnSkipJavaLangObjectAndroidViewViewNull0 != null) {
                {
                    if (clickListener == null) {
                        clickListener = new QuestionListener();
                    }
                    // setValue returns the listener because the controller is non-null in this
                    // branch.
                    questionOnSkipJavaLangObjectAndroidViewViewNullAndroidxDatabindingViewDataBindingCreateQuestionListQuestionOnSkip0 = clickListener.setValue(questionOnSkipJavaLangObjectAndroidViewViewNull0);
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // This runs even when the question is null, and then it detaches the listener set by
            // an earlier pass.
            this.showButton.setOnClickListener(questionOnSkipJavaLangObjectAndroidViewViewNullAndroidxDatabindingViewDataBindingCreateQuestionListQuestionOnSkip0);
        }
    }

    /**
     * Any nonzero flag means a pass is still due.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
        }
        return false;
    }

    /**
     * The new controller reaches showButton only after the pass scheduled by requestRebind, not
     * when this returns.
     */
    @Override
    public void setQuestion(jp.co.garnorio.nihongo.tango.screen.study.question.question.QuestionController question) {
        super.question = question;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // marks all bindings dirty and schedules a rebind
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting with 2 can drop a pending 0x1, but executeBindings tests both bits
            // together, so the current question is still bound.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Forwards showButton clicks to the controller's onSkip. A null controller makes setValue
     * return null, though executeBindings never passes one.
     */
    public static class QuestionListener implements android.view.View.OnClickListener{
        private QuestionController value;

        public QuestionListener setValue(QuestionController value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // value is non-null while attached, because a null question detaches the listener
            // instead of reusing it.
            value.onSkip(view);
        }
    }
}
