/*
 * Fills six text views of a list-row layout with strings read from a BaseListFragment item. The
 * constructor maps 13 view slots into ExampleItemBinding's fields, passing null for two fields
 * that have no view in this layout. setItem and invalidateAll set bits in mDirtyFlags and request
 * a rebind. executeBindings then reads all six getters and sets every text in one pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.garnorio.nihongo.util.FuriganaTextView;
import res.ViewIds;
import app.ui.list.BaseListFragment;

public class WordDetailBinding extends ExampleItemBinding {

    /**
     * Views found by id take slots 7 to 12. Slots 0 to 6, which are the root and the six text
     * views, come from binding tags that the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.flow, 7);
        sViewsWithIds.put(ViewIds.label, 8);
        sViewsWithIds.put(ViewIds.first_row, 9);
        sViewsWithIds.put(ViewIds.second_row, 10);
        sViewsWithIds.put(ViewIds.third_row, 11);
        sViewsWithIds.put(ViewIds.recycler_view, 12);
    }
    // views
    private final ConstraintLayout mboundView0;

    public WordDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private WordDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two nulls leave base-class fields unset for this layout, so code using this binding
        // cannot rely on those fields.
        super(bindingComponent, root, 0
            , (FuriganaTextView) bindings[4]
            , (LinearLayout) bindings[10]
            , (FuriganaTextView) bindings[3]
            , (Flow) bindings[7]
            , (FuriganaTextView) bindings[2]
            , (LinearLayout) bindings[9]
            , (FuriganaTextView) bindings[1]
            , null
            , (RecyclerView) bindings[12]
            , null
            , (FuriganaTextView) bindings[6]
            , (LinearLayout) bindings[11]
            , (FuriganaTextView) bindings[5]
            , (TextView) bindings[8]
            );
        this.exampleItemMnj.setTag(null);
        this.exampleItemMn.setTag(null);
        this.exampleItemHiragana.setTag(null);
        this.exampleItemType.setTag(null);
        // The root ConstraintLayout is held privately, and only its tag is touched.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.exampleItemExample.setTag(null);
        this.exampleItemNote.setTag(null);
        setRootTag(root);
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(BaseListFragment Item) {
        // A null item is accepted. The next bind then passes null to every text view, which clears
        // its text.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear inside the lock, so an item set mid-bind flags another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseListFragment item = this.mItem;
        String timeText = null;
        String totalCountText = null;
        String kanjiText = null;
        String checkedCountText = null;
        String headerText = null;
        String emptyMessage = null;

        // Mask 0x3 covers both the item bit and the full-rebind bit. Example: after only setItem,
        // 0x1 & 0x3 = 0x1, so all six strings are reread.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                timeText = item.getTimeText();
                totalCountText = item.getTotalCountText();
                kanjiText = item.getEmptyText();
                checkedCountText = item.getCheckedCountText();
                headerText = item.getHeaderText();
                emptyMessage = item.getEmptyMessage();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The getter-to-view pairs do not follow the names: getEmptyText feeds exampleItemType
            // and getTimeText feeds exampleItemExample. Keep the pairing as written when editing.
            this.exampleItemMnj.setText(checkedCountText);
            this.exampleItemMn.setText(emptyMessage);
            this.exampleItemHiragana.setText(totalCountText);
            this.exampleItemType.setText(kanjiText);
            this.exampleItemExample.setText(timeText);
            this.exampleItemNote.setText(headerText);
        }
    }
    // 0x1: item changed, 0x2: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
