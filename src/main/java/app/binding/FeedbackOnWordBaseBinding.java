/*
 * Holds the views of a word-feedback screen as final public fields, plus the controller that
 * receives its clicks. A subclass fills the view fields once through the constructor. It
 * implements setFeedbackWord to replace the controller, which is the only part that changes after
 * construction.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import jp.co.garnorio.nihongo.tango.screen.feedbackOnWord.FeedbackOnWordController;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class FeedbackOnWordBaseBinding extends ViewDataBinding {

    // views
    public final CoordinatorLayout coordinatorLayout;
    public final AppBarLayout appBarLayout;
    public final BottomAppBar bottomAppBar;
    public final Button okButton;
    public final EditText wordInput;
    public final FuriganaTextView furiganaText;
    public final Guideline guideline;
    public final NestedScrollView scrollView;
    public final Button actionButton;
    public final TextView label;
    public final Toolbar toolbar;
    /**
     * Protected so the subclass setter and its executeBindings can read it; it stays null until
     * setFeedbackWord runs.
     */
    protected FeedbackOnWordController presenter;

    /**
     * Every argument is stored as given, including null. FeedbackOnWordBinding passes null for
     * guideline, so code using that field must allow for it.
     */
    protected FeedbackOnWordBaseBinding(Object _bindingComponent, View _root,
                                        int _localFieldCount, CoordinatorLayout coordinatorLayout,
                                        AppBarLayout appBarLayout, BottomAppBar bottomAppBar, Button okButton, EditText wordInput, FuriganaTextView furiganaText, Guideline guideline, NestedScrollView scrollView, Button actionButton, TextView label, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.bottomAppBar = bottomAppBar;
        this.okButton = okButton;
        this.wordInput = wordInput;
        this.furiganaText = furiganaText;
        this.guideline = guideline;
        this.scrollView = scrollView;
        this.actionButton = actionButton;
        this.label = label;
        this.toolbar = toolbar;
    }

    /**
     * The implementation in FeedbackOnWordBinding stores the controller, marks it dirty and
     * requests a rebind that re-attaches the click listeners.
     */
    public abstract void setFeedbackWord(FeedbackOnWordController feedbackWord);
}
