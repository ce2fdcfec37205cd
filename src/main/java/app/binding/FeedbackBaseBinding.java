/*
 * Holds the views of the feedback screen, a drawer with a coordinator, app bar, toolbar, prompt,
 * answer field, status text and two buttons, along with the FeedbackController that the buttons
 * call. A concrete binding fills the view fields once in the constructor and implements
 * setFeedback to store the controller and rewire the buttons.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import jp.co.garnorio.nihongo.tango.screen.feedback.FeedbackController;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class FeedbackBaseBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;
    public final AppBarLayout appBar;
    public final Button nextButton;
    public final DrawerLayout drawerLayout;
    public final EditText answerInput;
    public final FuriganaTextView promptText;
    public final NavigationView navigationView;
    public final Button actionButton;
    public final TextView statusText;
    public final Toolbar toolbar;

    /**
     * Written only through setFeedback; FeedbackBinding reads it during executeBindings to decide
     * whether the buttons get click listeners.
     */
    protected FeedbackController feedbackHandler;

    protected FeedbackBaseBinding(Object object, View view, int i, CoordinatorLayout coordinatorLayout, AppBarLayout appBar, Button nextButton, DrawerLayout drawerLayout, EditText answerInput, FuriganaTextView promptText, NavigationView navigationView, Button actionButton, TextView statusText, Toolbar toolbar) {
        super(object, view, i);
        this.coordinatorLayout = coordinatorLayout;
        this.appBar = appBar;
        this.nextButton = nextButton;
        this.drawerLayout = drawerLayout;
        this.answerInput = answerInput;
        this.promptText = promptText;
        this.navigationView = navigationView;
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.toolbar = toolbar;
    }

    /**
     * Implementations store the controller and schedule a rebind; passing null removes both
     * buttons' click listeners on the next pass.
     */
    public abstract void setFeedback(FeedbackController feedback);
}
