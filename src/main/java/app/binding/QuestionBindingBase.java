/*
 * Abstract binding base shared by QuestionBinding and QuestionFullBinding, holding 23 view
 * references as public final fields plus the current QuestionController. Subclasses pass the views
 * in constructor order, and some may be null depending on the layout. The controller is written by
 * a subclass's setQuestion and read by that subclass's executeBindings to build showButton's click
 * listener.
 */
package app.binding;

import android.view.View;

public abstract class QuestionBindingBase extends androidx.databinding.ViewDataBinding {

    /**
     * This field shares its name with the _root parameter's view, but the subclasses fill it from
     * slot 0 of their mapped views.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    public final androidx.constraintlayout.widget.Guideline topGuideline;

    public final jp.co.garnorio.nihongo.util.FuriganaTextView titleText;

    /**
     * Null with QuestionBinding and set with QuestionFullBinding, as are flow, choicesLayout,
     * resultLayout and spacer.
     */
    public final android.widget.LinearLayout answerLayout;

    public final jp.co.garnorio.nihongo.util.FuriganaTextView subtitleText;

    public final androidx.constraintlayout.helper.widget.Flow flow;

    public final android.widget.Button nextButton;

    public final androidx.constraintlayout.widget.Guideline bottomGuideline;

    public final android.widget.LinearLayout choicesLayout;

    public final android.widget.TextView counterText;

    public final android.widget.ProgressBar progressBar;

    public final jp.co.garnorio.nihongo.util.FlingViewSwitcher switcher;

    /**
     * The subclasses attach a listener here that calls QuestionController.onSkip, or remove it
     * when no question is set.
     */
    public final android.widget.Button showButton;

    public final androidx.constraintlayout.widget.Guideline middleGuideline;

    public final View clickArea;

    public final android.widget.TextView scoreText;

    public final jp.co.garnorio.nihongo.util.FuriganaTextView hintText;

    public final android.widget.LinearLayout resultLayout;

    public final android.widget.Space spacer;

    public final jp.co.garnorio.nihongo.util.FuriganaTextView readingText;

    public final android.widget.TextView timeText;

    public final android.widget.TextView levelText;

    public final android.widget.ProgressBar timeBar;

    /**
     * Only the subclasses write this, through setQuestion. It stays null until the first call, and
     * executeBindings then sets no click listener.
     */
    protected jp.co.garnorio.nihongo.tango.screen.study.question.question.QuestionController question;

    /**
     * The order of the arguments is the contract with both subclasses, which must pass the views
     * in this exact sequence. Each value is stored as given, nulls included.
     */
    protected QuestionBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout root
        , androidx.constraintlayout.widget.Guideline topGuideline
        , jp.co.garnorio.nihongo.util.FuriganaTextView titleText
        , android.widget.LinearLayout answerLayout
        , jp.co.garnorio.nihongo.util.FuriganaTextView subtitleText
        , androidx.constraintlayout.helper.widget.Flow flow
        , android.widget.Button nextButton
        , androidx.constraintlayout.widget.Guideline bottomGuideline
        , android.widget.LinearLayout choicesLayout
        , android.widget.TextView counterText
        , android.widget.ProgressBar progressBar
        , jp.co.garnorio.nihongo.util.FlingViewSwitcher switcher
        , android.widget.Button showButton
        , androidx.constraintlayout.widget.Guideline middleGuideline
        , View clickArea
        , android.widget.TextView scoreText
        , jp.co.garnorio.nihongo.util.FuriganaTextView hintText
        , android.widget.LinearLayout resultLayout
        , android.widget.Space spacer
        , jp.co.garnorio.nihongo.util.FuriganaTextView readingText
        , android.widget.TextView timeText
        , android.widget.TextView levelText
        , android.widget.ProgressBar timeBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.topGuideline = topGuideline;
        this.titleText = titleText;
        this.answerLayout = answerLayout;
        this.subtitleText = subtitleText;
        this.flow = flow;
        this.nextButton = nextButton;
        this.bottomGuideline = bottomGuideline;
        this.choicesLayout = choicesLayout;
        this.counterText = counterText;
        this.progressBar = progressBar;
        this.switcher = switcher;
        this.showButton = showButton;
        this.middleGuideline = middleGuideline;
        this.clickArea = clickArea;
        this.scoreText = scoreText;
        this.hintText = hintText;
        this.resultLayout = resultLayout;
        this.spacer = spacer;
        this.readingText = readingText;
        this.timeText = timeText;
        this.levelText = levelText;
        this.timeBar = timeBar;
    }

    /**
     * Implementations store the controller in question, mark the binding dirty and request a
     * rebind, so the new controller reaches showButton only on the next executeBindings pass.
     */
    public abstract void setQuestion(jp.co.garnorio.nihongo.tango.screen.study.question.question.QuestionController question);

}
