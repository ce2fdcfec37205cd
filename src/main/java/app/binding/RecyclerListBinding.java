/*
 * Abstract binding base for a list layout: it keeps final references to a guideline, two buttons,
 * four text views and a RecyclerView, and leaves binding a ListItem to a subclass through
 * setViewModel.
 */
package app.binding;

import android.view.View;

import pager.ListItem;

public abstract class RecyclerListBinding extends androidx.databinding.ViewDataBinding {


    /**
     * Nothing in this class reads or writes it; it exists for a subclass's setViewModel.
     */
    protected ListItem mViewModel;
    public final androidx.constraintlayout.widget.Guideline guideline;
    public final android.widget.Button primaryButton;
    public final android.widget.TextView titleText;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.Button secondaryButton;
    public final android.widget.TextView summaryText;
    public final android.widget.TextView statusText;
    public final android.widget.TextView footerText;

    protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Guideline guideline
        , android.widget.Button primaryButton
        , android.widget.TextView titleText
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.Button secondaryButton
        , android.widget.TextView summaryText
        , android.widget.TextView statusText
        , android.widget.TextView footerText
    ) {
        // Each field takes its argument once, in parameter order, so swapping two same-typed
        // arguments compiles but swaps the fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.secondaryButton = secondaryButton;
        this.summaryText = summaryText;
        this.statusText = statusText;
        this.footerText = footerText;
    }
    public abstract void setViewModel(ListItem ViewModel);
}
