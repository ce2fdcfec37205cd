/*
 * Shows the quiz result list and offers a share action in the options menu. The layout is chosen
 * by plan type, and the header counts come from the adapter's size and its checked rows. The
 * fragment registers itself with MenuHelper.addShareAction as a MenuHelper.Listener, supplying the
 * share body, the subject and a hook for the chosen target. Both share texts are null until the
 * binding, adapter and activity exist. The other text getters return an empty string while the
 * fragment is detached.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.resultList;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.widget.ShareActionProvider;

import base.BaseActivity;

import java.util.ArrayList;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

import app.ui.list.BaseListFragment;

import menu.MenuHelper;

import app.res.DrawableIds;
import app.res.RawIds;
import app.res.StringIds;

import app.startup.Settings;

import app.study.StudyUnit;

public class ResultListFragment extends BaseListFragment implements MenuHelper.Listener {

    /**
     * The fourth argument is stored under startPosition. No correct-count key is written, because
     * the checked count is read from the adapter.
     */
    static ResultListFragment newInstance(long aTime, StudyUnit studyUnit, ArrayList aItemList, int aCorrectCount) {
        final ResultListFragment resultListFragment = new ResultListFragment();

        final Bundle args = new Bundle();
        args.putLong("time", aTime);
        args.putParcelable("unit", studyUnit);
        args.putParcelableArrayList("itemList", aItemList);
        args.putInt("startPosition", aCorrectCount);
        resultListFragment.setArguments(args);

        return resultListFragment;
    }

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);

        setHasOptionsMenu(true);

        // setup view
        final int countZero = Settings.getPlanType(getActivity().getApplicationContext());
        // Plan type 0 selects the standard result layout; any other value selects the alternative
        // one.
        final int layout = (countZero == 0) ? DrawableIds.layoutResultList : DrawableIds.layoutResultListAlt;
        readArguments(aSavedInstanceState, layout);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuHelper.addShareAction(getActivity(), menu, this);
    }

    @Override
    public String buildShareText() {
        String shareBody = null;

        if (binding != null && adapter != null) {
            final Context context = getActivity();
            if (context != null) {
                final Context applicationContext = context.getApplicationContext();
                // The platform line separator ends every line. Each entry is indented two spaces
                // as label: value, and a ---- rule, the app name and the footer close the text.
                final String lineSeparator = System.getProperty("line.separator");

                final Resources resources = applicationContext.getResources();
                // Labels and values come from the example views in the binding. The question label
                // is passed through FuriganaTextView.toPlainText, and its value is the adapter's
                // checked-percent text.
                shareBody = resources.getString(StringIds.shareTitle) + lineSeparator +
                        "  " + resources.getString(StringIds.unitLabel) + ": " + buildTitle() + lineSeparator +
                        "  " + binding.exampleItemMn.getHonbun() + ": " + binding.exampleItemMnj.getHonbun() + lineSeparator +
                        "  " + binding.exampleItemType.getHonbun() + ": " + binding.exampleItemHiragana.getHonbun() + lineSeparator +
                        "  " + FuriganaTextView.toPlainText(resources.getString(StringIds.questionLabel)) + ": " + adapter.getCheckedPercentText() + lineSeparator +
                        "  " + binding.exampleItemNote.getHonbun() + ": " + binding.exampleItemExample.getHonbun() + lineSeparator +
                        "----" + lineSeparator + resources.getString(StringIds.appName) + lineSeparator + resources.getString(StringIds.shareFooter) + lineSeparator;
            }
        }

        return shareBody;
    }

    @Override
    public String getShareTitle() {
        String shareSubject = null;

        if (binding != null && adapter != null) {
            final Context context = getActivity();
            if (context != null) {
                final Context applicationContext = context.getApplicationContext();
                final Resources resources = applicationContext.getResources();
                // The subject is the app name, the share title and the built title, joined by
                // single spaces.
                shareSubject = resources.getString(StringIds.appName) + " " + resources.getString(StringIds.shareTitle) + " " + buildTitle();
            }
        }

        return shareSubject;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider aShareActionProvider, Intent aIntent) {
        // The host is cast to BaseActivity to reach logEvent, and the ShareHistory event is sent
        // with no parameters.
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.logEvent("ShareHistory", null);
        }

        return false;
    }

    @Override
    public String getTotalCountText() {
        String totalCountText = "";

        if (isAdded()) {
            int totalCount = 0;
            if (adapter != null) {
                // With no adapter yet, the count falls back to 0 and is still formatted through
                // the plural resource.
                totalCount = adapter.size();
            }
            totalCountText = getResources().getQuantityString(RawIds.itemCountPlural, totalCount, totalCount);
        }

        return totalCountText;
    }

    @Override
    public String getCheckedCountText() {
        String correctCountText = "";

        if (isAdded()) {
            int correctCount = 0;
            if (adapter != null) {
                // Uses the adapter's countChecked. If it returns 7, the plural form for 7 is
                // chosen and 7 is formatted into it.
                correctCount = adapter.countChecked();
            }
            correctCountText = getResources().getQuantityString(RawIds.itemCountPlural, correctCount, correctCount);
        }

        return correctCountText;
    }

    @Override
    public String getEmptyText() {
        String emptyText = "";

        // getResources throws when the fragment is detached, hence the isAdded check and the empty
        // fallback.
        if (isAdded()) {
            emptyText = getResources().getString(StringIds.emptyText);
        }

        return emptyText;
    }

    @Override
    public String getEmptyMessage() {
        String emptyMessage = "";

        if (isAdded()) {
            emptyMessage = getResources().getString(StringIds.emptyMessage);
        }

        return emptyMessage;
    }

    @Override
    public String getHeaderText() {
        String v = "";
        if (isAdded()) {
            v = getResources().getString(StringIds.resultHeaderText);
        }
        return v;
    }
}
