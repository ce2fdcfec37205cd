/*
 * Holds the views of a screen with a coordinator, a top app bar, a bottom app bar and a toolbar,
 * as a data-binding base that concrete bindings fill from their own view lookup. Each reference is
 * set once in the constructor and exposed as a public final field, so callers reach these views
 * directly instead of searching the hierarchy.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class BottomAppBarBaseBinding extends ViewDataBinding {

    public final Guideline guideline;
    public final CoordinatorLayout coordinatorLayout;
    public final BottomAppBar bottomAppBar;
    public final AppBarLayout appBar;

    /**
     * guideline, frameLayout and overlay can be null: BottomAppBarSimpleBinding passes null for
     * all three because its layout has none of them.
     */
    public final FrameLayout frameLayout;
    public final View overlay;
    public final Toolbar toolbar;

    protected BottomAppBarBaseBinding(Object object, View view, int i, CoordinatorLayout coordinatorLayout, BottomAppBar bottomAppBar, AppBarLayout appBar, Guideline guideline, FrameLayout frameLayout, View overlay, Toolbar toolbar) {
        super(object, view, i);
        this.coordinatorLayout = coordinatorLayout;
        this.bottomAppBar = bottomAppBar;
        this.appBar = appBar;
        this.guideline = guideline;
        this.frameLayout = frameLayout;
        this.overlay = overlay;
        this.toolbar = toolbar;
    }
}
