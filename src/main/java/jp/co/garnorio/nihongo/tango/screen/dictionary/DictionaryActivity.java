/*
 * Sets up the dictionary screen on ItemListActivity. onCreate inflates the dictionary layout,
 * passes its toolbar, drawer and navigation view to initViews, and keeps the app bar for later
 * transitions. handleReenter reloads the page the user left when coming back from a detail screen.
 * In two-pane layout, list selections are forwarded to the item fragment.
 */
package jp.co.garnorio.nihongo.tango.screen.dictionary;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import app.binding.MainLayoutBase;
import app.ui.list.ItemListActivity;
import res.LayoutIds;
import app.res.StringIds;

public class DictionaryActivity extends ItemListActivity implements DictionaryFragment.ItemSelectListener {

    @Override
    protected String getScreenTitle() {
        return getResources().getString(StringIds.dictionaryTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainLayoutBase binding = DataBindingUtil.setContentView(this, LayoutIds.layout_dictionary);
        initViews(binding.toolbar, binding.drawer, binding.navigationView, savedInstanceState);
        appBar = binding.appBar;
    }

    @Override
    protected void handleReenter(Intent data) {
        // Missing extras default to page 1 and item 0, and openPage ignores page 0. presenter must
        // be a DictionaryFragment or the cast throws.
        int page = data.getIntExtra("page", 1);
        currentItemNo = data.getIntExtra("currentItemNo", 0);
        // The enter transition is postponed before the reload starts, so the return animation can
        // wait for the reloaded rows instead of running over stale ones.
        ActivityCompat.postponeEnterTransition(this);
        ((DictionaryFragment) presenter).openPage(getApplicationContext(), page, currentItemNo, appBar);

        handleCurrentItem(data);
    }

    @Override
    public void onItemSelected(int itemNo) {
        if (!twoPane || itemFragment == null) {
            return;
        }
        itemFragment.scrollToItem(itemNo);
    }

}
