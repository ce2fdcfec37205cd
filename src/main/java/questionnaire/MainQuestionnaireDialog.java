/*
 * Decides when to show a questionnaire dialog and routes its two buttons: the positive one opens
 * RateAppDialog, the negative one opens FeedbackDialog, both through the parent fragment manager.
 * maybeShowQuestionnaire counts calls in Settings and shows the dialog only after enough calls,
 * with no opt-out set, with the device online and with enough time passed since two stored
 * timestamps.
 */
package questionnaire;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.startup.Settings;

import app.net.NetworkUtils;

import base.BaseActivity;
import base.BaseDialogFragment;

public class MainQuestionnaireDialog extends BaseDialogFragment {
    private void showQuestionnaire2(BaseActivity activity, DialogInterface dialog, int which) {
        FragmentManager fragmentManager = getParentFragmentManager();
        RateAppDialog.newInstance()
                .show(fragmentManager, "Questionnaire2Dialog");
        // Records timestampS, which holds back maybeShowQuestionnaire for 8 days.
        Settings.saveTimestampS(activity);
    }

    @SuppressWarnings("UnusedParameters")
    private void showQuestionnaire3(DialogInterface dialog, int which) {
        FragmentManager fragmentManager = getParentFragmentManager();
        FeedbackDialog.newInstance().show(fragmentManager, "Questionnaire3Dialog");
    }

    private static MainQuestionnaireDialog newInstance() {
        return new MainQuestionnaireDialog();
    }

    /**
     * Returns true only when the dialog is shown, and the counter grows on every call either way.
     * Example: on the fifth call with OptionLowerT unset, the dialog appears if timestampS is over
     * 691,200,000 ms (8 days) old, the device is online and timestamp16 is over 1,200,000 ms (20
     * minutes) old.
     */
    public static boolean maybeShowQuestionnaire(BaseActivity activity)
    {
        long curMillis;
        final Context appCtx = activity.getApplicationContext();

        curMillis = System.currentTimeMillis();
        Settings.incrementCounter(appCtx);
        if ((Settings.getCounter(appCtx) >= 5) && !Settings.isOptionLowerT(appCtx))
        {
            if ((curMillis - Settings.getTimestampS(appCtx) > 1000L*60*60*24*8) && NetworkUtils.isOnline(appCtx)
                    && ((System.currentTimeMillis() - Settings.getTimestamp16(appCtx)) > 1000L*60*20))
            {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                newInstance().show(fragmentManager, "Questionnaire1Dialog");
                Bundle params = new Bundle();
                params.putInt("displayed", 1);
                activity.logEvent("Questionnaire", params);
                return true;
            }
        }
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        Context appCtx = activity.getApplicationContext();

        ViewGroup titleView = createTitleView(activity, StringIds.dialogTitle);

        View customView = LayoutInflater.from(appCtx)
                .inflate(LayoutIds.questionnaireLayout, null, false);
        FuriganaTextView tv = customView.findViewById(ViewIds.questionMessage);
        tv.setText(appCtx.getString(StringIds.questionnaireMessage));
        FuriganaTextView secondary = customView.findViewById(ViewIds.secondaryText);
        secondary.setVisibility(View.INVISIBLE);

        // Uses the three-argument createDialogBuilder and adds the two buttons here.
        androidx.appcompat.app.AlertDialog.Builder builder = createDialogBuilder(activity, titleView, customView);
        builder.setPositiveButton(StringIds.positiveButton, (dialog, which) -> showQuestionnaire2(activity, dialog, which));
        builder.setNegativeButton(StringIds.negativeButton, (dialog, which) -> showQuestionnaire3(dialog, which));
        return builder.create();
    }

}
