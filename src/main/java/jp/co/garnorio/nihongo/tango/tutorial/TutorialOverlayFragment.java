package jp.co.garnorio.nihongo.tango.tutorial;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;

import base.BaseActivity;
import highlight.HighlightSource;
import app.res.DimenIds;
import res.LayoutIds;
import res.ViewIds;
import app.ui.screen.FuriganaHelper;

import java.util.Hashtable;
import java.util.Map;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

//
// Implements an overlay that highlights a target view and displays a message next to it.
//
public abstract class TutorialOverlayFragment extends Fragment {
    // Padding around highlighted target in pixels
    private int padding;

    // Tutorial step currently displayed by this fragment
    private TutorialStep step;

    // Registered targets for this fragment
    private final Map views = new Hashtable<String, Object>();

    // Scroll configuration for each registered target
    private final Map scrollConfigs = new Hashtable<String, ScrollConfig>();
    private ScrollConfig scrollConfig;

    // Anchor for the tutorial highlight - either a specific rectangle or a specific view
    private Object anchor;

    // Locational values used by updateHighlight()
    private Rect windowRect;
    private Rect targetRect;

    // Resources used by the tutorial
    Context appContext;
    private Resources resources;

    // Views of the overlay and their layout parameters
    private BaseActivity activity;
    private FrameLayout overlayView;
    private View topMask;
    private FrameLayout.LayoutParams topMaskParams;
    private View leftMask;
    private FrameLayout.LayoutParams leftMaskParams;
    private View rightMask;
    private FrameLayout.LayoutParams rightMaskParams;
    private View bottomMask;
    private FrameLayout.LayoutParams bottomMaskParams;
    private Button highlightButton;
    private FrameLayout.LayoutParams highlightParams;
    private View messageBox;
    private FrameLayout.LayoutParams messageParams;
    private FuriganaTextView messageText;

    // Listener for selected events
    public interface TutorialListener {
        /**
         * Called when the fragment is hidden.
         */
        void onHide();

        /**
         * Called when the fragment is shown.
         */
        void onShow();
    }

    private TutorialListener listener;

    // Whether this fragment has been destroyed
    private boolean destroyed = false;



    public interface TargetProvider {
        View getTargetView();
    }

    /**
     * Configuration for scroll behavior when navigating to a tutorial target.
     */
    private static class ScrollConfig {
        private final int scrollViewId;
        private final int appBarId;
        private final int scrollDirection;

        private ScrollConfig(int scrollViewId, int scrollDirection, int appBarId) {
            this.scrollViewId = scrollViewId;
            this.scrollDirection = scrollDirection;
            this.appBarId = appBarId;
        }
    }

    /**
     * Always returning true stops touches on the masks and the overlay background from reaching
     * views behind the overlay. The buttons and message box inside the overlay still get their own
     * clicks.
     */
    static private boolean consumeTouch(View v, MotionEvent m) {
        // Consumes all touch events to prevent them from reaching listeners behind the overlay.
        return true;
    }

    // Updates the current highlight target by calculating window position and dimensions for the
    // current tutorial step. Handles scroll behavior if configured and repositions all component
    // views to match the target.
    private void updateHighlight() {
        // destroyed is checked before overlayView is used, because onDestroy nulls overlayView
        // while a posted update may still be pending. Hiding the overlay or detaching the fragment
        // ends the 100 ms update loop at the next tick.
        if (!isAdded() || destroyed || (overlayView.getVisibility() != View.VISIBLE)) {
            return;
        }

        int left, top, width, height;
        int winWidth, winHeight;

        // The target is measured in screen coordinates, so the overlay's own screen rectangle is
        // needed to turn those into margins inside the overlay.
        overlayView.getGlobalVisibleRect(windowRect);
        winWidth = windowRect.width();
        winHeight = windowRect.height();
        if (anchor instanceof HighlightSource) {
            HighlightSource anchor = (HighlightSource)this.anchor;
            // A HighlightSource rectangle is used as given, with no padding and no window offset
            // applied.
            width = anchor.getRectWidth();
            height = anchor.getRectHeight();
            left = anchor.getRectX();
            top = anchor.getRectY();
        } else {
            View target;
            if (anchor instanceof TargetProvider) {
                target = ((TargetProvider)anchor).getTargetView();
                // If the provider has no view yet, the overlay stays visible with its previous
                // layout and retries in 100 ms.
                if (target == null) {
                    scheduleUpdate();
                    return;
                }
            } else {
                target = (View)anchor;
            }
            target.getGlobalVisibleRect(targetRect);
            // The padding grows the highlight on every side. For example, a 200x80 target with
            // padding 16 gives a 232x112 highlight.
            width = targetRect.right - targetRect.left + padding * 2;
            height = targetRect.bottom - targetRect.top + padding * 2;
            // Screen position is converted to a position inside the overlay. For example, target
            // left 300, window left 0 and padding 16 give left 284.
            left = targetRect.left - windowRect.left - padding;
            top = targetRect.top - windowRect.top - padding;
        }

        // This runs on every 100 ms tick while the step is shown, so the scroll and app bar state
        // are reapplied each time, not just once.
        if (scrollConfig != null) {
            // Scroll the AppBarLayout if specified
            if (scrollConfig.appBarId != -1) {
                AppBarLayout appBarLayout = (AppBarLayout)activity.findViewById(scrollConfig.appBarId);
                if (appBarLayout != null) {
                    if (scrollConfig.scrollDirection == View.FOCUS_UP) {
                        appBarLayout.setExpanded(true, false);
                    }
                    if (scrollConfig.scrollDirection == View.FOCUS_DOWN) {
                        appBarLayout.setExpanded(false, false);
                    }
                }
            }

            // Scroll the ScrollView if specified
            if (scrollConfig.scrollViewId != -1) {
                View scrollView = activity.findViewById(scrollConfig.scrollViewId);
                // Other view types found under scrollViewId are ignored.
                if (scrollView instanceof ScrollView) {
                    ((ScrollView) scrollView).fullScroll(scrollConfig.scrollDirection);
                } else if (scrollView instanceof NestedScrollView) {
                    ((NestedScrollView) scrollView).fullScroll(scrollConfig.scrollDirection);
                }
            }
        }

        // The layout is only redone when the highlight geometry changes. The current highlight
        // margins and size act as the cache.
        if (highlightParams.topMargin != top || highlightParams.leftMargin != left ||
                highlightParams.width != width || highlightParams.height != height) {
            // Size the top mask
            topMaskParams.width = winWidth;
            // The four masks tile the whole window around the highlight. Their sizes must be
            // derived from the same left, top, width and height values, or gaps and overlaps
            // appear.
            topMaskParams.height = top;
            topMask.forceLayout();

            // Size the left mask
            leftMaskParams.width = left;
            leftMaskParams.height = height;
            leftMaskParams.topMargin = top;
            leftMask.forceLayout();

            // Position the highlight button
            highlightParams.width = width;
            highlightParams.height = height;
            highlightParams.topMargin = top;
            highlightParams.leftMargin = left;
            highlightButton.forceLayout();

            // Size the right mask
            rightMaskParams.width = winWidth - left - width;
            rightMaskParams.height = height;
            rightMaskParams.topMargin = top;
            rightMaskParams.leftMargin = left + width;
            rightMask.forceLayout();

            // Size the bottom mask
            bottomMaskParams.width = winWidth;
            // For example, winHeight 1920, top 500 and height 150 give a 1270 px bottom mask
            // starting at y 650.
            bottomMaskParams.height = winHeight - top - height;
            bottomMaskParams.topMargin = top + height;
            bottomMask.forceLayout();

            Configuration config = resources.getConfiguration();
            // The window is treated as wide when it is at least 900 dp wide. For example, at
            // density 2.0 that means 1800 px or more. Wide windows use the arrow side. Otherwise
            // the choice depends on orientation.
            int placement = (getResources().getDisplayMetrics().density * 900.0F <=
                    winWidth) ? step.getArrowSide() :
                    (config.orientation == Configuration.ORIENTATION_PORTRAIT) ?
                            step.getPlacement() : step.getAnchorSide();
            layoutMessage(width, height, left, top, winWidth, winHeight, placement);
        }

        // Schedule next update
        scheduleUpdate();
    }


    /**
     * Places the message box relative to the highlight rectangle. Any placement value not listed
     * centres the box in the window.
     */
    private void layoutMessage(int width, int height, int left, int top, int winWidth,
                               int winHeight, int placement) {
        // Reposition the message
        switch (placement) {
            default:
                messageParams.gravity = Gravity.CENTER;
                messageParams.topMargin = padding;
                messageParams.bottomMargin = padding;
                messageParams.leftMargin = padding;
                messageParams.rightMargin = padding;
                break;
            case 2:
                // Below the target
                messageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                messageParams.topMargin = top + height + padding;
                messageParams.bottomMargin = padding;
                messageParams.leftMargin = padding;
                messageParams.rightMargin = padding;
                break;
            // Anchored to the bottom of the window, with twice the padding below it.
            case 7:
                messageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                messageParams.topMargin = padding;
                messageParams.bottomMargin = padding * 2;
                messageParams.leftMargin = padding;
                messageParams.rightMargin = padding;
                break;
            case 4:
                // Right of the target
                messageParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                messageParams.topMargin = padding;
                messageParams.bottomMargin = padding;
                messageParams.leftMargin = left + width + padding;
                messageParams.rightMargin = padding;
                break;
            case 3:
                // Left of the target
                messageParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                messageParams.topMargin = padding;
                messageParams.bottomMargin = padding;
                messageParams.leftMargin = padding;
                // The right margin reaches past the target's left edge. For example, winWidth
                // 1080, left 600 and padding 16 give 496, so the box ends 16 px left of the
                // target.
                messageParams.rightMargin = winWidth - left + padding;
                break;
            // Anchored to the top of the window with no top margin.
            case 6:
                messageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                messageParams.topMargin = 0;
                messageParams.bottomMargin = padding;
                messageParams.leftMargin = padding;
                messageParams.rightMargin = padding;
                break;
            case 1:
                // Above the target
                messageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                messageParams.topMargin = padding;
                // For example, winHeight 1920, top 500 and padding 16 give 1436, so the box ends
                // 16 px above the target.
                messageParams.bottomMargin = winHeight - top + padding;
                messageParams.leftMargin = padding;
                messageParams.rightMargin = padding;
                break;
        }
        messageBox.requestLayout();
    }

    // Called when the tutorial is dismissed.
    private void onDismissClick(View v) {
        // The message box, the highlight button and the dismiss button all end up here. Marking
        // the step as shown makes the next showStep for it return 2. Setting INVISIBLE also stops
        // the update loop.
        if (!destroyed) {
            step.markShown(appContext);
            overlayView.setVisibility(View.INVISIBLE);
            if (listener != null) {
                listener.onHide();
            }
        }
    }

    private void scheduleUpdate() {
        // overlayView is null after onDestroy, so no further update is posted then.
        if (overlayView != null) {
            TutorialOverlayFragment overlay = this;
            overlayView.postDelayed(() -> overlay.updateHighlight(), 100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read the tutorial layout
        overlayView = (FrameLayout)inflater.inflate(LayoutIds.tutorial_overlay, null);

        // Intercept all touch events
        overlayView.setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));

        // Save references in members
        activity = (BaseActivity)getActivity();
        appContext = activity.getApplicationContext();
        resources = getResources();
        windowRect = new Rect();
        targetRect = new Rect();
        padding = resources.getDimensionPixelSize(DimenIds.tutorial_padding);
        topMask = overlayView.findViewById(ViewIds.tutorial_top_mask);
        topMaskParams = (FrameLayout.LayoutParams)topMask.getLayoutParams();
        leftMask = overlayView.findViewById(ViewIds.tutorial_left_mask);
        leftMaskParams = (FrameLayout.LayoutParams)leftMask.getLayoutParams();
        highlightButton = (Button)overlayView.findViewById(ViewIds.tutorial_highlight_button);
        highlightParams = (FrameLayout.LayoutParams)highlightButton.getLayoutParams();
        TutorialOverlayFragment overlay = this;
        highlightButton.setOnClickListener(view -> overlay.onDismissClick(view));
        rightMask = overlayView.findViewById(ViewIds.tutorial_right_mask);
        rightMaskParams = (FrameLayout.LayoutParams)rightMask.getLayoutParams();
        bottomMask = overlayView.findViewById(ViewIds.tutorial_bottom_mask);
        bottomMaskParams = (FrameLayout.LayoutParams)bottomMask.getLayoutParams();
        messageBox = overlayView.findViewById(ViewIds.tutorial_message_box);
        messageParams = (FrameLayout.LayoutParams)messageBox.getLayoutParams();
        messageBox.setOnClickListener(view -> overlay.onDismissClick(view));
        Button dismiss = overlayView.findViewById(ViewIds.tutorial_dismiss_button);
        dismiss.setOnClickListener(view -> overlay.onDismissClick(view));
        messageText = overlayView.findViewById(ViewIds.tutorial_message_text);
        FuriganaHelper.applyFuriganaStyle(activity, overlayView);

        return overlayView;
    }

    @Override
    public void onDestroy() {
        // The flag blocks posted updates and dismiss clicks that arrive after the references below
        // are cleared.
        destroyed = true;
        step = null;
        anchor = null;
        overlayView = null;
        topMask = null;
        topMaskParams = null;
        leftMask = null;
        leftMaskParams = null;
        highlightButton = null;
        highlightParams = null;
        rightMask = null;
        rightMaskParams = null;
        bottomMask = null;
        bottomMaskParams = null;
        messageBox = null;
        messageParams = null;
        messageText = null;
        activity = null;
        appContext = null;
        resources = null;
        windowRect = null;
        targetRect = null;
        listener = null;
        super.onDestroy();
    }

    /**
     * Registers a view as a tutorial target with the given key.
     *
     * @param key The string key used to reference this target in tutorial steps
     * @param view The view to highlight during tutorials
     */
    public void registerTarget(String key, View view) {
        // A later registration under the same key replaces the target. Any scroll configuration
        // already stored for that key is kept.
        views.put(key, view);
    }

    public void registerTarget(String key, HighlightSource source) {
        views.put(key, source);
    }

    /**
     * Registers a view as a tutorial target that requires scrolling to make visible, using an
     * app bar scroll configuration.
     *
     * @param key The string key used to reference this target in tutorial steps
     * @param view The view to highlight during tutorials
     * @param appBarId Resource ID for the app bar
     */
    public void registerTargetScrollUp(String key, View view, int appBarId) {
        registerTargetFull(key, view, -1, View.FOCUS_UP, appBarId);
    }

    public void registerTargetScrollUp(String key, HighlightSource source, int appBarId) {
        views.put(key, source);
        scrollConfigs.put(key, new ScrollConfig(-1, View.FOCUS_UP, appBarId));
    }

    /**
     * Registers a view as a tutorial target that requires scrolling to make visible, using a
     * scrollview configuration.
     *
     * @param key The string key used to reference this target in tutorial steps
     * @param view The view to highlight during tutorials
     * @param scrollViewId Resource ID for the scrollable container
     * @param direction Scroll direction
     */
    public void registerTargetScroll(String key, View view, int scrollViewId, int direction) {
        registerTargetFull(key, view, scrollViewId, direction, -1);
        views.put(key, view);
    }

    /**
     * Registers a view as a tutorial target with full scroll configuration options.
     *
     * @param key The string key used to reference this target in tutorial steps
     * @param view The view to highlight during tutorials
     * @param scrollViewId Resource ID for the scrollable container (-1 if not applicable)
     * @param direction Scroll direction (View.FOCUS_UP or View.FOCUS_DOWN)
     * @param appBarId Resource ID for the app bar (-1 if not applicable)
     */
    public void registerTargetFull(String key, View view, int scrollViewId, int direction, int appBarId) {
        views.put(key, view);
        scrollConfigs.put(key, new ScrollConfig(scrollViewId, direction, appBarId));
    }

    /**
     * Registers a target provider for dynamic view resolution during tutorials.
     *
     * @param key The string key used to reference this target in tutorial steps
     * @param provider Provider that returns the target view at the time of highlighting, or null
     */
    public void registerTargetProvider(String key, TargetProvider provider) {
        views.put(key, provider);
    }

    /**
     * Creates one tutorial step per specification, numbered by its index.
     *
     * @param c Name passed to every step
     * @param steps Array of step specifications
     * @return Array of configured tutorial steps
     */
    protected TutorialStep[] createSteps(String c, String[][] steps) {
        // Step numbers are the array indexes, starting at 0.
        TutorialStep[] result = new TutorialStep[steps.length];
        for (int i = 0; i < steps.length; i++) {
            result[i] = new TutorialStep(c, i, steps[i]);
        }
        return result;
    }

    /**
     * Sets the listener to receive tutorial events.
     *
     * @param listener Listener that will receive tutorial events
     */
    void setListener(TutorialListener listener) {
        this.listener = listener;
    }

    // Displays a specific tutorial step by highlighting the corresponding target.
    // Checks various conditions before showing (fragment state, step completion, target visibility).
    // Initializes step data, scroll configuration, and message text before showing the overlay.
    // Result codes: 0=failed, 1=shown, 2=already shown before, 3=already showing
    protected int showStep(TutorialStep step, String target) {
        // This is cleared before any early return, so a step that is not shown never keeps the
        // previous step's scroll configuration.
        scrollConfig = null;

        if (!isAdded() || destroyed) {
            return 0;
        }
        // While another step is on screen, the new one is refused rather than queued.
        if (overlayView.getVisibility() == View.VISIBLE) {
            return 3;
        }
        // The step is stored before the shown check, so it changes even when 2 is returned.
        this.step = step;
        if (0 != step.getLastShown(appContext)) {
            return 2;
        }
        Object anchor = views.get(target);
        if (anchor == null) {
            return 0;
        } else if ((anchor instanceof View) && (((View)anchor).getVisibility() != View.VISIBLE)) {
            return 0;
        }
        this.anchor = anchor;
        scrollConfig = (ScrollConfig)scrollConfigs.get(target);
        int resid;
        // A null or empty key gives an empty message. Otherwise the key is looked up as a string
        // resource name in the app's package.
        String text = (step.getKey() == null || step.getKey().isEmpty()) ? "" :
                (resources.getString(resid = resources.getIdentifier(step.getKey(),
                        "string", activity.getPackageName())));
        messageText.setText(text);
        // The overlay must be made visible first, because updateHighlight does nothing while it is
        // hidden.
        overlayView.setVisibility(View.VISIBLE);
        updateHighlight();
        if (listener != null) {
            listener.onShow();
        }
        return 1;
    }
}
