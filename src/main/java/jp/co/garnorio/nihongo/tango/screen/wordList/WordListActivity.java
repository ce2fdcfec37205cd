/*
 * Hosts the word list screen. It inflates a bottom-bar layout, keeps the app bar and the tutorial
 * overlay fragment, and links the list fragment (the presenter) to the tutorial. onStart registers
 * the list as the tutorial's target provider before onResume starts background music and shows the
 * level-meter tutorial, so the target exists when the step appears. handleReenter restores item
 * states and scroll position when a detail screen returns.
 */
package jp.co.garnorio.nihongo.tango.screen.wordList;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import app.ui.list.ItemListActivity;

import app.res.DrawableIds;
import app.res.StringIds;

import app.binding.BottomBarViewBindingBase;

import audio.BackgroundMusicPlayer;

public class WordListActivity extends ItemListActivity {
   private WordListTutorialFragment tutorialFragment;

    @Override
    protected String getScreenTitle() {
        // this screen shows no title
        return "";
    }

    @Override
    protected void handleReenter(Intent reenterIntent) {
        // Statuses are applied only when item numbers came back; the bookmark array is passed on
        // as it is and is null when that extra is missing.
        final int[] itemNos = reenterIntent.getIntArrayExtra("itemNos");
        final boolean[] bookmarkStatuses = reenterIntent.getBooleanArrayExtra("bookmarkStatuses");
        if (itemNos != null) {
            presenter.setItemStatuses(itemNos, bookmarkStatuses);
        }

        // Without a currentItemNo extra, the list scrolls to item 0.
        this.currentItemNo = reenterIntent.getIntExtra("currentItemNo", 0);
        presenter.scrollToItem(this.currentItemNo, true, this.appBar);
        handleCurrentItem(reenterIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BottomBarViewBindingBase binding = DataBindingUtil.setContentView(this, DrawableIds.w);
        this.initViews(binding.toolbar, binding.drawer, binding.navigation, savedInstanceState);
        this.tutorialFragment = (WordListTutorialFragment) this.getSupportFragmentManager().findFragmentById(StringIds.I3);
        this.appBar = binding.appBar;
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so the null checks in onResume and onStart skip the tutorial once the
        // activity is destroyed.
        this.tutorialFragment = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Nothing plays and no tutorial shows while a restart is pending, or when the layout holds
        // no tutorial fragment.
        if (!this.isRestartRequired() && this.tutorialFragment != null) {
            BackgroundMusicPlayer.getInstance().play(this.getApplicationContext());

            // display the level meter tutorial
            this.tutorialFragment.showLevelMeterTutorial();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.presenter != null && this.tutorialFragment != null) {
            // the list fragment provides the level meter target for the tutorial
            ((WordListFragment) this.presenter).attachTutorial(this.tutorialFragment);
        }
    }
}
