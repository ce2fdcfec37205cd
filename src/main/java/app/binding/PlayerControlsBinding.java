/*
 * Binds a frame holding a seek bar, several text views and a furigana text onto
 * ProgressBindingBase's fields. mapBindings fills six slots from the id table, with the root frame
 * at slot 0 placed by tag and kept in a private field. The layout has no variables, so binding
 * only clears the dirty flag set by the constructor.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

import app.res.StringIds;

public class PlayerControlsBinding extends ProgressBindingBase {

    /**
     * Slot 0 is absent because the root frame is placed by its binding tag.
     */
    private static final SparseIntArray idToIndex;

    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(StringIds.labelText, 1);
        idToIndex.put(StringIds.captionText, 2);
        idToIndex.put(StringIds.seekBar, 3);
        idToIndex.put(StringIds.furiganaText, 4);
        idToIndex.put(StringIds.valueText, 5);
    }

    /**
     * The base has no field for the root frame, so this binding holds it privately.
     */
    private final FrameLayout frameLayout;
    private long dirtyFlags = -1L;

    public PlayerControlsBinding(DataBindingComponent bindingComponent, View rootView) {
        // 6 slots: the root frame plus the five views in the table.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 6, null, idToIndex));
    }

    private PlayerControlsBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Arguments follow ProgressBindingBase's parameter order, not slot order: the caption from
        // slot 2 comes before the label from slot 1, and the value text from slot 5 before the
        // furigana text from slot 4.
        super(bindingComponent, rootView, 0, (TextView) bindings[2], (TextView) bindings[1], (SeekBar) bindings[3], (TextView) bindings[5], (FuriganaTextView) bindings[4]);
        this.frameLayout = (FrameLayout) bindings[0];
        // The root's binding tag is cleared once mapBindings has used it.
        this.frameLayout.setTag(null);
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
            // Marks the layout stale so the scheduled pass runs executeBindings, which resets the
            // flag to 0.
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
