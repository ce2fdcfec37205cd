/*
 * Sets up the generic ItemListActivity2 for a word list. Items open in WordActivity, the item
 * title and unit name come from string resources, and isOboetaLineVisible returns 0. The paged
 * item view is built as a WordListFragment and the list view as an AcWordListFragment.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.acWordList;

import app.ui.list.BaseListFragment;

import app.ui.list.ItemListActivity2;

import app.res.ViewIds;

import app.study.StudyUnit;

import java.util.ArrayList;

import jp.co.garnorio.nihongo.tango.screen.common.item.PagedItemFragment;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordActivity;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordListFragment;

public class AcWordListActivity extends ItemListActivity2 {

    @Override
    protected Class getItemActivityClass() {
        return WordActivity.class;
    }

    @Override
    protected String getItemTitle() {
        return getResources().getString(ViewIds.AC_WORD_LIST_ITEM_TITLE);
    }

    @Override
    protected String getUnitName() {
        return getResources().getString(ViewIds.AC_WORD_LIST_UNIT_NAME);
    }

    @Override
    protected int isOboetaLineVisible() {
        return 0;
    }

    @Override
    protected PagedItemFragment createItemPresenter(ArrayList itemList) {
        // The item list is passed to the paged fragment with both int arguments set to 0.
        return WordListFragment.newInstance(itemList,0,0);
    }

    @Override
    protected BaseListFragment createListPresenter(long newScoreId, StudyUnit item, ArrayList itemList, int pos) {
        // Passes the score id, unit, items and start position straight through to the fragment's
        // argument bundle.
        return AcWordListFragment.newInstance(newScoreId,item,itemList,pos);
    }
}
