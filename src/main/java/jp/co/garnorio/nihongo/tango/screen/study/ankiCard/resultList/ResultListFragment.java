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

import menu.ShareMenuHelper;

import app.res.StringIds;

import app.study.StudyUnit;

import java.util.ArrayList;

public class ResultListFragment extends CountedListFragment implements ShareMenuHelper.ShareListener {

    static ResultListFragment newInstance(long requiredTime, StudyUnit unit, ArrayList items, int listType) {
        ResultListFragment fragment = new ResultListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("time", requiredTime);
        bundle.putParcelable("unit", unit);
        bundle.putParcelableArrayList("itemList", items);
        bundle.putInt("startPosition", listType);
        fragment.K1(bundle);
        return fragment;
    }

    @Override
    public void C0(Bundle savedInstanceState) {
        super.C0(savedInstanceState);
        // Set menu
        M1(true);
    }

    @Override
    public void F0(Menu menu, MenuInflater inflater) {
        ShareMenuHelper.addShareMenu(menu, inflater, this);
    }

    @Override
    public String getHeaderText() {
        if (m0()) {
            return X().getString(StringIds.result_list_header);
        } else {
            return "";
        }
    }

    @Override
    public String getShareText() {
        if (binding == null || adapter == null) {
            return null;
        }

        String eol = System.getProperty("line.separator");
        Context context = s();
        if (context == null) {
            return null;
        }
        Context applicationContext = context.getApplicationContext();
        Resources res = applicationContext.getResources();
        return res.getString(StringIds.anki_card) + eol
                + "  " + res.getString(StringIds.share_unit_label) + ": " + buildTitle() + eol

                + "  " + binding.firstLabel.getHonbun() + ": " + binding.firstValue.getHonbun() + eol
                + "  " + binding.secondLabel.getHonbun() + ": " + binding.secondValue.getHonbun() + eol
                + "  " + res.getString(StringIds.share_count_label) + ": " + adapter.getCountText() + eol
                + "  " + binding.thirdLabel.getHonbun() + ": " + binding.thirdValue.getHonbun() + eol

                + "----" + eol
                + res.getString(StringIds.share_app_name) + eol
                + res.getString(StringIds.share_app_detail) + eol;
    }

    @Override
    public String getShareSubject() {
        if (binding == null || adapter == null) {
            return null;
        }
        Context context = s();
        if (context == null) {
            return null;
        }
        Context applicationContext = context.getApplicationContext();
        Resources res = applicationContext.getResources();
        return res.getString(StringIds.share_app_name) + " " + res.getString(StringIds.anki_card) + " " + buildTitle();
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider share, Intent intent) {
        BaseActivity activity = (BaseActivity) s();
        if (activity != null) {
            activity.logEvent("ShareHistory", null);
        }
        return false;
    }
}
