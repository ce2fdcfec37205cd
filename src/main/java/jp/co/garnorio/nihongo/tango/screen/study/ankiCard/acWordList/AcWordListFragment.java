/*
 * A CountedListFragment whose newInstance packs the score id, unit, item list and start position
 * into its arguments. It keeps out of the options menu and takes its header text from a string
 * resource.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.acWordList;

import android.os.Bundle;

import app.ui.list.CountedListFragment;

import java.util.ArrayList;

import app.res.ViewIds;

import app.study.StudyUnit;

public class AcWordListFragment extends CountedListFragment {

    static AcWordListFragment newInstance(long newScoreId, StudyUnit item, ArrayList itemList,
                                                         int pos) {
        AcWordListFragment fragment = new AcWordListFragment();

        Bundle args = new Bundle();
        // The score id is stored under the key "time", not under a name matching the parameter.
        args.putLong("time",newScoreId);
        args.putParcelable("unit",item);
        args.putParcelableArrayList("itemList",itemList);
        args.putInt("startPosition",pos);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment from adding items to the options menu.
        setHasOptionsMenu(false);
    }

    @Override
    public String getHeaderText() {
        // Resources are read only while the fragment is attached, because getResources throws when
        // it is detached; before that the header is empty.
        if (this.isAdded()) {
            return this.getResources().getString(ViewIds.AC_WORD_LIST_HEADER);
        }
        return "";
    }
}
