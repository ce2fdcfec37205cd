/*
 * Binds a list row layout to an item that supplies six strings. The constructor maps the inflated
 * views into an array, stores them through the base constructor and schedules a first bind.
 * setItem marks the item dirty and schedules another bind. When the bind runs, executeBindings
 * reads six text getters from the item and writes one string into each of six views. A long of
 * dirty flags, guarded by the instance lock, records what changed between the setters and the
 * bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.ui.list.BaseListFragment;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public class ExampleItemBindingImpl extends ExampleItemBinding {

    /**
     * Maps layout ids of views found by id to their slots in the bindings array. Slot 0 is the
     * root and slots 1 to 6 are views found by tag, so the array needs 11 slots (0 to 10).
     */
    private static final SparseIntArray sViewsWithIds;

    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topGuideline, 7);
        sViewsWithIds.put(R.id.bottomGuideline, 8);
        sViewsWithIds.put(R.id.mean, 9);
        sViewsWithIds.put(R.id.examples, 10);
    }
    // views
    private final ConstraintLayout mboundView0;

    public ExampleItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and fills an 11-slot array with views, using their tags and
        // the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private ExampleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two LinearLayout slots, the Flow slot and the note ruby set slot receive null, so
        // those base fields are null in this binding.
        super(bindingComponent, root, 0
            , (FuriganaTextView) bindings[4]
            , null
            , (FuriganaTextView) bindings[3]
            , null
            , (FuriganaTextView) bindings[2]
            , null
            , (FuriganaTextView) bindings[1]
            , (Guideline) bindings[7]
            , (RecyclerView) bindings[10]
            , (Guideline) bindings[8]
            , (FuriganaTextView) bindings[6]
            , null
            , (FuriganaTextView) bindings[5]
            , (TextView) bindings[9]
            );
        // Clears the binding tags that mapBindings used to find the bound views, now that the
        // fields hold them.
        this.exampleItemExample.setTag(null);
        this.exampleItemHiragana.setTag(null);
        this.exampleItemMn.setTag(null);
        this.exampleItemMnj.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.exampleItemNote.setTag(null);
        this.exampleItemType.setTag(null);
        setRootTag(root);
        // Sets only the invalidate-all bit, so the first scheduled bind writes every view even if
        // no item has been set yet.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set, which includes the all-ones starting value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(BaseListFragment Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item as changed. If setItem runs before the first bind, the
            // constructor's 0x2 is still pending, so the flags become 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers using id 2, then schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a setter that runs
        // during the bind sets fresh bits for the next pass and its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemHeaderText = null;
        java.lang.String itemEmptyMessage = null;
        java.lang.String itemCheckedCountText = null;
        java.lang.String itemTimeText = null;
        java.lang.String itemEmptyText = null;
        java.lang.String itemTotalCountText = null;
        BaseListFragment item = mItem;

        // Masks with 0x3, so either the item bit or the invalidate-all bit triggers a read. For
        // example, 0x2 & 0x3 = 0x2, which is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item, all six strings stay null and each view below is given null.
                if (item != null) {
                    // read Item.headerText
                    itemHeaderText = item.getHeaderText();
                    // read Item.emptyMessage
                    itemEmptyMessage = item.getEmptyMessage();
                    // read Item.checkedCountText
                    itemCheckedCountText = item.getCheckedCountText();
                    // read Item.timeText
                    itemTimeText = item.getTimeText();
                    // read Item.emptyText
                    itemEmptyText = item.getEmptyText();
                    // read Item.totalCountText
                    itemTotalCountText = item.getTotalCountText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The text goes to the views as follows: time text to exampleItemExample, total count
            // to exampleItemHiragana, empty message to exampleItemMn, checked count to
            // exampleItemMnj, header to exampleItemNote and empty text to exampleItemType.
            this.exampleItemExample.setText(itemTimeText);
            this.exampleItemHiragana.setText(itemTotalCountText);
            this.exampleItemMn.setText(itemEmptyMessage);
            this.exampleItemMnj.setText(itemCheckedCountText);
            this.exampleItemNote.setText(itemHeaderText);
            this.exampleItemType.setText(itemEmptyText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Item
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
