/*
 * Abstract binding base that keeps three text labels, a SeekBar and a FuriganaTextView hint as
 * public final fields. Its constructor passes the setup values to ViewDataBinding and stores each
 * view without checking it.
 */
package app.binding;

import android.view.View;

public abstract class ProgressBindingBase extends androidx.databinding.ViewDataBinding {

    public final android.widget.TextView leftLabel;

    public final android.widget.TextView rightLabel;

    public final android.widget.SeekBar seekBar;

    public final android.widget.TextView valueLabel;

    public final jp.co.garnorio.nihongo.util.FuriganaTextView hintText;

    /**
     * The view arguments are positional. A null one leaves its final field null for good.
     */
    protected ProgressBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView leftLabel
        , android.widget.TextView rightLabel
        , android.widget.SeekBar seekBar
        , android.widget.TextView valueLabel
        , jp.co.garnorio.nihongo.util.FuriganaTextView hintText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.seekBar = seekBar;
        this.valueLabel = valueLabel;
        this.hintText = hintText;
    }
}
