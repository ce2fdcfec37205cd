/*
 * Holds the views of the question-feedback screen, with a coordinator, app bars, toolbar, prompt,
 * answer field, status text, guideline and two buttons, together with the FeedbackHandler the
 * buttons act on. A concrete binding fills the view fields in the constructor and implements
 * setFeedback to store the handler and rebind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import jp.co.garnorio.nihongo.tango.screen.study.question.feedback.FeedbackHandler;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class QuestionFeedbackBaseBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;
    public final AppBarLayout appBar;
    public final BottomAppBar bottomAppBar;
    /**
     * The two buttons are the views a setFeedback implementation would wire to the handler.
     */
    public final Button primaryButton;
    public final EditText answerInput;
    public final FuriganaTextView promptText;
    public final Guideline guideline;
    public final Button secondaryButton;
    public final TextView statusText;
    public final Toolbar toolbar;

    /**
     * Set only through setFeedback so a subclass can raise its dirty flag and rebind when it
     * changes.
     */
    protected FeedbackHandler feedbackHandler;

    protected QuestionFeedbackBaseBinding(Object object, View view, int i, CoordinatorLayout coordinatorLayout, AppBarLayout appBar, BottomAppBar bottomAppBar, Button primaryButton, EditText answerInput, FuriganaTextView promptText, Guideline guideline, Button secondaryButton, TextView statusText, Toolbar toolbar) {
        super(object, view, i);
        this.coordinatorLayout = coordinatorLayout;
        this.appBar = appBar;
        this.bottomAppBar = bottomAppBar;
        this.primaryButton = primaryButton;
        this.answerInput = answerInput;
        this.promptText = promptText;
        this.guideline = guideline;
        this.secondaryButton = secondaryButton;
        this.statusText = statusText;
        this.toolbar = toolbar;
    }

    /**
     * Implementations store the handler in feedbackHandler and schedule a rebind so the views pick
     * it up on the next pass.
     */
    public abstract void setFeedback(FeedbackHandler feedback);
}
