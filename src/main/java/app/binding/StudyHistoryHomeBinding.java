/*
 * Abstract binding base for a study-history screen: it holds final references to 45 views, 25 of
 * them FuriganaTextView, and declares setViewModel for binding a StudyHistoryPresenter. A subclass
 * builds it by passing every view in the constructor's fixed parameter order. The constructor
 * copies each argument into the field of the same name and does no binding itself. Behavior such
 * as listeners or text updates therefore has to come from the subclass that implements
 * setViewModel.
 */
package app.binding;

import android.view.View;

import jp.co.garnorio.nihongo.tango.screen.home.studyHistory.StudyHistoryPresenter;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class StudyHistoryHomeBinding extends androidx.databinding.ViewDataBinding {


    /**
     * Nothing here reads or assigns it; it is there for the subclass that implements setViewModel.
     */
    protected StudyHistoryPresenter mViewModel;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    public final com.google.android.material.bottomappbar.BottomAppBar bottomAppBar;
    public final FuriganaTextView headerText;
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    /**
     * Guideline and Space fields are positioning helpers inside the layout; they are stored like
     * the others but nothing in this class uses them.
     */
    public final androidx.constraintlayout.widget.Guideline topGuideline;
    public final FuriganaTextView wordText;
    public final FuriganaTextView readingText;
    public final FuriganaTextView meaningText;
    public final FuriganaTextView exampleText;
    public final FuriganaTextView noteText;
    public final FuriganaTextView primaryActionText;
    public final FuriganaTextView secondaryActionText;
    public final FuriganaTextView hintText;
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    public final android.widget.Space spacerStart;
    public final FuriganaTextView labelText;
    public final androidx.constraintlayout.widget.Guideline middleGuideline;
    public final android.widget.Space spacerEnd;
    public final androidx.constraintlayout.widget.Guideline bottomGuideline;
    /**
     * Only kept as a reference; no scrolling or listener setup happens in this class.
     */
    public final androidx.core.widget.NestedScrollView scrollView;
    public final android.widget.TextView countText;
    public final FuriganaTextView notesText;
    public final android.widget.TextView subtitleText;
    public final FuriganaTextView detailText;
    public final FuriganaTextView rowText;
    public final FuriganaTextView tertiaryActionText;
    public final FuriganaTextView statusText;
    public final FuriganaTextView footerText;
    public final FuriganaTextView extraText;
    public final FuriganaTextView badgeText;
    public final android.widget.TextView emptyStateText;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final FuriganaTextView tagText;
    public final FuriganaTextView labelTwoText;
    public final FuriganaTextView quaternaryActionText;
    public final FuriganaTextView mainText;
    public final FuriganaTextView subText;
    public final FuriganaTextView captionText;
    public final android.widget.ProgressBar progressBar;
    /**
     * No click listeners are attached to these three buttons in this class.
     */
    public final android.widget.Button firstButton;
    public final android.widget.Button secondButton;
    public final android.widget.Button thirdButton;
    public final android.widget.TextView counterText;
    public final FuriganaTextView kanaText;

    /**
     * Of the 45 view parameters, 25 share the FuriganaTextView type, so passing two of them in
     * swapped positions compiles without error and silently binds the wrong views to the named
     * fields.
     */
    protected StudyHistoryHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , com.google.android.material.bottomappbar.BottomAppBar bottomAppBar
        , FuriganaTextView headerText
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , androidx.constraintlayout.widget.Guideline topGuideline
        , FuriganaTextView wordText
        , FuriganaTextView readingText
        , FuriganaTextView meaningText
        , FuriganaTextView exampleText
        , FuriganaTextView noteText
        , FuriganaTextView primaryActionText
        , FuriganaTextView secondaryActionText
        , FuriganaTextView hintText
        , androidx.constraintlayout.widget.Guideline startGuideline
        , androidx.constraintlayout.widget.Guideline endGuideline
        , android.widget.Space spacerStart
        , FuriganaTextView labelText
        , androidx.constraintlayout.widget.Guideline middleGuideline
        , android.widget.Space spacerEnd
        , androidx.constraintlayout.widget.Guideline bottomGuideline
        , androidx.core.widget.NestedScrollView scrollView
        , android.widget.TextView countText
        , FuriganaTextView notesText
        , android.widget.TextView subtitleText
        , FuriganaTextView detailText
        , FuriganaTextView rowText
        , FuriganaTextView tertiaryActionText
        , FuriganaTextView statusText
        , FuriganaTextView footerText
        , FuriganaTextView extraText
        , FuriganaTextView badgeText
        , android.widget.TextView emptyStateText
        , androidx.appcompat.widget.Toolbar toolbar
        , FuriganaTextView tagText
        , FuriganaTextView labelTwoText
        , FuriganaTextView quaternaryActionText
        , FuriganaTextView mainText
        , FuriganaTextView subText
        , FuriganaTextView captionText
        , android.widget.ProgressBar progressBar
        , android.widget.Button firstButton
        , android.widget.Button secondButton
        , android.widget.Button thirdButton
        , android.widget.TextView counterText
        , FuriganaTextView kanaText
    ) {
        // The base ViewDataBinding receives the root and the number of observed local fields; each
        // view field below is then assigned exactly once and is final.
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.bottomAppBar = bottomAppBar;
        this.headerText = headerText;
        this.appBarLayout = appBarLayout;
        this.topGuideline = topGuideline;
        this.wordText = wordText;
        this.readingText = readingText;
        this.meaningText = meaningText;
        this.exampleText = exampleText;
        this.noteText = noteText;
        this.primaryActionText = primaryActionText;
        this.secondaryActionText = secondaryActionText;
        this.hintText = hintText;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.spacerStart = spacerStart;
        this.labelText = labelText;
        this.middleGuideline = middleGuideline;
        this.spacerEnd = spacerEnd;
        this.bottomGuideline = bottomGuideline;
        this.scrollView = scrollView;
        this.countText = countText;
        this.notesText = notesText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.rowText = rowText;
        this.tertiaryActionText = tertiaryActionText;
        this.statusText = statusText;
        this.footerText = footerText;
        this.extraText = extraText;
        this.badgeText = badgeText;
        this.emptyStateText = emptyStateText;
        this.toolbar = toolbar;
        this.tagText = tagText;
        this.labelTwoText = labelTwoText;
        this.quaternaryActionText = quaternaryActionText;
        this.mainText = mainText;
        this.subText = subText;
        this.captionText = captionText;
        this.progressBar = progressBar;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.counterText = counterText;
        this.kanaText = kanaText;
    }
    /**
     * The implementing subclass decides how the presenter is stored in mViewModel and what the
     * views do with it.
     */
    public abstract void setViewModel(StudyHistoryPresenter ViewModel);
}
