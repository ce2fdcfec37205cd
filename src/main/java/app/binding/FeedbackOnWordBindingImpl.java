/*
 * Binds a feedback screen layout to a FeedbackOnWordController by wiring two buttons to its close
 * and submit handlers. The constructor maps the views into a 10-slot array, passes them to the
 * base binding and schedules a first bind. setFeedbackWord stores the controller, sets a dirty bit
 * and schedules another bind. executeBindings then points two cached listener objects at the
 * current controller and installs them on okButton and actionButton. When the controller is null,
 * it clears both listeners instead. Dirty bits in a lock-guarded long carry each change from the
 * setters to the bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import app.R;

import com.google.android.material.appbar.AppBarLayout;

import jp.co.garnorio.nihongo.tango.screen.feedbackOnWord.FeedbackOnWordController;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public class FeedbackOnWordBindingImpl extends FeedbackOnWordBaseBinding {

    /**
     * Slots 4 to 9 hold views found by id. Slots 0 to 3 hold the root and the views found by tag,
     * which are the ones whose tags the constructor clears.
     */
    private static final SparseIntArray sViewIds;

    static
    {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.guideline0, 4);
        sViewIds.put(R.id.meaningText, 5);
        sViewIds.put(R.id.hintText, 6);
        sViewIds.put(R.id.app_bar, 7);
        sViewIds.put(R.id.toolbar, 8);
        sViewIds.put(R.id.appbar_title, 9);
    }
    // cached click listeners, created on first binding
    private app.binding.FeedbackOnWordBindingImpl.FirstClickListener firstListener;
    private app.binding.FeedbackOnWordBindingImpl.SecondClickListener secondListener;

    // OnClickListener
    public static class FirstClickListener implements android.view.View.OnClickListener{
        private jp.co.garnorio.nihongo.tango.screen.feedbackOnWord.FeedbackOnWordController mViewModel;
        /**
         * Stores the controller and returns null when the controller is null. setOnClickListener
         * then receives null, so the button loses its handler rather than keeping a listener with
         * no target.
         */
        public FirstClickListener withViewModel(jp.co.garnorio.nihongo.tango.screen.feedbackOnWord.FeedbackOnWordController viewModel) {
            this.mViewModel = viewModel;
            return (mViewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to the close handler of whichever
            // controller the last withViewModel stored.
            mViewModel.onCloseClick(arg0);
        }
    }

    // OnClickListener
    public static class SecondClickListener implements android.view.View.OnClickListener{
        private jp.co.garnorio.nihongo.tango.screen.feedbackOnWord.FeedbackOnWordController mViewModel;
        /**
         * Follows the same contract as FirstClickListener.withViewModel: it returns null for a
         * null controller, otherwise this listener.
         */
        public SecondClickListener withViewModel(jp.co.garnorio.nihongo.tango.screen.feedbackOnWord.FeedbackOnWordController viewModel) {
            this.mViewModel = viewModel;
            return (mViewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the submit handler of the stored controller.
            mViewModel.onSubmitClick(arg0);
        }
    }

    public FeedbackOnWordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 10-slot array (0 to 9) from tags and from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewIds));
    }
    private FeedbackOnWordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are matched to the base constructor by position. The third slot receives null,
        // so that base field is null in this binding.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (AppBarLayout) bindings[7]
            , null
            , (Button) bindings[2]
            , (EditText) bindings[6]
            , (FuriganaTextView) bindings[5]
            , (Guideline) bindings[4]
            , (NestedScrollView) bindings[1]
            , (Button) bindings[3]
            , (TextView) bindings[9]
            , (Toolbar) bindings[8]
            );
        // Clears the binding tags on the four tagged views after they are stored.
        this.coordinatorLayout.setTag(null);
        this.okButton.setTag(null);
        this.scrollView.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // Sets only the invalidate-all bit and schedules the first bind.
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFeedbackWord(FeedbackOnWordController Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // Bit 0x1 marks the controller as changed. notifyPropertyChanged(2) informs observers,
            // and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and resets them under the lock, so a setFeedbackWord call
        // during the bind leaves a bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.garnorio.nihongo.tango.screen.feedbackOnWord.FeedbackOnWordController presenter = this.presenter;
        app.binding.FeedbackOnWordBindingImpl.FirstClickListener feedbackWordOnCloseClickAndroidViewViewOnClickListener = null;
        app.binding.FeedbackOnWordBindingImpl.SecondClickListener feedbackWordOnSubmitClickAndroidViewViewOnClickListener = null;

        // Either bit triggers the wiring. For example, a first bind after setFeedbackWord sees
        // 0x3, and 0x3 & 0x3 is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null controller leaves both locals null, so both buttons below get a null
                // listener.
                if (presenter != null) {
                    // read presenter::onCloseClick(android.view.View)
                    feedbackWordOnCloseClickAndroidViewViewOnClickListener = (((firstListener == null) ? (firstListener = new app.binding.FeedbackOnWordBindingImpl.FirstClickListener()) : firstListener).withViewModel(presenter));
                    // read presenter::onSubmitClick(android.view.View)
                    feedbackWordOnSubmitClickAndroidViewViewOnClickListener = (((secondListener == null) ? (secondListener = new app.binding.FeedbackOnWordBindingImpl.SecondClickListener()) : secondListener).withViewModel(presenter));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // okButton routes to onCloseClick and actionButton routes to onSubmitClick.
            this.okButton.setOnClickListener(feedbackWordOnCloseClickAndroidViewViewOnClickListener);
            this.actionButton.setOnClickListener(feedbackWordOnSubmitClickAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
