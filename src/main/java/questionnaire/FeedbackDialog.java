/*
 * Shows the feedback question with three choices built through createDialogBuilder. Accepting
 * opens FeedbackActivity and declining only logs; both set the OptionLowerT setting, which stops
 * MainQuestionnaireDialog.maybeShowQuestionnaire from showing the questionnaire again. Postponing
 * records timestamp16, which that method requires to be more than 20 minutes old.
 */
package questionnaire;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.garnorio.nihongo.tango.screen.feedback.FeedbackActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.startup.Settings;

import base.BaseActivity;
import base.BaseDialogFragment;

public class FeedbackDialog extends BaseDialogFragment {

    @SuppressWarnings("UnusedParameters")
    private static void onFeedbackClicked(BaseActivity activity,
                                          DialogInterface dialog,
                                          int which) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
        Bundle params = new Bundle();
        params.putInt("fedBack", 1);
        // Logged under the same "Questionnaire" event as the display and the decline, told apart
        // by the parameter key.
        activity.logEvent("Questionnaire", params);
        Settings.setOptionLowerT(activity, true);
    }

    @SuppressWarnings("UnusedParameters")
    private static void onFeedbackLater(BaseActivity activity, DialogInterface dialog, int which) {
        Settings.saveTimestamp16(activity);
    }

    @SuppressWarnings("UnusedParameters")
    private static void onFeedbackDeclined(BaseActivity activity, DialogInterface dialog, int which) {
        Bundle params = new Bundle();
        params.putInt("notFedBack", 1);
        activity.logEvent("Questionnaire", params);
        Settings.setOptionLowerT(activity, true);
    }

    public static FeedbackDialog newInstance()
    {
        return new FeedbackDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity must be a BaseActivity, since the cast and the logEvent calls rely on
        // it.
        BaseActivity activity = (BaseActivity) getActivity();
        Context appCtx = activity.getApplicationContext();

        ViewGroup titleView = createTitleView(activity, StringIds.dialogTitle);

        View customView = LayoutInflater.from(appCtx)
                .inflate(LayoutIds.questionnaireLayout, null, false);
        FuriganaTextView tv = customView.findViewById(ViewIds.questionMessage);
        tv.setText(appCtx.getString(StringIds.feedbackMessage));
        FuriganaTextView secondary = customView.findViewById(ViewIds.secondaryText);
        // INVISIBLE rather than GONE keeps the secondary line's space in the shared questionnaire
        // layout.
        secondary.setVisibility(View.INVISIBLE);

        // The listeners are passed in the order accept, later, decline.
        return createDialogBuilder(activity,
                titleView,
                customView,
                (dialog, which) -> onFeedbackClicked(activity, dialog, which),
                (dialog, which) -> onFeedbackLater(activity, dialog, which),
                (dialog, which) -> onFeedbackDeclined(activity, dialog, which)
                )
                .create();
    }

}
