/*
 * Shows a dialog with a title header and a text body whose text-selection menu is replaced by the
 * app's own actions. The title resource ID and the text travel through the fragment arguments set
 * in newInstance and are read back in onCreateDialog. When the search action is picked, the
 * selected substring goes as a "query" extra to SearchResultListActivity. That activity is started
 * for a result from the host activity, and the dialog is then cancelled.
 */
package app.ui.screen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import jp.co.garnorio.nihongo.tango.screen.dictionary.SearchResultListActivity;

import app.res.DrawableIds;
import app.res.MenuIds;
import app.res.StringIds;

import base.BaseActivity;
import base.BaseDialogFragment;

public class CopyDialog extends BaseDialogFragment {

    /**
     * Arguments go in the Bundle rather than in fields so the platform can restore them when the
     * fragment is recreated; the keys must match those read in onCreateDialog.
     */
    public static CopyDialog newInstance(int titleId, String text) {
        CopyDialog fragment = new CopyDialog();

        Bundle args = new Bundle();
        args.putInt("titleId", titleId);
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        Bundle args = getArguments();

        ViewGroup dialogHeader = createTitleView(activity, args.getInt("titleId"));

        View dialogLayout = LayoutInflater.from(activity).inflate(DrawableIds.dialogCopy, null, false);
        TextView textView = dialogLayout.findViewById(StringIds.copyTextView);
        textView.setText(args.getString("text"));
        textView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Clearing first drops the platform's default selection items and avoids
                // duplicates, since this callback can run more than once for the same mode.
                menu.clear();
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(MenuIds.selectionActions, menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();
                if (id == StringIds.actionSearch) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        // Selection ends can be reversed when the user drags backwards, e.g. start
                        // 7 and end 3 become the range 3 to 7, so subSequence never gets a start
                        // greater than its end.
                        int start = Math.min(textView.getSelectionStart(), textView.getSelectionEnd());
                        int end = Math.max(textView.getSelectionStart(), textView.getSelectionEnd());
                        String query = textView.getText().subSequence(start, end).toString();

                        Intent intent = new Intent(activity, SearchResultListActivity.class);
                        intent.putExtra("query", query);

                        ActivityOptionsCompat options = ActivityOptionsCompat.makeBasic();
                        // The result for request code 30 is delivered to the host activity, not to
                        // this fragment.
                        ActivityCompat.startActivityForResult(activity, intent, 30, options.toBundle());

                        // getDialog can be null if the dialog is no longer showing, so cancel is
                        // guarded.
                        Dialog dialog = getDialog();
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }

                    return true;
                }

                // Returning false leaves every other item to default handling.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        return createDialogBuilder(activity, dialogHeader, dialogLayout).create();
    }

}
