/*
 * Binds a list row layout to an item by holding typed references to the row's views and the item
 * it shows. A subclass hands every view to the constructor and implements setItem, which stores
 * the item and schedules a rebind. Callers then reach each view through a field and do not need a
 * view lookup.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.BaseListFragment;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class ExampleItemBinding extends ViewDataBinding {

    /**
     * Item whose text getters fill the row's views. It is set only through setItem in the subclass
     * and is read when bindings run.
     */
    protected BaseListFragment mItem;
    public final FuriganaTextView exampleItemExample;
    public final LinearLayout exampleItemExamples;
    public final FuriganaTextView exampleItemHiragana;
    public final Flow exampleItemJLptTagFlow;
    public final FuriganaTextView exampleItemMn;
    public final LinearLayout exampleItemMnRubySet;
    public final FuriganaTextView exampleItemMnj;
    public final Guideline exampleItemMnjEnd0;
    public final RecyclerView examplesList;
    public final Guideline exampleItemMnjEnd2;
    public final FuriganaTextView exampleItemNote;
    public final LinearLayout exampleItemNoteRubySet;
    public final FuriganaTextView exampleItemType;
    public final TextView titleText;

    /**
     * Stores each passed view in its final field. Callers may pass null for views their layout
     * lacks, so those fields can be null. Parameter and field names differ in two places:
     * exampleItemMnjEnd1 lands in examplesList, and exampleItemWord lands in titleText.
     */
    protected ExampleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FuriganaTextView exampleItemExample, LinearLayout exampleItemExamples
        , FuriganaTextView exampleItemHiragana, Flow exampleItemJLptTagFlow
        , FuriganaTextView exampleItemMn, LinearLayout exampleItemMnRubySet, FuriganaTextView exampleItemMnj
        , Guideline exampleItemMnjEnd0, RecyclerView exampleItemMnjEnd1, Guideline exampleItemMnjEnd2
        , FuriganaTextView exampleItemNote, LinearLayout exampleItemNoteRubySet, FuriganaTextView exampleItemType
        , TextView exampleItemWord
    ) {
        // The base class keeps the binding component, the root view and the count of observed
        // local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.exampleItemExample = exampleItemExample;
        this.exampleItemExamples = exampleItemExamples;
        this.exampleItemHiragana = exampleItemHiragana;
        this.exampleItemJLptTagFlow = exampleItemJLptTagFlow;
        this.exampleItemMn = exampleItemMn;
        this.exampleItemMnRubySet = exampleItemMnRubySet;
        this.exampleItemMnj = exampleItemMnj;
        this.exampleItemMnjEnd0 = exampleItemMnjEnd0;
        this.examplesList = exampleItemMnjEnd1;
        this.exampleItemMnjEnd2 = exampleItemMnjEnd2;
        this.exampleItemNote = exampleItemNote;
        this.exampleItemNoteRubySet = exampleItemNoteRubySet;
        this.exampleItemType = exampleItemType;
        this.titleText = exampleItemWord;
    }

    public abstract void setItem(BaseListFragment Item);
}
