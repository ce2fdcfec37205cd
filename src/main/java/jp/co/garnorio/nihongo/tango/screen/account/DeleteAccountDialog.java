/*
 * Shows a confirmation dialog before account deletion. It builds a custom title and a body holding
 * the deletion warning. Its positive button calls AccountActivity.onDeleteConfirmed, and the
 * negative button only dismisses the dialog.
 */
package jp.co.garnorio.nihongo.tango.screen.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import base.BaseDialogFragment;

import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public class DeleteAccountDialog extends BaseDialogFragment {
    
    public static DeleteAccountDialog newInstance() {
        DeleteAccountDialog dialog = new DeleteAccountDialog();
        
        return dialog;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog must be hosted by an AccountActivity; any other host makes this cast throw.
        AccountActivity activity = (AccountActivity)getActivity();
        Context context = activity.getApplicationContext();
        
        ViewGroup customTitle = createTitleView(activity, R.string.delete_account_title);
        
        View customView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_delete_account, null, false);
        
        FuriganaTextView alert = customView.findViewById(R.id.alert);
        String text = context.getString(R.string.delete_account_alert);
        alert.setText(text);
        
        FuriganaTextView alert2 = customView.findViewById(R.id.alert2);
        // INVISIBLE hides the second text but keeps its space in the layout.
        alert2.setVisibility(View.INVISIBLE);
        
        AlertDialog.Builder builder = createDialogBuilder(
                activity,
                customTitle,
                customView);
        
        builder.setPositiveButton(
                R.string.delete,
                (dialog, which) -> confirmDelete(activity, dialog, which));
        
        // A null listener just dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        
        return builder.create();
    }
    
    /**
     * Hands the confirmation to the activity, which calls the controller's deleteAccount.
     */
    private static void confirmDelete(AccountActivity activity, DialogInterface dialog, int which) {
        activity.onDeleteConfirmed();
    }
}
