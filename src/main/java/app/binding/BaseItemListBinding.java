/*
 * Abstract binding for a list screen with a title, a subtitle, a count, a footer, a RecyclerView
 * and two buttons, each stored in a public final field by the constructor. The WordListFragment
 * bound to the screen sits in mItem, which subclasses assign through setItem and read when they
 * rebind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.garnorio.nihongo.tango.screen.common.item.WordListFragment;

public abstract class BaseItemListBinding extends ViewDataBinding {

    public final TextView countText;
    public final TextView footerText;
    public final Guideline guideline;
    public final Button primaryButton;
    public final RecyclerView recyclerView;
    public final Button secondaryButton;
    public final TextView subtitleText;
    public final TextView titleText;
    /**
     * Null until setItem runs; ItemListBinding then leaves both buttons without click listeners.
     */
    protected WordListFragment mItem;

    protected BaseItemListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline guideline
        , Button primaryButton
        , TextView titleText
        , RecyclerView recyclerView
        , Button secondaryButton
        , TextView countText
        , TextView footerText
        , TextView subtitleText
        ) {
        // The parameter order differs from the field order, so a subclass must pass its views in
        // constructor order, not field order.
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.secondaryButton = secondaryButton;
        this.countText = countText;
        this.footerText = footerText;
        this.subtitleText = subtitleText;
    }
    /**
     * Implementations store the value in mItem and request a rebind so that the button listeners
     * follow the new item.
     */
    public abstract void setItem(WordListFragment Item);

}
