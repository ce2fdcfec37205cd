/*
 * Helpers that give dialog fragments a shared AlertDialog look: createTitleView inflates a title
 * with furigana, the plain builder joins that title with a content view, and the button variants
 * add yes/later/no or OK/cancel on top of it. A subclass builds the title first and passes it into
 * one of the builders.
 */
package base;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.screen.FuriganaHelper;

import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class BaseDialogFragment extends DialogFragment {

    // The dialog's title, shown with furigana
    protected ViewGroup createTitleView(Activity activity, int titleId) {
        // Inflated without a parent because setCustomTitle later places it inside the dialog.
        ViewGroup titleView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_title, null, false);
        FuriganaTextView text = titleView.findViewById(R.id.dialogTitleText);
        text.setText(activity.getString(titleId));
        // The furigana style goes on the whole title layout after the text is set, using the
        // application context.
        FuriganaHelper.applyFuriganaStyle(activity.getApplicationContext(), titleView);
        return titleView;
    }

    protected AlertDialog.Builder createDialogBuilder(Activity activity, ViewGroup titleView, View view) {
        return new AlertDialog.Builder(activity)
                .setCustomTitle(titleView)
                .setView(view);
    }

    // Yes / later / no; a button whose listener is null is left out
    protected AlertDialog.Builder createDialogBuilder(Activity activity, ViewGroup titleView, View view,
                                                      DialogInterface.OnClickListener positive,
                                                      DialogInterface.OnClickListener later,
                                                      DialogInterface.OnClickListener negative) {
        // Every button variant starts from the plain builder, so title and content are set the
        // same way as in a dialog without buttons.
        AlertDialog.Builder builder = createDialogBuilder(activity, titleView, view);
        // Example: passing only positive and negative gives a two-button dialog with no neutral
        // "later" button.
        if (positive != null) {
            builder.setPositiveButton(R.string.positiveButton, positive);
        }
        if (later != null) {
            builder.setNeutralButton(R.string.laterButton, later);
        }
        if (negative != null) {
            builder.setNegativeButton(R.string.negativeButton, negative);
        }
        return builder;
    }

    // OK / cancel
    protected AlertDialog.Builder createConfirmDialogBuilder(Activity activity, ViewGroup titleView, View view,
                                                             DialogInterface.OnClickListener listener) {
        // Cancel has no listener because AlertDialog closes the dialog itself when any of its
        // buttons is pressed.
        return createDialogBuilder(activity, titleView, view)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null);
    }
}
