/*
 * Holds the views of a question screen as final public fields, along with the
 * StartingQuestionPresenter that serves them. A subclass collects the inflated views and passes
 * them to the constructor, which stores each one once. It implements setQuestion to swap the
 * presenter and schedule a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionPresenter;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class QuestionBaseBinding extends ViewDataBinding {

    // views
    public final CoordinatorLayout rootLayout;
    public final BottomAppBar bottomAppBar;
    public final AppBarLayout appBarLayout;
    public final Guideline topGuideline;
    public final Button nextButton;
    public final FuriganaTextView questionText;
    public final FuriganaTextView answerText;
    public final Guideline leftGuideline;
    public final Guideline rightGuideline;
    public final Space spacer;
    public final FuriganaTextView hintText;
    public final FuriganaTextView translationText;
    public final Button hintButton;
    public final Guideline middleGuideline;
    public final Space bottomSpacer;
    public final Guideline bottomGuideline;
    public final RadioButton choiceOneButton;
    public final RadioGroup choiceGroup;
    public final RadioButton choiceTwoButton;
    public final FuriganaTextView optionText;
    public final SeekBar seekBar;
    public final FuriganaTextView promptText;
    public final Button submitButton;
    public final TextView counterText;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final FuriganaTextView readingText;
    /**
     * Protected so a subclass setter and its bindings can read it; it is null until setQuestion is
     * called.
     */
    protected StartingQuestionPresenter presenter;

    /**
     * Each argument is stored in the field of the same name, in parameter order. Many parameters
     * share a type, with seven FuriganaTextView, five Guideline, three Button and two Space.
     * Swapping two same-typed arguments therefore still compiles but puts views in the wrong
     * fields. Any argument may be null and is stored as given.
     */
    protected QuestionBaseBinding(Object _bindingComponent, View _root,
                                  int _localFieldCount, CoordinatorLayout rootLayout, BottomAppBar bottomAppBar, AppBarLayout appBarLayout, Guideline topGuideline, Button nextButton, FuriganaTextView questionText, FuriganaTextView answerText, Guideline leftGuideline, Guideline rightGuideline, Space spacer, FuriganaTextView hintText, FuriganaTextView translationText, Button hintButton, Guideline middleGuideline, Space bottomSpacer, Guideline bottomGuideline, RadioButton choiceOneButton, RadioGroup choiceGroup, RadioButton choiceTwoButton, FuriganaTextView optionText, SeekBar seekBar, FuriganaTextView promptText, Button submitButton, TextView counterText, Toolbar toolbar, TextView titleText, FuriganaTextView readingText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.bottomAppBar = bottomAppBar;
        this.appBarLayout = appBarLayout;
        this.topGuideline = topGuideline;
        this.nextButton = nextButton;
        this.questionText = questionText;
        this.answerText = answerText;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.spacer = spacer;
        this.hintText = hintText;
        this.translationText = translationText;
        this.hintButton = hintButton;
        this.middleGuideline = middleGuideline;
        this.bottomSpacer = bottomSpacer;
        this.bottomGuideline = bottomGuideline;
        this.choiceOneButton = choiceOneButton;
        this.choiceGroup = choiceGroup;
        this.choiceTwoButton = choiceTwoButton;
        this.optionText = optionText;
        this.seekBar = seekBar;
        this.promptText = promptText;
        this.submitButton = submitButton;
        this.counterText = counterText;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.readingText = readingText;
    }

    /**
     * Replaces the presenter that the subclass's bindings read.
     */
    public abstract void setQuestion(StartingQuestionPresenter question);
}
