/*
 * Holds the typed views of the card study screen and an AnkiCardController reference for a
 * subclass to bind. The constructor forwards the binding component, root and observed-field count
 * to ViewDataBinding, then stores each view argument in a public final field. Several arguments
 * are stored in fields with a different name, so a view's position in the argument list, not its
 * parameter name, decides which field it ends up in.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard.AnkiCardController;
import jp.co.garnorio.nihongo.util.FlingViewSwitcher;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class AnkiCardViewBindingBase extends androidx.databinding.ViewDataBinding {
    public final ConstraintLayout constraintLayout;
    /**
     * Stored from the cardSwitcher argument.
     */
    public final FlingViewSwitcher cardContainer;
    public final Guideline guidelineTop;
    public final FuriganaTextView titleText;
    public final LinearLayout frontLayout;
    public final FuriganaTextView frontSubText;
    public final Flow buttonFlow;
    public final Button firstButton;
    public final Guideline guidelineMiddle;
    public final LinearLayout backLayout;
    public final TextView numberText;
    /**
     * Filled from the timerBar argument. It is a separate view from progressBar below.
     */
    public final ProgressBar loadingView;
    public final Button rotateButton;
    public final Guideline guidelineBottom;
    public final Button flipButton;
    public final TextView backTitle;
    public final FuriganaTextView backText;
    public final LinearLayout bottomLayout;
    public final FuriganaTextView bottomText;
    public final TextView countText;
    public final TextView timeText;
    public final ProgressBar progressBar;
    /**
     * Null until a controller is supplied through setViewModel.
     */
    protected AnkiCardController viewModel;
    /**
     * Argument positions must match the subclass casts. frontText is stored as titleText,
     * cardSwitcher as cardContainer, timerBar as loadingView, secondButton as rotateButton and
     * thirdButton as flipButton. Reordering would silently swap views of the same type, such as
     * the three Buttons, the two ProgressBars or the three Guidelines.
     */
    protected AnkiCardViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout constraintLayout, FlingViewSwitcher cardSwitcher
        , Guideline guidelineTop, FuriganaTextView frontText, LinearLayout frontLayout
        , FuriganaTextView frontSubText, Flow buttonFlow, Button firstButton
        , Guideline guidelineMiddle, LinearLayout backLayout, TextView numberText
        , ProgressBar timerBar, Button secondButton, Guideline guidelineBottom
        , Button thirdButton, TextView backTitle, FuriganaTextView backText, LinearLayout bottomLayout
        , FuriganaTextView bottomText, TextView countText, TextView timeText, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout = constraintLayout;
        this.cardContainer = cardSwitcher;
        this.guidelineTop = guidelineTop;
        this.titleText = frontText;
        this.frontLayout = frontLayout;
        this.frontSubText = frontSubText;
        this.buttonFlow = buttonFlow;
        this.firstButton = firstButton;
        this.guidelineMiddle = guidelineMiddle;
        this.backLayout = backLayout;
        this.numberText = numberText;
        this.loadingView = timerBar;
        this.rotateButton = secondButton;
        this.guidelineBottom = guidelineBottom;
        this.flipButton = thirdButton;
        this.backTitle = backTitle;
        this.backText = backText;
        this.bottomLayout = bottomLayout;
        this.bottomText = bottomText;
        this.countText = countText;
        this.timeText = timeText;
        this.progressBar = progressBar;
    }
    /**
     * The only public way to supply the controller, since the viewModel field is protected.
     */
    public abstract void setViewModel(AnkiCardController viewModel);
}
