package jp.co.garnorio.nihongo.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

import res.StyleableIds;

/**
 * A MaterialButton that keeps its own checked flag, reads its initial state from the checked
 * attribute, and reports changes to a single listener.
 */
public class CheckableMaterialButton extends MaterialButton {
    private boolean notifying;
    private boolean checked;

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(CheckableMaterialButton button, boolean checked);
    };
    private OnCheckedChangeListener listener;

    public CheckableMaterialButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableMaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.attrs);
        boolean checked = ta.getBoolean(StyleableIds.checked, false);
        ta.recycle();
        // No listener can be set yet, so the initial state from the attribute is applied without
        // any notification.
        setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the checked state of the button and notifies the listener if the state changes.
     *
     * @param checked true to check the button, false to uncheck it
     */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            // When the listener calls setChecked from inside its callback, the state still changes
            // but no nested notification is sent. The listener is called only for the outermost
            // change.
            if (notifying) {
                return;
            }
            notifying = true;
            if (listener != null) {
                listener.onCheckedChanged(this, this.checked);
            }
            notifying = false;
        }
    }

    /**
     * Sets the listener notified when the checked state changes.
     * @param l A listener
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        listener = l;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
