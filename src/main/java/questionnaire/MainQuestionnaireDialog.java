package questionnaire;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.n_2;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.startup.Settings;

import network.NetworkUtils;

import base.BaseActivity;
import base.BaseDialogFragment;

public class MainQuestionnaireDialog extends BaseDialogFragment {
    private void showQuestionnaire2(BaseActivity activity, DialogInterface dialog, int which) {
        n_2 fragmentManager = R();
        RateAppDialog.newInstance()
                .j2(fragmentManager, "Questionnaire2Dialog");
        Settings.saveQuestionnaireTime(activity);
    }

    @SuppressWarnings("UnusedParameters")
    private void showQuestionnaire3(DialogInterface dialog, int which) {
        n_2 fragmentManager = R();
        FeedbackDialog.newInstance().j2(fragmentManager, "Questionnaire3Dialog");
    }

    private static MainQuestionnaireDialog newInstance() {
        return new MainQuestionnaireDialog();
    }

    public static boolean maybeShowQuestionnaire(BaseActivity activity)
    {
        long curMillis;
        final Context appCtx = activity.getApplicationContext();

        curMillis = System.currentTimeMillis();
        if ((Settings.getUsageCount(appCtx) >= 5) && !Settings.isQuestionnaireCompleted(appCtx))
        {
            if ((curMillis - Settings.getReferenceTime(appCtx) < 1000L*60*60*24*8) && NetworkUtils.isOnline(appCtx)
                    && ((System.currentTimeMillis() - Settings.getPostponeTime(appCtx)) > 1000L*60*20))
            {
                n_2 fragmentManager = activity.g0();
                newInstance().j2(fragmentManager, "Questionnaire1Dialog");
                Bundle params = new Bundle();
                params.putInt("displayed", 1);
                activity.logEvent("Questionnaire", params);
                return true;
            }
        }
        return false;
    }

    @Override
    public Dialog c2(Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) s();
        Context appCtx = activity.getApplicationContext();

        ViewGroup titleView = createTitleView(activity, StringIds.dialogTitle);

        View customView = LayoutInflater.from(appCtx)
                .inflate(LayoutIds.questionnaireLayout, null, false);
        FuriganaTextView tv = customView.findViewById(ViewIds.questionMessage);
        tv.setText(appCtx.getString(StringIds.questionnaireMessage));
        FuriganaTextView secondary = customView.findViewById(ViewIds.secondaryText);
        secondary.setVisibility(View.INVISIBLE);

        androidx.appcompat.app.c_2.a_2 builder = createDialogBuilder(activity, titleView, customView);
        builder.l(StringIds.positiveButton, (dialog, which) -> showQuestionnaire2(activity, dialog, which));
        builder.g(StringIds.negativeButton, (dialog, which) -> showQuestionnaire3(dialog, which));
        return builder.a();
    }

}
