/*
 * Hides and shows a FloatingActionButton as an AppBarLayout scrolls, and keeps it in place when it
 * is anchored to a BottomAppBar. Each AppBarLayout change compares the bar's top with the value
 * stored from the last change. A change of the anchored BottomAppBar re-runs the FAB's layout.
 */
package jp.co.garnorio.nihongo.tango.screen.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FABBehavior extends FloatingActionButton.Behavior {
    /**
     * Last seen AppBarLayout top, kept across calls and updated only while the FAB is enabled.
     */
    private int previousTop = 0;

    public FABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child,
                     View dependency) {
        return dependency instanceof AppBarLayout
                || dependency instanceof BottomAppBar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child,
                      View dependency) {
        boolean result = super.onDependentViewChanged(parent, child, dependency);
        if ((dependency instanceof AppBarLayout) && child.isEnabled()) {
            int top = dependency.getTop();
            if (top - this.previousTop < 0) {
                // The state checks keep a burst of scroll changes from restarting the hide or show
                // animation on every change.
                if (!child.isOrWillBeHidden()) {
                    child.hide();
                }
            } else {
                if (!child.isOrWillBeShown()) {
                    child.show();
                }
            }
            this.previousTop = top;
        } else if ((dependency instanceof BottomAppBar)
                && ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getAnchorId() == dependency.getId()) {
            // update the position if the FAB is anchored to the bottom app bar
            onLayoutChild(parent, child, 0);
        } else {
            // A disabled FAB, or a BottomAppBar it is not anchored to, leaves the outcome to the
            // superclass.
            return result;
        }
        // True tells the CoordinatorLayout that the FAB's visibility or position was changed here.
        return true;
    }
}
