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
    public final TextView titleText;
    public final ConstraintLayout rootLayout;
    public final Button nextButton;
    public final Guideline guideline;
    public final FuriganaTextView wordText;
    public final RecyclerView listView;
    public final Button actionButton;
    public final Guideline bottomGuideline;
    public final TextView countText;
    public final TextView emptyText;
    public final ProgressBar progressBar;
    protected SearchListFragment presenter;

    protected WordListBaseBinding(Object _bindingComponent, View _root,
                                  int _localFieldCount, TextView titleText, ConstraintLayout rootLayout,
                                  Button nextButton, Guideline guideline, FuriganaTextView wordText, RecyclerView listView, Button actionButton, Guideline bottomGuideline, TextView countText, TextView emptyText, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.nextButton = nextButton;
        this.guideline = guideline;
        this.wordText = wordText;
        this.listView = listView;
        this.actionButton = actionButton;
        this.bottomGuideline = bottomGuideline;
        this.countText = countText;
        this.emptyText = emptyText;
        this.progressBar = progressBar;
    }

    public abstract void setWord(SearchListFragment word);
}
