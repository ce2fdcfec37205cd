/*
 * Exposes the views of a filter-options panel: twenty numbered options, seventeen of them check
 * boxes and three (options 2, 6 and 16) furigana labels. A concrete binding such as
 * CheckBoxScrollBinding locates the views and passes them to the constructor, which stores each
 * one in a public final field for callers to read or toggle directly.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class FilterOptionsBaseBinding extends ViewDataBinding {

    /**
     * Fields run in option order, with labels interleaved where options 2, 6 and 16 sit.
     */
    public final CheckBox option1Box;
    public final FuriganaTextView option2Label;
    public final CheckBox option3Box;
    public final CheckBox option4Box;
    public final CheckBox option5Box;
    public final FuriganaTextView option6Label;
    public final CheckBox option7Box;
    public final CheckBox option8Box;
    public final CheckBox option9Box;
    public final CheckBox option10Box;
    public final CheckBox option11Box;
    public final CheckBox option12Box;
    public final CheckBox option13Box;
    public final CheckBox option14Box;
    public final CheckBox option15Box;
    public final FuriganaTextView option16Label;
    public final CheckBox option17Box;
    public final CheckBox option18Box;
    public final CheckBox option19Box;
    public final CheckBox option20Box;

    /**
     * Arguments must arrive in option order from 1 to 20; the types alone catch only some swaps,
     * because two check boxes passed in each other's places would compile and silently cross the
     * fields. Subclasses pick the array slot for each option, which need not match the option
     * number.
     */
    protected FilterOptionsBaseBinding(Object object, View view, int i, CheckBox option1Box, FuriganaTextView option2Label, CheckBox option3Box, CheckBox option4Box, CheckBox option5Box, FuriganaTextView option6Label, CheckBox option7Box, CheckBox option8Box, CheckBox option9Box, CheckBox option10Box, CheckBox option11Box, CheckBox option12Box, CheckBox option13Box, CheckBox option14Box, CheckBox option15Box, FuriganaTextView option16Label, CheckBox option17Box, CheckBox option18Box, CheckBox option19Box, CheckBox option20Box) {
        super(object, view, i);
        this.option1Box = option1Box;
        this.option2Label = option2Label;
        this.option3Box = option3Box;
        this.option4Box = option4Box;
        this.option5Box = option5Box;
        this.option6Label = option6Label;
        this.option7Box = option7Box;
        this.option8Box = option8Box;
        this.option9Box = option9Box;
        this.option10Box = option10Box;
        this.option11Box = option11Box;
        this.option12Box = option12Box;
        this.option13Box = option13Box;
        this.option14Box = option14Box;
        this.option15Box = option15Box;
        // option16Label is the last label; options 17 to 20 are all check boxes.
        this.option16Label = option16Label;
        this.option17Box = option17Box;
        this.option18Box = option18Box;
        this.option19Box = option19Box;
        this.option20Box = option20Box;
    }
}
