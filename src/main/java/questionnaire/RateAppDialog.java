package questionnaire;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.startup.Settings;

import app.net.NetworkUtils;

import base.BaseActivity;
import base.BaseDialogFragment;

/**
 * Offers to rate the app in the store. Opened from the positive button of MainQuestionnaireDialog.
 */
public class RateAppDialog extends BaseDialogFragment {
    private static void onRateClicked(Context appCtx,
                                      BaseActivity activity,
                                      View customView,
                                      DialogInterface dialog,
                                      int which) {
        boolean networkUp = NetworkUtils.isOnline(appCtx);
        if (networkUp)
        {
            Intent intent = new Intent (Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.showSnackbar(customView, StringIds.rateFailedMessage,
                        Snackbar.LENGTH_SHORT);
                return;
            }
            // Reached only after the store activity has started. Logs the rating and opts out of
            // further questionnaires.
            Bundle params = new Bundle();
            params.putInt("rated", 1);
            activity.logEvent("Questionnaire", params);
            Settings.setOptionLowerT(activity, true);
        }
        else
        {
            activity.showSnackbar(customView, StringIds.rateFailedMessage,
                    Snackbar.LENGTH_SHORT);
        }
    }

    @SuppressWarnings("UnusedParameters")
    private static void onRateLater(BaseActivity activity, DialogInterface dialog, int which) {
        // Restarts only the 20-minute wait; the questionnaire stays enabled.
        Settings.saveTimestamp16(activity);
    }

    @SuppressWarnings("UnusedParameters")
    private static void onRateDeclined(BaseActivity activity, DialogInterface dialog, int which) {
        Bundle params = new Bundle();
        params.putInt("notRated", 1);
        activity.logEvent("Questionnaire", params);
        // Declining opts out permanently, just like rating.
        Settings.setOptionLowerT(activity, true);
    }

    public static RateAppDialog newInstance()
    {
        return new RateAppDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        Context appCtx = activity.getApplicationContext();

        ViewGroup titleView = createTitleView(activity, StringIds.dialogTitle);

        View customView = LayoutInflater.from(appCtx)
                .inflate(LayoutIds.questionnaireLayout, null, false);
        FuriganaTextView tv = customView.findViewById(ViewIds.questionMessage);
        tv.setText(appCtx.getString(StringIds.rateMessage));

        return createDialogBuilder(activity,
                titleView,
                customView,
                (dialog, which) -> onRateClicked(appCtx, activity, customView, dialog, which),
                (dialog, which) -> onRateLater(activity, dialog, which),
                (dialog, which) -> onRateDeclined(activity, dialog, which))
                .create();
    }

}
