/*
 * Binds the AnkiCard layout to an AnkiCardController by collecting 18 views into numbered slots,
 * handing them to AnkiCardViewBindingBase and attaching click handlers to rotateButton and
 * flipButton. setViewModel and invalidateAll set bits in dirtyFlags under the binding's lock and
 * ask for a rebind. executeBindings later takes and clears those bits, and a set 0x1 or 0x2 bit
 * makes it reassign both button listeners. The two nested listener classes are created on first
 * use, kept in fields and reused on later passes, and each forwards a click to one controller
 * method.
 */
package app.binding;

import android.view.View;

import app.res.R;
import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard.AnkiCardController;

public class AnkiCardBinding extends AnkiCardViewBindingBase {

    // maps view ids to their index in the bound views array
    private static final android.util.SparseIntArray viewIdToIndex;

    static {
        // Indices 0 to 3 have no entry, so those four slots are not found by id. The highest index
        // here, 17, is why the constructor asks mapBindings for 18 slots.
        viewIdToIndex = new android.util.SparseIntArray();
        viewIdToIndex.put(R.id.topGuideline, 4);
        viewIdToIndex.put(R.id.bottomGuideline, 5);
        viewIdToIndex.put(R.id.middleGuideline, 6);
        viewIdToIndex.put(R.id.levelText, 7);
        viewIdToIndex.put(R.id.counterText, 8);
        viewIdToIndex.put(R.id.scoreText, 9);
        viewIdToIndex.put(R.id.timeText, 10);
        viewIdToIndex.put(R.id.subtitleText, 11);
        viewIdToIndex.put(R.id.titleText, 12);
        viewIdToIndex.put(R.id.readingText, 13);
        viewIdToIndex.put(R.id.hintText, 14);
        viewIdToIndex.put(R.id.progressBar, 15);
        viewIdToIndex.put(R.id.nextButton, 16);
        viewIdToIndex.put(R.id.timeBar, 17);
    }

    private FirstListener firstListener;
    private SecondListener secondListener;
    /**
     * Bit 0x1 marks a new view model and bit 0x2 a full invalidation. The -1 start value does not
     * last, because the constructor's call to invalidateAll leaves 2 once construction ends.
     */
    private long dirtyFlags = -1L;


    public AnkiCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the views under root and returns an array of 18 entries placed at the
        // indices from viewIdToIndex. The null argument means there are no included layouts. The
        // private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, viewIdToIndex));
    }


    private AnkiCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindingProviders) {
        // The arguments are positional and must follow AnkiCardViewBindingBase's constructor. The
        // four nulls sit where AnkiCardFullBinding passes its answerLayout, flow, choicesLayout
        // and resultLayout views, which this layout's id map lacks, so those base-class values
        // stay null with this binding.
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindingProviders[0], (jp.co.garnorio.nihongo.util.FlingViewSwitcher) bindingProviders[3], (androidx.constraintlayout.widget.Guideline) bindingProviders[4], (jp.co.garnorio.nihongo.util.FuriganaTextView) bindingProviders[12], null, (jp.co.garnorio.nihongo.util.FuriganaTextView) bindingProviders[11], null, (android.widget.Button) bindingProviders[16], (androidx.constraintlayout.widget.Guideline) bindingProviders[5], null, (android.widget.TextView) bindingProviders[8], (android.widget.ProgressBar) bindingProviders[15], (android.widget.Button) bindingProviders[1], (androidx.constraintlayout.widget.Guideline) bindingProviders[6], (android.widget.Button) bindingProviders[2], (android.widget.TextView) bindingProviders[9], (jp.co.garnorio.nihongo.util.FuriganaTextView) bindingProviders[14], null, (jp.co.garnorio.nihongo.util.FuriganaTextView) bindingProviders[13], (android.widget.TextView) bindingProviders[10], (android.widget.TextView) bindingProviders[7], (android.widget.ProgressBar) bindingProviders[17]);
        this.constraintLayout.setTag(null);
        cardContainer.setTag(null);
        rotateButton.setTag(null);
        flipButton.setTag(null);
        // setRootTag attaches this binding to the root view. invalidateAll must come last so that
        // the first executeBindings pass sees a dirty bit and sets the button listeners, and those
        // are null listeners if no view model has been given yet.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setViewModel call made during this
        // pass sets a fresh bit and schedules another pass instead of being wiped when this one
        // ends.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard.AnkiCardController viewModelOnNextClickJavaLangObjectAndroidViewViewNullViewModelOnFlipClickJavaLangObjectAndroidViewViewNullViewModel = null;
        FirstListener viewModelOnNextClickJavaLangObjectAndroidViewViewNullViewModelAndroidxDatabindingViewDataBindingCreateFirstListViewModelOnNextClick0 = null;
        jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard.AnkiCardController viewModelOnFlipClickJavaLangObjectAndroidViewViewNullViewModel = null;
        SecondListener viewModelOnFlipClickJavaLangObjectAndroidViewViewNullViewModelAndroidxDatabindingViewDataBindingCreateSecondListViewModelOnFlipClick0 = null;

        // The view model is read once, and both listeners get this same controller. When it is
        // null, both listener locals stay null.
        viewModelOnNextClickJavaLangObjectAndroidViewViewNullViewModelOnFlipClickJavaLangObjectAndroidViewViewNullViewModel = viewModel;

        // A bit from either setViewModel (0x1) or invalidateAll (0x2) reaches this branch, and
        // with flags 0 nothing is touched. Example: right after construction the flags are 2, and
        // 2 & 3 = 2, so the listeners are set.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModelOnNextClickJavaLangObjectAndroidViewViewNullViewModelOnFlipClickJavaLangObjectAndroidViewViewNullViewModel != null) {
                {
                    // setValue stores the current controller. Because that controller is non-null
                    // in this branch, setValue returns the listener itself, and the listener is
                    // then reused on every later pass.
                    if (firstListener == null) {
                        firstListener = new FirstListener();
                    }
                    viewModelOnNextClickJavaLangObjectAndroidViewViewNullViewModelAndroidxDatabindingViewDataBindingCreateFirstListViewModelOnNextClick0 = firstListener.setValue(viewModelOnNextClickJavaLangObjectAndroidViewViewNullViewModelOnFlipClickJavaLangObjectAndroidViewViewNullViewModel);
                }
                viewModelOnFlipClickJavaLangObjectAndroidViewViewNullViewModel = viewModelOnNextClickJavaLangObjectAndroidViewViewNullViewModelOnFlipClickJavaLangObjectAndroidViewViewNullViewModel;
                {
                    if (secondListener == null) {
                        secondListener = new SecondListener();
                    }
                    viewModelOnFlipClickJavaLangObjectAndroidViewViewNullViewModelAndroidxDatabindingViewDataBindingCreateSecondListViewModelOnFlipClick0 = secondListener.setValue(viewModelOnFlipClickJavaLangObjectAndroidViewViewNullViewModel);
                }
            }
        }
        // With a null view model this passes null to both buttons, which removes listeners from an
        // earlier pass. Otherwise rotateButton gets the onNextClick forwarder and flipButton the
        // onFlipClick forwarder.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rotateButton.setOnClickListener(viewModelOnNextClickJavaLangObjectAndroidViewViewNullViewModelAndroidxDatabindingViewDataBindingCreateFirstListViewModelOnNextClick0);
            this.flipButton.setOnClickListener(viewModelOnFlipClickJavaLangObjectAndroidViewViewNullViewModelAndroidxDatabindingViewDataBindingCreateSecondListViewModelOnFlipClick0);
        }
    }

    /**
     * Reports true between a setViewModel or invalidateAll call and the next executeBindings pass,
     * which resets the flags to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
        }
        return false;
    }

    /**
     * Stores the controller in the base-class field and sets bit 0x1 under the lock. It then
     * notifies property observers and schedules executeBindings instead of binding at once, so the
     * buttons change only on that later pass.
     */
    @Override
    public void setViewModel(jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard.AnkiCardController viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // marks all bindings dirty and schedules a rebind
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 instead of OR-ing drops any pending 0x1 bit. The 0x3 mask in
            // executeBindings treats both bits alike, so the new view model is still bound.
            dirtyFlags = 2L;
        }
        requestRebind();
    }




    /**
     * Forwards a click to the held controller's onNextClick. setValue returns null for a null
     * controller so its result can go straight to setOnClickListener, but executeBindings calls it
     * only with a non-null one.
     */
    public static class FirstListener implements android.view.View.OnClickListener{
        private AnkiCardController value;

        public FirstListener setValue(AnkiCardController value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // value is non-null while this listener is attached, because a null view model makes
            // executeBindings attach no listener.
            value.onNextClick(view);
        }
    }

    public static class SecondListener implements android.view.View.OnClickListener{
        private AnkiCardController value;

        public SecondListener setValue(AnkiCardController value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Same rule as FirstListener: the listener is attached only with a non-null
            // controller, which receives the flip click.
            value.onFlipClick(view);
        }
    }
}
