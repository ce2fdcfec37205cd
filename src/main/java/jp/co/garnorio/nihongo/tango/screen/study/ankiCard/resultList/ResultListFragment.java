/*
 * Shows the anki-card result list and adds a share action to the options menu. The share provider
 * asks for a title and a body, and both are built from the bound views, the adapter's checked
 * percentage and string resources. Each share builder returns null until the fragment has a
 * binding, an adapter and an activity. Choosing a share target records a "ShareHistory" event on
 * the hosting activity.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.resultList;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.widget.ShareActionProvider;

import base.BaseActivity;

import app.ui.list.CountedListFragment;

import menu.MenuHelper;

import app.res.StringIds;

import app.study.StudyUnit;

import java.util.ArrayList;

public class ResultListFragment extends CountedListFragment implements MenuHelper.Listener {

    /**
     * Arguments go into a bundle so they survive fragment recreation; listType is stored under the
     * "startPosition" key.
     */
    static ResultListFragment newInstance(long requiredTime, StudyUnit unit, ArrayList items, int listType) {
        ResultListFragment fragment = new ResultListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("time", requiredTime);
        bundle.putParcelable("unit", unit);
        bundle.putParcelableArrayList("itemList", items);
        bundle.putInt("startPosition", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuHelper.addShareAction(getActivity(), menu, this);
    }

    @Override
    public String getHeaderText() {
        // Resources can only be read while the fragment is attached, so a detached fragment gets
        // an empty header instead.
        if (isAdded()) {
            return getResources().getString(StringIds.result_list_header);
        } else {
            return "";
        }
    }

    @Override
    public String buildShareText() {
        // Share text can be requested before the view is bound or the list adapter exists; null
        // signals that nothing can be shared yet.
        if (binding == null || adapter == null) {
            return null;
        }

        // Uses the platform line separator, so the text ends each line with "\n" on Android.
        String eol = System.getProperty("line.separator");
        Context context = getActivity();
        if (context == null) {
            return null;
        }
        Context applicationContext = context.getApplicationContext();
        Resources res = applicationContext.getResources();
        // Produces a header line, indented "label: value" rows (unit name, four pairs read from
        // the bound example views, checked percentage), then a "----" separator and two app lines.
        return res.getString(StringIds.anki_card) + eol
                + "  " + res.getString(StringIds.share_unit_label) + ": " + buildTitle() + eol

                + "  " + binding.exampleItemMn.getHonbun() + ": " + binding.exampleItemMnj.getHonbun() + eol
                + "  " + binding.exampleItemType.getHonbun() + ": " + binding.exampleItemHiragana.getHonbun() + eol
                + "  " + res.getString(StringIds.share_count_label) + ": " + adapter.getCheckedPercentText() + eol
                + "  " + binding.exampleItemNote.getHonbun() + ": " + binding.exampleItemExample.getHonbun() + eol

                + "----" + eol
                + res.getString(StringIds.share_app_name) + eol
                + res.getString(StringIds.share_app_detail) + eol;
    }

    @Override
    public String getShareTitle() {
        if (binding == null || adapter == null) {
            return null;
        }
        Context context = getActivity();
        if (context == null) {
            return null;
        }
        Context applicationContext = context.getApplicationContext();
        Resources res = applicationContext.getResources();
        // Builds a single line: app name, card label and the unit title, separated by spaces.
        return res.getString(StringIds.share_app_name) + " " + res.getString(StringIds.anki_card) + " " + buildTitle();
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider share, Intent intent) {
        // Assumes the host extends BaseActivity; the null check covers a fragment that is already
        // detached.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.logEvent("ShareHistory", null);
        }
        return false;
    }
}
