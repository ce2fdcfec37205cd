/*
 * Connects a copy button inside a container view to a CopyDialog that shows the given
 * FuriganaTextView's getHonbun text under the title resource, which also becomes the button's
 * content description.
 */
package app.ui.screen;

import android.view.View;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

import base.BaseActivity;

public abstract class CopyTextHelper {

    public static void setupCopyButton(BaseActivity activity, View containerView, int titleId, FuriganaTextView textView, int btnCopyId) {
        View.OnClickListener onClick = btn -> showCopyDialog(activity, titleId, textView, btn);

        View btnCopy = containerView.findViewById(btnCopyId);
        btnCopy.setContentDescription(activity.getString(titleId));
        btnCopy.setOnClickListener(onClick);
    }

    private static void showCopyDialog(BaseActivity activity, int titleId, FuriganaTextView textView, View btn) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The text is read at tap time, so changes made to the view after setup are shown.
        CopyDialog dialog = CopyDialog.newInstance(titleId, textView.getHonbun());

        if (dialog.isVisible()) {
            return;
        }
        dialog.show(activity.getSupportFragmentManager(), "CopyDialog");
    }
}
