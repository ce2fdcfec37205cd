/*
 * Connects the opening screen's button to an OpeningController. mapBindings collects five views,
 * and setViewModel or invalidateAll set bits in dirtyFlags and request a rebind. executeBindings
 * then takes those bits under the lock and attaches one cached listener to the button, which
 * forwards clicks to onSkip. When the controller is null, the button's click listener is set to
 * null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.StringIds;
import jp.co.garnorio.nihongo.tango.screen.opening.OpeningController;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public class OpeningBindingImpl extends OpeningViewBindingBase  {

    // ids of views without binding expressions, mapped to their index in the bindings array
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(StringIds.openingImage, 2);
        VIEW_ID_MAP.put(StringIds.progressBar, 3);
        VIEW_ID_MAP.put(StringIds.openingText, 4);
    }

    /**
     * Created on the first pass with a non-null controller and reused afterwards; only its target
     * changes.
     */
    private OpeningClickListener viewModelOnClickAndroidViewViewOnClickListener;

    /**
     * Bit 0x1 marks a controller change and bit 0x2 a full invalidation, and the 0x3 mask in
     * executeBindings covers both. The initial -1 stays until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    public OpeningBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                null, VIEW_ID_MAP));
    }
    private OpeningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is cast to FuriganaTextView for text and slot 2 to ImageView for image; the order
        // must follow the OpeningViewBindingBase constructor.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , (Button) bindings[1]
                , (FuriganaTextView) bindings[4]
                , (ImageView) bindings[2]
                , (ProgressBar) bindings[3]
        );
        this.container.setTag(null);
        this.button.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the lock means a setViewModel during this pass raises new bits and
            // leads to another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OpeningController viewModel = this.viewModel;
        OpeningClickListener viewModelOnClickAndroidViewViewOnClickListener = null;
        // For example, after setViewModel the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // listener is fetched or created and then bound.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelOnClickAndroidViewViewOnClickListener = this.viewModelOnClickAndroidViewViewOnClickListener;
                if (viewModelOnClickAndroidViewViewOnClickListener == null) {
                    viewModelOnClickAndroidViewViewOnClickListener = new OpeningClickListener();

                    this.viewModelOnClickAndroidViewViewOnClickListener = viewModelOnClickAndroidViewViewOnClickListener;
                }
                viewModelOnClickAndroidViewViewOnClickListener = viewModelOnClickAndroidViewViewOnClickListener.bind(viewModel);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Also runs with a null listener when the controller is null, which removes any
            // earlier click handler.
            this.button.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
        }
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
    public void setViewModel(@Nullable OpeningController viewModel) {
        // Assigned before the bit is marked, so the scheduled pass sees the new controller.
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 0x2, which alone is enough for executeBindings to
            // rebind the button.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * bind returns null for a null target, so this listener is attached only while it holds a
     * controller, and onClick relies on that.
     */
    public static class OpeningClickListener implements android.view.View.OnClickListener {
        private OpeningController target;

        @Override
        public void onClick(android.view.View arg0) {
            this.target.onSkip(arg0);
        }

        public OpeningClickListener bind(OpeningController target) {
            this.target = target;
            return (target == null ? null : this);
        }
    }
}
