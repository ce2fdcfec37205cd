/*
 * Abstract binding base for the starting-card study screen. It exposes the layout's views as
 * public final fields that are fixed once by the subclass constructor. It also keeps the current
 * StartingAnkiCardPresenter in a protected field that the subclass's setCard writes and its
 * executeBindings reads. Any view a subclass passes as null stays null for the binding's lifetime;
 * StartingAnkiCardBinding does this for both spacers and three of the guidelines.
 */
package app.binding;

import android.view.View;

import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard.StartingAnkiCardPresenter;

public abstract class StartingAnkiCardBindingBase extends androidx.databinding.ViewDataBinding {

	/**
	 * Fields are final and assigned only in the constructor, so a view cannot be swapped later; a
	 * null received there is permanent.
	 */
	public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
	public final com.google.android.material.bottomappbar.BottomAppBar bottomAppBar;
	public final android.widget.Button firstButton;
	public final com.google.android.material.appbar.AppBarLayout appBarLayout;
	/**
	 * Null in StartingAnkiCardBinding, which passes no view for this position.
	 */
	public final androidx.constraintlayout.widget.Guideline topGuideline;
	public final android.widget.Button secondButton;
	public final jp.co.garnorio.nihongo.util.FuriganaTextView titleText;
	public final jp.co.garnorio.nihongo.util.FuriganaTextView subtitleText;
	public final androidx.constraintlayout.widget.Guideline leftGuideline;
	/**
	 * Like spacer below, this is null in StartingAnkiCardBinding.
	 */
	public final androidx.constraintlayout.widget.Guideline rightGuideline;
	public final android.widget.Space spacer;
	public final jp.co.garnorio.nihongo.util.FuriganaTextView readingText;
	public final jp.co.garnorio.nihongo.util.FuriganaTextView meaningText;
	/**
	 * optionOne and optionTwo are clickable on their own; the subclass gives both the same
	 * listener, in addition to their RadioGroup.
	 */
	public final android.widget.RadioButton optionOne;
	public final android.widget.RadioGroup optionGroup;
	public final android.widget.RadioButton optionTwo;
	public final jp.co.garnorio.nihongo.util.FuriganaTextView hintText;
	public final androidx.constraintlayout.widget.Guideline middleGuideline;
	/**
	 * bottomSpacer and bottomGuideline are both null in StartingAnkiCardBinding.
	 */
	public final android.widget.Space bottomSpacer;
	public final androidx.constraintlayout.widget.Guideline bottomGuideline;
	public final android.widget.Button submitButton;
	/**
	 * In StartingAnkiCardBinding this field holds the view found under the toolbarTitle id.
	 */
	public final android.widget.TextView counterText;
	public final androidx.appcompat.widget.Toolbar toolbar;
	public final android.widget.TextView titleLabel;
	public final android.widget.Button nextButton;
	public final jp.co.garnorio.nihongo.util.FuriganaTextView notesText;
	/**
	 * Holds the presenter last given to setCard. The subclass copies it into a local at the start
	 * of each binding pass, so a change made mid-pass takes effect on the next pass.
	 */
	protected StartingAnkiCardPresenter handler;



	/**
	 * Subclasses pass views by position, and several parameters share a type (seven
	 * FuriganaTextView, four Button, four Guideline). Reordering parameters here therefore
	 * compiles but silently reassigns views in every subclass.
	 */
	protected StartingAnkiCardBindingBase(Object bindingComponent,
	                                      View root,
	                                      int localFieldCount,
	                                      androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout,
	                                      com.google.android.material.bottomappbar.BottomAppBar bottomAppBar,
	                                      android.widget.Button firstButton,
	                                      com.google.android.material.appbar.AppBarLayout appBarLayout,
	                                      androidx.constraintlayout.widget.Guideline topGuideline,
	                                      android.widget.Button secondButton,
	                                      jp.co.garnorio.nihongo.util.FuriganaTextView titleText,
	                                      jp.co.garnorio.nihongo.util.FuriganaTextView subtitleText,
	                                      androidx.constraintlayout.widget.Guideline leftGuideline,
	                                      androidx.constraintlayout.widget.Guideline rightGuideline,
	                                      android.widget.Space spacer,
	                                      jp.co.garnorio.nihongo.util.FuriganaTextView readingText,
	                                      jp.co.garnorio.nihongo.util.FuriganaTextView meaningText,
	                                      android.widget.RadioButton optionOne,
	                                      android.widget.RadioGroup optionGroup,
	                                      android.widget.RadioButton optionTwo,
	                                      jp.co.garnorio.nihongo.util.FuriganaTextView hintText,
	                                      androidx.constraintlayout.widget.Guideline middleGuideline,
	                                      android.widget.Space bottomSpacer,
	                                      androidx.constraintlayout.widget.Guideline bottomGuideline,
	                                      android.widget.Button submitButton,
	                                      android.widget.TextView counterText,
	                                      androidx.appcompat.widget.Toolbar toolbar,
	                                      android.widget.TextView titleLabel,
	                                      android.widget.Button nextButton,
	                                      jp.co.garnorio.nihongo.util.FuriganaTextView notesText) {
		// The superclass receives the binding component, root and local field count before any
		// view field is assigned.
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
		this.bottomAppBar = bottomAppBar;
		this.firstButton = firstButton;
		this.appBarLayout = appBarLayout;
		this.topGuideline = topGuideline;
		this.secondButton = secondButton;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.leftGuideline = leftGuideline;
		this.rightGuideline = rightGuideline;
		this.spacer = spacer;
		this.readingText = readingText;
		this.meaningText = meaningText;
		this.optionOne = optionOne;
		this.optionGroup = optionGroup;
		this.optionTwo = optionTwo;
		this.hintText = hintText;
		this.middleGuideline = middleGuideline;
		this.bottomSpacer = bottomSpacer;
		this.bottomGuideline = bottomGuideline;
		this.submitButton = submitButton;
		this.counterText = counterText;
		this.toolbar = toolbar;
		this.titleLabel = titleLabel;
		this.nextButton = nextButton;
		this.notesText = notesText;
	}

	/**
	 * The implementation stores the presenter in handler, marks the binding dirty and requests a
	 * rebind, which attaches or removes the click listeners.
	 */
	public abstract void setCard(StartingAnkiCardPresenter card);
}
