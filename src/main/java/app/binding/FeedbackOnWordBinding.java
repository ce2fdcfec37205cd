/*
 * Binds a word-feedback layout to a FeedbackOnWordController so its two buttons call the
 * controller. The public constructor collects ten slots, and the private one hands them to the
 * base class, resets four tags and schedules a rebind. setFeedbackWord sets bit 0x1 and
 * invalidateAll sets 0x2, both under the object lock. executeBindings consumes these bits and
 * attaches two reused listener stubs, or removes the listeners when the controller is null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import jp.co.garnorio.nihongo.tango.screen.feedbackOnWord.FeedbackOnWordController;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import app.res.StringIds;

public class FeedbackOnWordBinding extends FeedbackOnWordBaseBinding {

    /**
     * Slots 4–9 are found by ID. Slots 0–3 (root, scroll view and both buttons) are not mapped and
     * have their tags reset in the constructor.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(StringIds.appBar, 4);
        viewIdMap.put(StringIds.toolbar, 5);
        viewIdMap.put(StringIds.toolbarTitle, 6);
        viewIdMap.put(StringIds.feedbackBottomAppBar, 7);
        viewIdMap.put(StringIds.feedbackWordText, 8);
        viewIdMap.put(StringIds.feedbackWordInput, 9);
    }

    private FeedbackFirstClickListener firstListener;
    private FeedbackSecondClickListener secondListener;
    /**
     * Bit 0x1 means the controller changed and 0x2 means a full invalidation. Starting at -1 keeps
     * work pending until invalidateAll narrows the value to 0x2.
     */
    private long dirtyFlags = -1L;

    public FeedbackOnWordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }
    private FeedbackOnWordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // guideline receives null because none of the ten slots supplies it.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (AppBarLayout) bindings[4]
            , (BottomAppBar) bindings[7]
            , (Button) bindings[2]
            , (EditText) bindings[9]
            , (FuriganaTextView) bindings[8]
            , null
            , (NestedScrollView) bindings[1]
            , (Button) bindings[3]
            , (TextView) bindings[6]
            , (Toolbar) bindings[5]
            );
        this.coordinatorLayout.setTag(null);
        this.okButton.setTag(null);
        this.scrollView.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending 0x1; executeBindings treats 0x1 and 0x2 the same through its
            // 0x3 mask.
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
    public void setFeedbackWord(FeedbackOnWordController feedbackWord) {
        // Stored before the bit is set, so the rebind reads the new controller. Property id 2 is
        // reported to observers afterwards.
        this.presenter = feedbackWord;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setter call during binding sets fresh bits
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FeedbackOnWordController feedbackWordPresenter = this.presenter;
        FeedbackFirstClickListener closeClickListener;
        FeedbackSecondClickListener submitClickListener;
        long dirtyFlagsAnon2 = dirtyFlags & 0x3L;
        // With a null controller both listeners are null. Example: setFeedbackWord(null) sets 0x1,
        // the else branch runs, and both buttons lose their click listeners.
        if (dirtyFlagsAnon2 != 0 && feedbackWordPresenter != null) {
            if (firstListener == null) {
                firstListener = new FeedbackFirstClickListener();
            }
            closeClickListener = firstListener.bind(feedbackWordPresenter);
            if (secondListener == null) {
                secondListener = new FeedbackSecondClickListener();
            }
            submitClickListener = secondListener.bind(feedbackWordPresenter);
        } else {
            closeClickListener = null;
            submitClickListener = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // okButton reaches onCloseClick and actionButton reaches onSubmitClick.
            this.okButton.setOnClickListener(closeClickListener);
            this.actionButton.setOnClickListener(submitClickListener);
        }
    }

    // Listener Stub Implementations
    public static class FeedbackFirstClickListener implements View.OnClickListener{
        private FeedbackOnWordController value;
        /**
         * Returns null for a null controller so the caller can pass the result straight to
         * setOnClickListener. In practice it is only called with a non-null controller.
         */
        public FeedbackFirstClickListener bind(FeedbackOnWordController value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // value is non-null here because the stub is only attached after a bind with a
            // non-null controller.
            this.value.onCloseClick(arg0);
        }
    }
    public static class FeedbackSecondClickListener implements View.OnClickListener{
        private FeedbackOnWordController value;
        public FeedbackSecondClickListener bind(FeedbackOnWordController value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onSubmitClick(arg0);
        }
    }
}
