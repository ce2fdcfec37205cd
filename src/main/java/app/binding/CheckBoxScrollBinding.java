/*
 * Binds a scrolling list of twenty filter options, seventeen check boxes and three furigana
 * labels, onto FilterOptionsBaseBinding's public fields. mapBindings fills a 21-slot array using
 * the id table, and the constructor picks each option's slot by hand in base-constructor order,
 * keeping the root scroll view for itself. The layout has no variables, so binding only clears the
 * dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

import app.res.StringIds;

public class CheckBoxScrollBinding extends FilterOptionsBaseBinding {

    private static final SparseIntArray idToIndex;

    static {
        // Slot numbers do not follow option numbers: option1Box is slot 10, option10Box slot 20
        // and option16Label slot 1, so any change here must be matched in the constructor's casts.
        idToIndex = new SparseIntArray();
        idToIndex.put(StringIds.option16Label, 1);
        idToIndex.put(StringIds.option15Box, 2);
        idToIndex.put(StringIds.option14Box, 3);
        idToIndex.put(StringIds.option17Box, 4);
        idToIndex.put(StringIds.option12Box, 5);
        idToIndex.put(StringIds.option11Box, 6);
        idToIndex.put(StringIds.option13Box, 7);
        idToIndex.put(StringIds.option18Box, 8);
        idToIndex.put(StringIds.option2Label, 9);
        idToIndex.put(StringIds.option1Box, 10);
        idToIndex.put(StringIds.option6Label, 11);
        idToIndex.put(StringIds.option5Box, 12);
        idToIndex.put(StringIds.option8Box, 13);
        idToIndex.put(StringIds.option3Box, 14);
        idToIndex.put(StringIds.option7Box, 15);
        idToIndex.put(StringIds.option9Box, 16);
        idToIndex.put(StringIds.option4Box, 17);
        idToIndex.put(StringIds.option19Box, 18);
        idToIndex.put(StringIds.option20Box, 19);
        idToIndex.put(StringIds.option10Box, 20);
    }

    /**
     * Slot 0 is the root scroll view; the base has no field for it, so it is held privately.
     */
    private final ScrollView scrollView;
    private long dirtyFlags = -1L;

    public CheckBoxScrollBinding(DataBindingComponent bindingComponent, View rootView) {
        // 21 slots: the scroll view at 0 plus one for each of the 20 options.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 21, null, idToIndex));
    }

    private CheckBoxScrollBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Arguments go in the base's option1..option20 parameter order, each taking the slot the
        // table assigned, e.g. the first argument is bindings[10] because option1Box maps to 10.
        // Picking a wrong slot would hand a check box where a FuriganaTextView is expected, or the
        // reverse, and the cast would throw ClassCastException.
        super(bindingComponent, rootView, 0, (CheckBox) bindings[10], (FuriganaTextView) bindings[9], (CheckBox) bindings[14], (CheckBox) bindings[17], (CheckBox) bindings[12], (FuriganaTextView) bindings[11], (CheckBox) bindings[15], (CheckBox) bindings[13], (CheckBox) bindings[16], (CheckBox) bindings[20], (CheckBox) bindings[6], (CheckBox) bindings[5], (CheckBox) bindings[7], (CheckBox) bindings[3], (CheckBox) bindings[2], (FuriganaTextView) bindings[1], (CheckBox) bindings[4], (CheckBox) bindings[8], (CheckBox) bindings[18], (CheckBox) bindings[19]);
        this.scrollView = (ScrollView) bindings[0];
        // The root's binding tag is cleared once it has been placed in slot 0.
        this.scrollView.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
