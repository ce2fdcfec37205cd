/*
 * Holds the five typed views of the opening screen and the OpeningController that
 * OpeningBindingImpl binds. The constructor forwards the component, root and observed-field count
 * to ViewDataBinding and stores each view.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import jp.co.garnorio.nihongo.tango.screen.opening.OpeningController;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class OpeningViewBindingBase extends androidx.databinding.ViewDataBinding {
    public final FrameLayout container;
    public final Button button;
    public final FuriganaTextView text;
    public final ImageView image;
    public final ProgressBar progressBar;
    /**
     * Read once per binding pass; a null value leaves the button without a click listener.
     */
    protected OpeningController viewModel;
    protected OpeningViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container, Button button, FuriganaTextView text, ImageView image
        , ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.button = button;
        this.text = text;
        this.image = image;
        this.progressBar = progressBar;
    }
    public abstract void setViewModel(OpeningController viewModel);
}
