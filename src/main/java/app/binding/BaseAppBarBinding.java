/*
 * Abstract holder for the views of a screen with a top and a bottom app bar. A subclass maps its
 * view tree and passes the coordinator, both app bars, the content frame, the title text and the
 * toolbar to the constructor, which stores each one in a public final field that callers read
 * directly.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class BaseAppBarBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinator;
    public final BottomAppBar bottomAppBar;
    public final AppBarLayout appBar;
    public final FrameLayout frame;
    public final TextView title;
    public final Toolbar toolbar;

    protected BaseAppBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CoordinatorLayout coordinator
        , BottomAppBar bottomAppBar
        , AppBarLayout appBar
        , FrameLayout frame
        , TextView title
        , Toolbar toolbar
        ) {
        // The base class must receive the binding component, the root view and the count of
        // observed local fields before any view reference is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinator = coordinator;
        this.bottomAppBar = bottomAppBar;
        this.appBar = appBar;
        this.frame = frame;
        this.title = title;
        this.toolbar = toolbar;
    }

}
