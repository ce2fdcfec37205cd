/*
 * Binds a feedback layout that has a content guideline and no bottom app bar, connecting a
 * FeedbackHandler to a primary and a secondary button. Views are gathered into a ten-slot array
 * and passed to the base class in its parameter order, and the binding starts fully dirty.
 * setFeedback stores the handler, sets bit 0x1 and schedules a rebind. executeBindings takes and
 * zeroes the flags under the lock, then sets or removes both click listeners depending on whether
 * a handler is present.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.res.StringIds;
import jp.co.garnorio.nihongo.tango.screen.study.question.feedback.FeedbackHandler;

public class FeedbackSimpleBinding extends QuestionFeedbackBaseBinding {

	/**
	 * Only ids are listed here; slots 0 to 3 (the coordinator root, the scroll view and both
	 * buttons) are found by their binding tags. The guideline takes slot 4, a slot the bottom-bar
	 * layout uses for its app bar.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(StringIds.contentGuideline, 4);
		sViewsWithIds.put(StringIds.feedbackLabel, 5);
		sViewsWithIds.put(StringIds.feedbackEditText, 6);
		sViewsWithIds.put(StringIds.appBar, 7);
		sViewsWithIds.put(StringIds.toolbar, 8);
		sViewsWithIds.put(StringIds.toolbarTitle, 9);
	}
	// views
	private final androidx.core.widget.NestedScrollView mboundView1;
	// listeners
	private app.binding.FeedbackSimpleBinding.FeedbackSimpleFirstClickListener mFeedbackClickListenerA;
	/**
	 * Both listener fields stay null until the first pass that has a non-null handler. From then
	 * on the same instances are reused.
	 */
	private app.binding.FeedbackSimpleBinding.FeedbackSimpleSecondClickListener mFeedbackClickListenerB;
	// runtime flags: 0x1 = feedback changed, 0x2 = full rebind
	private long mDirtyFlags = -1L;
	/**
	 * Calls onPrimaryClick on the stored handler. executeBindings never attaches it while that
	 * handler is null.
	 */
	public static class FeedbackSimpleFirstClickListener implements android.view.View.OnClickListener{
		private FeedbackHandler value;
		@Override
		public void onClick(android.view.View arg0) {
			value.onPrimaryClick(arg0);
		}

		/**
		 * A null handler yields a null return, which makes setOnClickListener clear the button's
		 * listener.
		 */
		public app.binding.FeedbackSimpleBinding.FeedbackSimpleFirstClickListener setValue(FeedbackHandler value) {
			this.value = value;
			return value == null ? null : this;
		}
	}
	public static class FeedbackSimpleSecondClickListener implements android.view.View.OnClickListener{
		private FeedbackHandler value;
		@Override
		public void onClick(android.view.View arg0) {
			value.onSecondaryClick(arg0);
		}

		public app.binding.FeedbackSimpleBinding.FeedbackSimpleSecondClickListener setValue(FeedbackHandler value) {
			this.value = value;
			return value == null ? null : this;
		}
	}
	
	public FeedbackSimpleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		// Indices 0 through 9 are all read by the private constructor, so ten slots is the exact
		// size.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
	}
	private FeedbackSimpleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Compared with the bottom-bar variant, the null moves to the BottomAppBar position, and
		// slot 4 supplies a Guideline.
		super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , null
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[6]
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            );
		// Removes the binding tags from the tagged views once they have been located.
		this.coordinatorLayout.setTag(null);
		this.primaryButton.setTag(null);
		this.mboundView1 = (androidx.core.widget.NestedScrollView) bindings[1];
		this.mboundView1.setTag(null);
		this.secondaryButton.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	public void invalidateAll() {
		synchronized(this) {
				// Overwrites any pending 0x1 with 0x2. executeBindings masks with 0x3, so both
				// values lead to the same rebind.
				mDirtyFlags = 0x2l;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Because the flags start at -1, this is true until executeBindings first runs.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setFeedback(FeedbackHandler Feedback) {
		this.feedbackHandler = Feedback;
		synchronized(this) {
			mDirtyFlags |= 0x1l;
		}
		// Property id 2 is signalled to observers; this is separate from the dirty bit set just
		// above.
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copying and zeroing under one lock means a handler set mid-pass raises new bits and
			// gets its own pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		jp.co.garnorio.nihongo.tango.screen.study.question.feedback.FeedbackHandler feedback = feedbackHandler;
		app.binding.FeedbackSimpleBinding.FeedbackSimpleFirstClickListener feedbackClickListenerA = null;
		app.binding.FeedbackSimpleBinding.FeedbackSimpleSecondClickListener feedbackClickListenerB = null;

		// Example: a fresh binding has flags 0x2, and 0x2 & 0x3 is nonzero. If no handler is set
		// yet, both listener locals stay null and the buttons get no listener.
		if ((dirtyFlags & 0x3l) != 0) {

				if (feedback != null) {
					// read feedback::onPrimaryClick
					feedbackClickListenerA = (((mFeedbackClickListenerA == null) ? (mFeedbackClickListenerA = new app.binding.FeedbackSimpleBinding.FeedbackSimpleFirstClickListener()) : mFeedbackClickListenerA).setValue(feedback));
					// read feedback::onSecondaryClick
					feedbackClickListenerB = (((mFeedbackClickListenerB == null) ? (mFeedbackClickListenerB = new app.binding.FeedbackSimpleBinding.FeedbackSimpleSecondClickListener()) : mFeedbackClickListenerB).setValue(feedback));
				}
		}
		if ((dirtyFlags & 0x3l) != 0) {

			this.primaryButton.setOnClickListener(feedbackClickListenerA);
			this.secondaryButton.setOnClickListener(feedbackClickListenerB);
		}
	}
}
