package highlight;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

/**
 * A tutorial highlight given as a rectangle: the n-th action item of a toolbar (1 = the first), its edges moved by
 * (dx, dy, dw, dh) = (left, top, right, bottom). It is measured when the overlay asks, relative to the content view
 * that the tutorial overlay covers.
 */
public class HighlightSource {
    private final View anchor;
    private final int index;
    private final int dx;
    private final int dy;
    private final int dw;
    private final int dh;
    private final Rect rect = new Rect();

    private HighlightSource(View anchor, int index, int dx, int dy, int dw, int dh) {
        this.anchor = anchor;
        this.index = index;
        this.dx = dx;
        this.dy = dy;
        this.dw = dw;
        this.dh = dh;
    }

    public static HighlightSource create(Context context, View anchor, int index, int dx, int dy, int dw, int dh) {
        return new HighlightSource(anchor, index, dx, dy, dw, dh);
    }

    // The item view, or the anchor itself when it has no such action item (yet)
    private View findItem(View view) {
        if (view instanceof ActionMenuView) {
            ActionMenuView menuView = (ActionMenuView) view;
            // The index is 1-based, so index 1 is child 0. An index out of range gives null, and
            // the search goes on to any later ActionMenuView.
            return index >= 1 && index <= menuView.getChildCount() ? menuView.getChildAt(index - 1) : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first: the first matching item in child order wins.
                View item = findItem(group.getChildAt(i));
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Each getter measures again, so values follow layout changes. The returned Rect is shared and
     * is overwritten on every call.
     */
    private Rect measure() {
        View item = findItem(anchor);
        (item != null ? item : anchor).getGlobalVisibleRect(rect);
        Rect window = new Rect();
        anchor.getRootView().findViewById(android.R.id.content).getGlobalVisibleRect(window);
        // Example: item at global (100, 50, 148, 98), content at (0, 24), edges moved by (-4, -4,
        // 4, 4) give (96, 22, 152, 78), a 56 x 56 box.
        rect.set(rect.left - window.left + dx, rect.top - window.top + dy,
                rect.right - window.left + dw, rect.bottom - window.top + dh);
        return rect;
    }

    public int getRectX() {
        return measure().left;
    }

    public int getRectY() {
        return measure().top;
    }

    public int getRectWidth() {
        return measure().width();
    }

    public int getRectHeight() {
        return measure().height();
    }
}
