/*
 * Exposes the views of an options panel of sixteen numbered options, thirteen check boxes and
 * three furigana labels (options 2, 6 and 9), plus a layout guideline. A concrete binding passes
 * the located views to the constructor, which stores each in a public final field so callers can
 * read and set option states directly.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class OptionsBaseBinding extends ViewDataBinding {

    public final CheckBox option1Box;
    public final FuriganaTextView option2Label;
    public final CheckBox option3Box;
    public final CheckBox option4Box;
    /**
     * The guideline sits between option4Box and option5Box in both field and parameter order.
     */
    public final Guideline guideline;
    public final CheckBox option5Box;
    public final FuriganaTextView option6Label;
    public final CheckBox option7Box;
    public final CheckBox option8Box;
    /**
     * option9Label is the third and last label; options 10 to 16 are all check boxes.
     */
    public final FuriganaTextView option9Label;
    public final CheckBox option10Box;
    public final CheckBox option11Box;
    public final CheckBox option12Box;
    public final CheckBox option13Box;
    public final CheckBox option14Box;
    public final CheckBox option15Box;
    public final CheckBox option16Box;

    /**
     * Arguments must follow this exact order, including the guideline after option4Box. Two check
     * boxes given in each other's places would still compile and silently cross the fields, so
     * callers must match options to parameters by position.
     */
    protected OptionsBaseBinding(Object object, View view, int i, CheckBox option1Box, FuriganaTextView option2Label, CheckBox option3Box, CheckBox option4Box, Guideline guideline, CheckBox option5Box, FuriganaTextView option6Label, CheckBox option7Box, CheckBox option8Box, FuriganaTextView option9Label, CheckBox option10Box, CheckBox option11Box, CheckBox option12Box, CheckBox option13Box, CheckBox option14Box, CheckBox option15Box, CheckBox option16Box) {
        super(object, view, i);
        this.option1Box = option1Box;
        this.option2Label = option2Label;
        this.option3Box = option3Box;
        this.option4Box = option4Box;
        this.guideline = guideline;
        this.option5Box = option5Box;
        this.option6Label = option6Label;
        this.option7Box = option7Box;
        this.option8Box = option8Box;
        this.option9Label = option9Label;
        this.option10Box = option10Box;
        this.option11Box = option11Box;
        this.option12Box = option12Box;
        this.option13Box = option13Box;
        this.option14Box = option14Box;
        this.option15Box = option15Box;
        this.option16Box = option16Box;
    }
}
