/*
 * Binds an options layout made of a title and four check boxes inside a ScrollView, with no
 * variable and no listeners to bind. The public constructor collects six slots. The private one
 * passes five views to the base class, keeps the ScrollView itself and schedules a rebind.
 * executeBindings only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;

import jp.co.garnorio.nihongo.util.FuriganaTextView;
import app.res.StringIds;

public class CheckBoxScrollBinding2 extends CheckBoxOptionsBindingBase {

    /**
     * Slots 1–5 are found by ID. Slot 0 is the root ScrollView, which is not in the map and has
     * its tag reset in the constructor.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(StringIds.optionsTitleText, 1);
        viewIdMap.put(StringIds.firstOptionCheckBox, 2);
        viewIdMap.put(StringIds.secondOptionCheckBox, 3);
        viewIdMap.put(StringIds.fourthOptionCheckBox, 4);
        viewIdMap.put(StringIds.thirdOptionCheckBox, 5);
    }
    private final ScrollView scrollView;

    /**
     * Starts with all bits set; invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    public CheckBoxScrollBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }
    private CheckBoxScrollBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[2]
            , (FuriganaTextView) bindings[1]
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[5]
            , (CheckBox) bindings[4]
            );
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, a rebind only clears the flag, which makes hasPendingBindings
        // return false afterwards.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
