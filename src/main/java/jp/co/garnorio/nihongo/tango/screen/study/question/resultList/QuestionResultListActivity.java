/*
 * Configures the shared item-list screen for quiz results. Tapped items open
 * QuestionResultActivity, the line hidden on the word list screen is shown, and the list fragment
 * is ResultListFragment, which takes its counts from the list itself.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.resultList;

import android.view.View;

import java.util.ArrayList;

import jp.co.garnorio.nihongo.tango.screen.common.item.PagedItemFragment;
import jp.co.garnorio.nihongo.tango.screen.study.question.result.QuestionResultActivity;

import app.ui.list.BaseListFragment;
import app.ui.list.ItemListActivity2;

import pager.ListItem;

import app.res.StringIds;

import app.study.StudyUnit;

public class QuestionResultListActivity extends ItemListActivity2 {

    @Override
    protected Class getItemActivityClass() {
        return QuestionResultActivity.class;
    }

    @Override
    protected String getItemTitle() {
        return getResources().getString(StringIds.resultTitle);
    }

    @Override
    protected String getUnitName() {
        return getResources().getString(StringIds.resultUnitName);
    }

    @Override
    protected int isOboetaLineVisible() {
        return View.VISIBLE;
    }

    @Override
    protected PagedItemFragment createItemPresenter(ArrayList aItemList) {
        // Starts the pager at position 0 with no study unit, whereas QuestionResultActivity passes
        // the unit from its intent.
        return ListItem.newInstance(aItemList, 0, null);
    }

    @Override
    protected BaseListFragment createListPresenter(long aTime, StudyUnit aStudyUnit, ArrayList aItemList, int aButtonVisibility) {
        return ResultListFragment.newInstance(aTime, aStudyUnit, aItemList, aButtonVisibility);
    }
}
