/*
 * Holds the views of a paged word list as final public fields, plus the SearchListFragment that
 * receives its page clicks. A subclass collects the inflated views and passes them to the
 * constructor. It implements setWord to replace the fragment and schedule a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.garnorio.nihongo.util.FuriganaTextView;
import app.ui.list.SearchListFragment;

public abstract class WordListBaseBinding extends ViewDataBinding {

    // views
    public final TextView currentPageText;
    public final ConstraintLayout rootLayout;
    public final Button previousButton;
    public final Guideline guideline;
    public final FuriganaTextView pageSeparator;
    public final RecyclerView listView;
    public final Button nextButton;
    public final Guideline bottomGuideline;
    public final TextView totalPageText;
    public final TextView emptyText;
    public final ProgressBar progressBar;
    /**
     * Read by the subclass when it rebinds; null until setWord runs.
     */
    protected SearchListFragment presenter;

    /**
     * Fields are filled by position, not by parameter name. titleText goes to currentPageText,
     * nextButton to previousButton, wordText to pageSeparator, actionButton to nextButton and
     * countText to totalPageText. Callers must therefore order arguments by the fields they
     * target.
     */
    protected WordListBaseBinding(Object _bindingComponent, View _root,
                                  int _localFieldCount, TextView titleText, ConstraintLayout rootLayout,
                                  Button nextButton, Guideline guideline, FuriganaTextView wordText, RecyclerView listView, Button actionButton, Guideline bottomGuideline, TextView countText, TextView emptyText, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.currentPageText = titleText;
        this.rootLayout = rootLayout;
        this.previousButton = nextButton;
        this.guideline = guideline;
        this.pageSeparator = wordText;
        this.listView = listView;
        this.nextButton = actionButton;
        this.bottomGuideline = bottomGuideline;
        this.totalPageText = countText;
        this.emptyText = emptyText;
        this.progressBar = progressBar;
    }

    public abstract void setWord(SearchListFragment word);
}
