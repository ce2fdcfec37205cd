/*
 * Configures the shared item-list screen for the question word list. Each hook returns a fixed
 * value or presenter: tapped items open WordActivity, and the list fragment shows the question and
 * correct counts passed in the launching intent.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.questionWordList;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import jp.co.garnorio.nihongo.tango.screen.common.item.PagedItemFragment;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordActivity;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordListFragment;

import app.ui.list.BaseListFragment;
import app.ui.list.ItemListActivity2;

import app.res.StringIds;

import app.study.StudyUnit;

public class QuestionWordListActivity extends ItemListActivity2 {

    @Override
    protected Class getItemActivityClass() {
        return WordActivity.class;
    }

    @Override
    protected String getItemTitle() {
        return getResources().getString(StringIds.itemTitle);
    }

    @Override
    protected String getUnitName() {
        return getResources().getString(StringIds.unitName);
    }

    /**
     * Returns View.GONE, so the line this hook controls is hidden here, while
     * QuestionResultListActivity returns View.VISIBLE for the same hook.
     */
    @Override
    protected int isOboetaLineVisible() {
        return View.GONE;
    }

    @Override
    protected PagedItemFragment createItemPresenter(ArrayList aItemList) {
        return WordListFragment.newInstance(aItemList, 0, View.GONE);
    }

    @Override
    protected BaseListFragment createListPresenter(long aTime, StudyUnit aStudyUnit, ArrayList aItemList, int aButtonVisibility) {
        // Both counts default to 0 when the intent lacks the extra, so the header then reads as
        // zero questions and zero correct.
        final Intent intent = getIntent();
        return QuestionWordListFragment.newInstance(aTime, aStudyUnit, aItemList,
                intent.getIntExtra("questionCount", 0),
                intent.getIntExtra("correctCount", 0),
                aButtonVisibility);
    }
}
