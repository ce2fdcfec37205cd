/*
 * Configures the shared item-list screen for anki-card results by supplying its title strings, the
 * activity opened for a single word, and the two fragments that show the result list and the paged
 * words. The base class decides when each hook is called.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.resultList;

import app.ui.list.BaseListFragment;
import app.ui.list.ItemListActivity2;
import app.res.StringIds;
import app.study.StudyUnit;

import java.util.ArrayList;

import jp.co.garnorio.nihongo.tango.screen.common.item.PagedItemFragment;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordActivity;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordListFragment;

public class AcResultListActivity extends ItemListActivity2 {

    @Override
    protected Class getItemActivityClass() {
        return WordActivity.class;
    }

    @Override
    protected String getItemTitle() {
        return getResources().getString(StringIds.anki_card);
    }

    @Override
    protected String getUnitName() {
        return getResources().getString(StringIds.result_list_unit);
    }

    @Override
    protected int isOboetaLineVisible() {
        return 0;
    }

    @Override
    protected PagedItemFragment createItemPresenter(ArrayList items) {
        return WordListFragment.newInstance(items, 0, 0);
    }

    @Override
    protected BaseListFragment createListPresenter(long requiredTime, StudyUnit unit, ArrayList items, int listType) {
        return ResultListFragment.newInstance(requiredTime, unit, items, listType);
    }
}
