/*
 * Binds the feedback screen's views and connects its two buttons to a FeedbackController.
 * setFeedback stores the controller and raises a dirty bit, invalidateAll raises a full-rebind
 * bit, and both schedule executeBindings. That pass snapshots and clears the flags under the lock,
 * then, when either bit is set, attaches the cached listener objects pointed at the current
 * controller, or null listeners when there is no controller.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import jp.co.garnorio.nihongo.tango.screen.feedback.FeedbackController;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

import app.res.StringIds;

public class FeedbackBinding extends FeedbackBaseBinding {

    private static final SparseIntArray idToIndex;

    static {
        // Slots 0 to 2 are absent: the drawer root and both buttons are placed by their binding
        // tags.
        idToIndex = new SparseIntArray();
        idToIndex.put(StringIds.feedbackCoordinatorLayout, 3);
        idToIndex.put(StringIds.promptText, 4);
        idToIndex.put(StringIds.answerInput, 5);
        idToIndex.put(StringIds.appBar, 6);
        idToIndex.put(StringIds.feedbackToolbar, 7);
        idToIndex.put(StringIds.statusText, 8);
        idToIndex.put(StringIds.navigationView, 9);
    }

    /**
     * Created on first need and reused, so each bind pass retargets the same listener objects
     * instead of allocating new ones.
     */
    private PrimaryClickListener primaryClickListener;
    private SecondaryClickListener secondaryClickListener;

    /**
     * Bit 2 means the controller changed, bit 4 means a full rebind; -1 sets both until the
     * constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public FeedbackBinding(DataBindingComponent bindingComponent, View rootView) {
        // 10 slots: drawer, next button, action button, then the seven views in the table.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 10, null, idToIndex));
    }

    private FeedbackBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView, 0, (CoordinatorLayout) bindings[3], (AppBarLayout) bindings[6], (Button) bindings[1], (DrawerLayout) bindings[0], (EditText) bindings[5], (FuriganaTextView) bindings[4], (NavigationView) bindings[9], (Button) bindings[2], (TextView) bindings[8], (Toolbar) bindings[7]);
        // The three tag-placed views have their binding tags cleared after use.
        nextButton.setTag(null);
        drawerLayout.setTag(null);
        actionButton.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        PrimaryClickListener primaryClickListenerInternal;
        SecondaryClickListener secondaryClickListenerInternal;
        synchronized (this) {
            // Taking the flags and zeroing them in one locked step means a setFeedback arriving
            // mid-pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Read once so both listeners get the same controller even if setFeedback runs during this
        // pass.
        FeedbackController feedback = feedbackHandler;

        // 0x2: feedback changed, 0x4: full rebind requested
        if ((dirtyFlags & 0x6L) != 0 && feedback != null) {
            // Created lazily on the first pass that has a controller.
            if (primaryClickListener == null) {
                primaryClickListener = new PrimaryClickListener();
            }
            // withFeedback returns this listener because feedback is non-null here.
            primaryClickListenerInternal = primaryClickListener.withFeedback(feedback);
            if (secondaryClickListener == null) {
                secondaryClickListener = new SecondaryClickListener();
            }
            secondaryClickListenerInternal = secondaryClickListener.withFeedback(feedback);
        }
        else {
            // With no controller, or no relevant bit set, both buttons are given null listeners.
            primaryClickListenerInternal = null;
            secondaryClickListenerInternal = null;
        }

        // Example: the constructor's invalidateAll sets 4, 4 & 6 is nonzero and feedbackHandler is
        // null, so both buttons get a null listener; a later setFeedback(controller) adds 2 and
        // the next pass attaches both listeners.
        if ((dirtyFlags & 0x6L) != 0) {
            nextButton.setOnClickListener(primaryClickListenerInternal);
            actionButton.setOnClickListener(secondaryClickListenerInternal);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setFeedback(FeedbackController feedback) {
        // The field is written before the flag so the pass triggered below reads the new
        // controller.
        this.feedbackHandler = feedback;
        synchronized (this) {
            // OR keeps any other pending bit, such as a full-rebind request.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        // Schedules executeBindings, which attaches or removes the button listeners.
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces every other bit with 4; because 4 & 6 is nonzero, the next pass re-sets
            // both button listeners.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Attached to nextButton; a click calls the controller's onCloseClick.
     */
    public static class PrimaryClickListener implements View.OnClickListener {
        private FeedbackController feedback;

        public PrimaryClickListener withFeedback(FeedbackController feedback) {
            this.feedback = feedback;
            // Returning null for a null controller lets the caller clear the button's listener in
            // the same call.
            return feedback == null ? null : this;
        }
        @Override
        public void onClick(View itemView) {
            // Only reached after withFeedback stored a non-null controller, because a null one
            // leaves the button without this listener.
            this.feedback.onCloseClick(itemView);
        }
    }

    /**
     * Attached to actionButton; a click calls the controller's onSubmitClick.
     */
    public static class SecondaryClickListener implements View.OnClickListener {
        private FeedbackController feedback;

        public SecondaryClickListener withFeedback(FeedbackController feedback) {
            // Shares one instance across passes, so a new controller replaces the old one inside
            // the listener already on the button.
            this.feedback = feedback;
            return feedback == null ? null : this;
        }
        @Override
        public void onClick(View itemView) {
            this.feedback.onSubmitClick(itemView);
        }
    }
}
