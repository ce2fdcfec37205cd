/*
 * Binds the starting-card study layout to a StartingAnkiCardPresenter. Its public constructor
 * collects views into a 21-slot array and passes them by position to StartingAnkiCardBindingBase.
 * setCard stores the presenter in the base's handler field, raises bit 0x1 and requests a rebind.
 * executeBindings snapshots and clears the flags. If bit 0x1 or 0x2 is set, it wraps the presenter
 * in five reusable click listeners and attaches them to six views, with two radio buttons sharing
 * one listener. A null presenter leaves every listener null, so each view's click listener is
 * removed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.res.StringIds;
import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard.StartingAnkiCardPresenter;

public class StartingAnkiCardBinding extends StartingAnkiCardBindingBase {

	/**
	 * Slots 7 to 20 come from this id map. Slots 0 to 6 (the root, the two radio buttons and four
	 * buttons) are found through binding tags.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(StringIds.leftGuideline, 7);
		sViewsWithIds.put(StringIds.middleGuideline, 8);
		sViewsWithIds.put(StringIds.titleLabel, 9);
		sViewsWithIds.put(StringIds.hintText, 10);
		sViewsWithIds.put(StringIds.optionGroup, 11);
		sViewsWithIds.put(StringIds.meaningText, 12);
		sViewsWithIds.put(StringIds.readingText, 13);
		sViewsWithIds.put(StringIds.subtitleText, 14);
		sViewsWithIds.put(StringIds.titleText, 15);
		sViewsWithIds.put(StringIds.notesText, 16);
		sViewsWithIds.put(StringIds.appBar, 17);
		sViewsWithIds.put(StringIds.toolbar, 18);
		sViewsWithIds.put(StringIds.toolbarTitle, 19);
		sViewsWithIds.put(StringIds.cardBottomAppBar, 20);
	}
	// listeners
	private app.binding.StartingAnkiCardBinding.StartingAnkiCardDeleteListener mCardFilterClickListener;
	/**
	 * All five listener fields are created lazily on the first pass with a non-null presenter, and
	 * reused afterwards.
	 */
	private app.binding.StartingAnkiCardBinding.StartingAnkiCardEditListener mCardSortClickListener;
	private app.binding.StartingAnkiCardBinding.StartingAnkiCardKnownListener mCardCheckboxChangedListener;
	private app.binding.StartingAnkiCardBinding.StartingAnkiCardNextListener mCardStartClickListener;
	private app.binding.StartingAnkiCardBinding.StartingAnkiCardNotesListener mCardWordOutputClickListener;
	// runtime flags: 0x1 = card changed, 0x2 = full rebind
	private long mDirtyFlags = -1L;
	/**
	 * Calls onFilterClick on the presenter, whatever the class name suggests; it is attached to
	 * firstButton.
	 */
	public static class StartingAnkiCardDeleteListener implements android.view.View.OnClickListener{
		private StartingAnkiCardPresenter value;
		@Override
		public void onClick(android.view.View arg0) {
			value.onFilterClick(arg0);
		}

		/**
		 * Every listener's setValue returns null for a null presenter, which turns the matching
		 * setOnClickListener call into a removal.
		 */
		public app.binding.StartingAnkiCardBinding.StartingAnkiCardDeleteListener setValue(StartingAnkiCardPresenter value) {
			this.value = value;
			return value == null ? null : this;
		}
	}
	/**
	 * Calls onSortClick and is attached to secondButton.
	 */
	public static class StartingAnkiCardEditListener implements android.view.View.OnClickListener{
		private StartingAnkiCardPresenter value;
		@Override
		public void onClick(android.view.View arg0) {
			value.onSortClick(arg0);
		}

		public app.binding.StartingAnkiCardBinding.StartingAnkiCardEditListener setValue(StartingAnkiCardPresenter value) {
			this.value = value;
			return value == null ? null : this;
		}
	}
	/**
	 * Calls onCheckboxChanged. One instance serves both optionOne and optionTwo, so the presenter
	 * receives the clicked view to tell them apart.
	 */
	public static class StartingAnkiCardKnownListener implements android.view.View.OnClickListener{
		private StartingAnkiCardPresenter value;
		@Override
		public void onClick(android.view.View arg0) {
			value.onCheckboxChanged(arg0);
		}

		public app.binding.StartingAnkiCardBinding.StartingAnkiCardKnownListener setValue(StartingAnkiCardPresenter value) {
			this.value = value;
			return value == null ? null : this;
		}
	}
	/**
	 * Calls onStartClick and is attached to submitButton.
	 */
	public static class StartingAnkiCardNextListener implements android.view.View.OnClickListener{
		private StartingAnkiCardPresenter value;
		@Override
		public void onClick(android.view.View arg0) {
			value.onStartClick(arg0);
		}

		public app.binding.StartingAnkiCardBinding.StartingAnkiCardNextListener setValue(StartingAnkiCardPresenter value) {
			this.value = value;
			return value == null ? null : this;
		}
	}
	/**
	 * Calls onWordOutputClick and is attached to nextButton.
	 */
	public static class StartingAnkiCardNotesListener implements android.view.View.OnClickListener{
		private StartingAnkiCardPresenter value;
		@Override
		public void onClick(android.view.View arg0) {
			value.onWordOutputClick(arg0);
		}

		public app.binding.StartingAnkiCardBinding.StartingAnkiCardNotesListener setValue(StartingAnkiCardPresenter value) {
			this.value = value;
			return value == null ? null : this;
		}
	}
	
	public StartingAnkiCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		// Indices 0 to 20 are all read below, so 21 slots is exact.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
	}
	private StartingAnkiCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments match the base constructor's parameter order. Five base fields get null here:
		// topGuideline, rightGuideline, spacer, bottomSpacer and bottomGuideline, so code using
		// this binding must not dereference them. counterText receives slot 19, the view
		// registered under the toolbarTitle id, and titleLabel receives slot 9.
		super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.bottomappbar.BottomAppBar) bindings[20]
            , (android.widget.Button) bindings[3]
            , (com.google.android.material.appbar.AppBarLayout) bindings[17]
            , null
            , (android.widget.Button) bindings[5]
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[15]
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , null
            , null
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[13]
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[12]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioGroup) bindings[11]
            , (android.widget.RadioButton) bindings[2]
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , null
            , null
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (androidx.appcompat.widget.Toolbar) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[4]
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[16]
            );
		// Clears the binding tags on the seven views that mapBindings located through tags.
		this.rootLayout.setTag(null);
		this.firstButton.setTag(null);
		this.secondButton.setTag(null);
		this.optionOne.setTag(null);
		this.optionTwo.setTag(null);
		this.submitButton.setTag(null);
		this.nextButton.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	public void invalidateAll() {
		synchronized(this) {
				// Assigns 0x2, replacing any pending 0x1. That makes no difference, since
				// executeBindings reacts to either bit through the 0x3 mask.
				mDirtyFlags = 0x2l;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// The initial flag value -1 keeps this true until the first pass.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setCard(StartingAnkiCardPresenter Card) {
		// The presenter is stored in the base class's protected handler field, which
		// executeBindings reads back as card.
		this.handler = Card;
		synchronized(this) {
			mDirtyFlags |= 0x1l;
		}
		// Property id 2 is passed to observers; the dirty bit for a card change is 0x1.
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// The copy and the reset happen under one lock, so a setCard during the pass raises
			// new bits and schedules another pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard.StartingAnkiCardPresenter card = handler;
		app.binding.StartingAnkiCardBinding.StartingAnkiCardDeleteListener cardFilterClickListener = null;
		app.binding.StartingAnkiCardBinding.StartingAnkiCardEditListener cardSortClickListener = null;
		app.binding.StartingAnkiCardBinding.StartingAnkiCardKnownListener cardCheckboxChangedListener = null;
		app.binding.StartingAnkiCardBinding.StartingAnkiCardNextListener cardStartClickListener = null;
		app.binding.StartingAnkiCardBinding.StartingAnkiCardNotesListener cardWordOutputClickListener = null;

		// Example: after setCard(p) the flags are 0x1, and 0x1 & 0x3 is nonzero, so all five
		// listeners wrap p. After setCard(null) all five locals stay null.
		if ((dirtyFlags & 0x3l) != 0) {

				if (card != null) {
					// read card::onStartClick
					cardStartClickListener = (((mCardStartClickListener == null) ? (mCardStartClickListener = new app.binding.StartingAnkiCardBinding.StartingAnkiCardNextListener()) : mCardStartClickListener).setValue(card));
					// read card::onWordOutputClick
					cardWordOutputClickListener = (((mCardWordOutputClickListener == null) ? (mCardWordOutputClickListener = new app.binding.StartingAnkiCardBinding.StartingAnkiCardNotesListener()) : mCardWordOutputClickListener).setValue(card));
					// read card::onSortClick
					cardSortClickListener = (((mCardSortClickListener == null) ? (mCardSortClickListener = new app.binding.StartingAnkiCardBinding.StartingAnkiCardEditListener()) : mCardSortClickListener).setValue(card));
					// read card::onCheckboxChanged
					cardCheckboxChangedListener = (((mCardCheckboxChangedListener == null) ? (mCardCheckboxChangedListener = new app.binding.StartingAnkiCardBinding.StartingAnkiCardKnownListener()) : mCardCheckboxChangedListener).setValue(card));
					// read card::onFilterClick
					cardFilterClickListener = (((mCardFilterClickListener == null) ? (mCardFilterClickListener = new app.binding.StartingAnkiCardBinding.StartingAnkiCardDeleteListener()) : mCardFilterClickListener).setValue(card));
				}
		}
		if ((dirtyFlags & 0x3l) != 0) {

			// Six views receive five listeners: the two radio buttons both get the
			// onCheckboxChanged listener.
			this.firstButton.setOnClickListener(cardFilterClickListener);
			this.secondButton.setOnClickListener(cardSortClickListener);
			this.optionOne.setOnClickListener(cardCheckboxChangedListener);
			this.optionTwo.setOnClickListener(cardCheckboxChangedListener);
			this.submitButton.setOnClickListener(cardStartClickListener);
			this.nextButton.setOnClickListener(cardWordOutputClickListener);
		}
	}
}
