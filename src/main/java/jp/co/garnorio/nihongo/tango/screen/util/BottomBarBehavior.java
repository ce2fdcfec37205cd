/*
 * Drives a BottomAppBar from the position of an AppBarLayout in the same CoordinatorLayout. When
 * the top bar moves, the bottom bar slides down if the top edge went up and slides back up
 * otherwise, but only for bars with hide-on-scroll enabled.
 */
package jp.co.garnorio.nihongo.tango.screen.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomBarBehavior extends BottomAppBar.Behavior {
    /**
     * Top edge of the AppBarLayout seen on the previous change; it starts at 0, so the first
     * change is compared against 0.
     */
    private int previousTop = 0;

    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomAppBar child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, BottomAppBar child, View dependency) {
        boolean result = super.onDependentViewChanged(parent, child, dependency);
        if (dependency instanceof AppBarLayout && child.getHideOnScroll()) {
            int top = dependency.getTop();
            // Example: previousTop 0 and top -48 give -48, so the bar slides down; an unchanged
            // top gives 0 and the bar slides up.
            if (top - this.previousTop < 0) {
                slideDown(child);
            } else {
                slideUp(child);
            }
            this.previousTop = top;
            return true;
        }
        return result;
    }
}
