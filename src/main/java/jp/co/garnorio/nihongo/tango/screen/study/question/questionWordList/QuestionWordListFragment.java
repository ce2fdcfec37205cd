/*
 * Stores the question word list's values in the arguments Bundle and formats the header texts from
 * them. The totals come from the questionCount and correctCount stored at creation, not from the
 * list contents. Every text getter returns an empty string while the fragment is not attached.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.questionWordList;

import android.os.Bundle;

import java.util.ArrayList;

import app.ui.list.BaseListFragment;

import app.res.DrawableIds;
import app.res.RawIds;
import app.res.StringIds;

import app.study.StudyUnit;

public class QuestionWordListFragment extends BaseListFragment {

    /**
     * Everything goes into the arguments Bundle so the values survive fragment recreation. The
     * button visibility is stored under the startPosition key.
     */
    static QuestionWordListFragment newInstance(long aTime, StudyUnit studyUnit, ArrayList aItemList, int aTotalCount, int aCorrectCount, int aButtonVisibility) {
        final QuestionWordListFragment fragment = new QuestionWordListFragment();

        final Bundle args = new Bundle();
        args.putLong("time", aTime);
        args.putParcelable("unit", studyUnit);
        args.putParcelableArrayList("itemList", aItemList);
        args.putInt("questionCount", aTotalCount);
        args.putInt("correctCount", aCorrectCount);
        args.putInt("startPosition", aButtonVisibility);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);

        setHasOptionsMenu(false);

        // setup view
        final int layout = DrawableIds.layoutWordList;
        readArguments(aSavedInstanceState, layout);
    }

    @Override
    public String getTotalCountText() {
        String totalCountText = "";

        // getResources needs an attached fragment and throws otherwise, so this check keeps the
        // empty string as the fallback.
        if (isAdded()) {
            final Bundle args = getArguments();
            if (args != null) {
                final int totalCount = args.getInt("questionCount");
                // Bundle.getInt yields 0 for a missing key. With 5 stored, getQuantityString picks
                // the plural form for 5 and formats 5 into it.
                totalCountText = getResources().getQuantityString(RawIds.itemCountPlural, totalCount, totalCount);
            }
        }

        return totalCountText;
    }

    @Override
    public String getCheckedCountText() {
        String correctCountText = "";

        if (isAdded()) {
            final Bundle args = getArguments();
            if (args != null) {
                // This reads the stored correct count rather than counting checked rows, so it
                // shows exactly what the launching screen passed in.
                final int correctCount = args.getInt("correctCount");
                correctCountText = getResources().getQuantityString(RawIds.itemCountPlural, correctCount, correctCount);
            }
        }

        return correctCountText;
    }

    @Override
    public String getEmptyText() {
        String emptyText = "";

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
            v = getResources().getString(StringIds.headerText);
        }
        return v;
    }
}
