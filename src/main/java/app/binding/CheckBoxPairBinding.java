package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import app.res.R;

public class CheckBoxPairBinding extends CheckBoxesBindingBase {

    // maps view ids to their index in the bound views array
    private static final android.util.SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new android.util.SparseIntArray();
        viewIdToIndex.put(R.id.firstCheckBox, 1);
        viewIdToIndex.put(R.id.secondCheckBox, 2);
    }

    private final FrameLayout contentFrame;
    private long dirtyFlags = -1L;


    public CheckBoxPairBinding(androidx.databinding.e_2 bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.g_2.p(bindingComponent, root, 3, null, viewIdToIndex));
    }


    private CheckBoxPairBinding(androidx.databinding.e_2 bindingComponent, View root, Object[] bindingProviders) {
        super(bindingComponent, root, 0, (android.widget.CheckBox) bindingProviders[1], (android.widget.CheckBox) bindingProviders[2]);
        contentFrame = (android.widget.FrameLayout) bindingProviders[0];
        contentFrame.setTag(null);
        t(root);
        markDirty();
    }

    @Override
    protected void h() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean m() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
        }
        return false;
    }


    // marks all bindings dirty and schedules a rebind
    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        s();
    }

}
