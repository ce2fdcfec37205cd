/*
 * Holds the two check box views for a binding subclass, and its constructor stores them unchanged
 * in final fields.
 */
package app.binding;

import android.view.View;

public abstract class CheckBoxesBindingBase extends androidx.databinding.ViewDataBinding {

    public final android.widget.CheckBox firstCheckBox;

    public final android.widget.CheckBox secondCheckBox;

    /**
     * A null argument leaves that field null for the binding's lifetime, because both fields are
     * final.
     */
    protected CheckBoxesBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox firstCheckBox
        , android.widget.CheckBox secondCheckBox
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
    }
}
