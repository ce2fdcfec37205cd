package jp.co.garnorio.nihongo.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

/**
 * A ViewSwitcher that sends fling velocities to a listener and passes all other touch handling to
 * the normal dispatch.
 */
public class FlingViewSwitcher extends ViewSwitcher implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    private OnFlingListener flingListener;

    /**
     * Initializes the GestureDetector for handling fling events.
     *
     * @param context the context
     */
    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Constructs a FlingViewSwitcher from an XML layout file.
     *
     * @param context the context
     * @param attrs the XML attributes
     */
    public FlingViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    /**
     * Passes touch events to the GestureDetector first, and to the parent only if it did not
     * consume them.
     *
     * @param ev the motion event
     * @return true if the event was handled
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector returns true only when onFling does, because every other callback returns
        // false. So the event that completes a consumed fling is not passed to the children.
        return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Passes the fling velocities to the fling listener.
     *
     * @param e1 the starting point of the fling
     * @param e2 the end point of the fling
     * @param velocityX the horizontal velocity
     * @param velocityY the vertical velocity
     * @return true if the fling was handled
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The velocities are truncated toward zero. For example, -1234.7 becomes -1234.
        return flingListener.onFling2((int)velocityX, (int)velocityY);
    }

    /**
     * Returning false from these callbacks leaves taps, presses and scrolls to the child views.
     */
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public interface OnFlingListener {
        /*
            Callback for when fling events are detected.
         */
        public boolean onFling2(int velocityX, int velocityY);
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        flingListener = onFlingListener;
    }
}
