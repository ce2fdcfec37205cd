/*
 * Hosts the paged word list: builds a WordListAdapter from the fragment arguments or saved state,
 * hands it to PagedItemFragment's pager, and keeps it in step with data changes. Pages are fetched
 * by ItemLoadTask in loadPage and delivered to onResult, which updates the total counts and merges
 * the page through addItems. The onData methods pass inserts, removals and replacements to the
 * adapter, then update the indicators with the corrected position. adapter2 is null before
 * onCreateView and after onDestroy, and each method that uses it returns early then.
 */
package jp.co.garnorio.nihongo.tango.screen.common.item;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import audio.BackgroundMusicPlayer;
import base.BaseActivity;
import app.binding.BaseItemListBinding;
import app.loader.BackgroundTask;
import app.loader.ItemLoadTask;
import app.startup.Logger;
import menu.MenuHelper;
import res.LayoutIds;
import app.study.StudyUnit;
import app.study.VocabWord;

/**
 * 単語リストフラグメント。
 */
public class WordListFragment extends PagedItemFragment<WordListAdapter.WordViewHolder, VocabWord> implements BackgroundTask.Callback<ArrayList<VocabWord>> {

    private WordListAdapter adapter2;

    /**
     * Unloads the items' audio, then releases the loader itself.
     */
    private void releaseAdapter() {
        if (adapter2 == null) {
            return;
        }
        adapter2.releaseAll();
        adapter2.stopPlayback();
    }

    public static WordListFragment newInstance(ArrayList<VocabWord> items, int startingPosition, int oboetaLineVisible) {
        // A plain list is shown as one page whose word total is the list size, with no query and
        // no unit.
        return newInstanceWithArgs(items, startingPosition, oboetaLineVisible, items == null ? 0 : items.size(), 1, null, null);
    }

    public static WordListFragment newInstanceWithArgs(ArrayList<VocabWord> items, int startingPosition, int oboetaLineVisible, int totalWords, int totalPages, String query, StudyUnit unit) {
        WordListFragment fragment = new WordListFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateView and written in onSaveInstanceState.
        args.putParcelableArrayList("itemList", items);
        args.putInt("startingItemNo", startingPosition);
        args.putInt("oboetaLineVisible", oboetaLineVisible);
        args.putInt("totalWords", totalWords);
        args.putInt("totalPage", totalPages);
        args.putString("query", query);
        args.putParcelable("unit", unit);
        fragment.setArguments(args);
        return fragment;
    }

    public void onDataInserted(List<VocabWord> newItems, VocabWord refword) {
        if (adapter2 == null) {
            return;
        }
        Logger.logDebug(this, "dataInserted");
        // The position is read before inserting so the adapter can shift it past the new words.
        int position = getCurrentPosition();
        int size = adapter2.getItemCount();
        position = adapter2.insertItems(newItems, refword, position);
        updateIndicators(position);
        Logger.logDebug(this, "position=" + position);
        // A list that was empty before now has a current word, so the page listener is told about
        // it.
        if (size == 0 && adapter2.getItemCount() > 0) {
            notifyPageListener(position);
        }
    }

    public void onDataRemoved(List<VocabWord> oldItems) {
        if (adapter2 == null) {
            return;
        }
        Logger.logDebug(this, "dataRemoved");

        int position = getCurrentPosition();
        // The adapter itself notifies the page listener when the current word is among those
        // removed.
        position = adapter2.removeItems(oldItems, position, this);
        updateIndicators(position);
        Logger.logDebug(this, "position=" + position);
    }

    public void onDataSetChanged(List<VocabWord> newItems) {
        if (adapter2 == null) {
            return;
        }
        Logger.logDebug(this, "dataSetChanged");
        adapter2.replaceItems(newItems);
        // A replaced list always restarts at position 0; the listener is told only when words
        // exist.
        updateIndicators(0);
        if (newItems.size() != 0) {
            notifyPageListener(0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            MenuHelper.addMenu(activity, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        Bundle args = getArguments();

        ArrayList<VocabWord> items;
        int startingPosition;
        // Saved state takes precedence over arguments for the items and starting position; unit
        // and oboeta visibility always come from the arguments.
        if (savedInstanceState == null) {
            items = args.getParcelableArrayList("itemList");
            startingPosition = args.getInt("startingItemNo");
        } else {
            items = savedInstanceState.getParcelableArrayList("itemList");
            startingPosition = savedInstanceState.getInt("startingItemNo");
        }

        int layoutId = LayoutIds.itemList;
        BaseItemListBinding binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
        View view = binding.getRoot();
        binding.setItem(this);

        Context context = activity.getApplicationContext();
        setTextWithTranslation(context, binding.countText, (StudyUnit) args.getParcelable("unit"));

        int oboetaLineVisible = args.getInt("oboetaLineVisible");
        // The bookmark listener is passed only when the hosting activity implements it; otherwise
        // it is null.
        if (activity instanceof ItemAdapter.BookmarkListener) {
            ItemAdapter.BookmarkListener listener = (ItemAdapter.BookmarkListener) activity;
            adapter2 = new WordListAdapter(activity, oboetaLineVisible, listener);
        } else {
            adapter2 = new WordListAdapter(activity, oboetaLineVisible, null);
        }

        // Items are set before setupPager attaches the adapter, so no change notification is
        // needed here.
        adapter2.setItems(items);
        PagedItemFragment.PageChangeListener listener = null;
        if (activity instanceof PagedItemFragment.PageChangeListener) {
            listener = (PagedItemFragment.PageChangeListener) activity;
        }
        setupPager(binding.primaryButton, binding.secondaryButton, adapter2, binding.recyclerView,
            startingPosition, listener, binding.titleText, binding.subtitleText, binding.footerText);
        return view;
    }

    @Override
    public void onDestroy() {
        releaseAdapter();

        // Cleared so that late callbacks such as onResult hit the null checks.
        adapter2 = null;
        super.onDestroy();
    }

    /**
     * Stores the totals from the finished task, then merges its words; an empty page clears the
     * list and reloads page 1 if words still exist.
     */
    @Override
    public synchronized void onResult(BackgroundTask task, ArrayList<VocabWord> result) {
        if (result == null || adapter2 == null) {
            return;
        }
        ItemLoadTask loader = (ItemLoadTask) task;
        totalWords = loader.getTotalCount();
        totalPages = loader.getPageCount();

        if (result.size() == 0) {
            adapter2.setItems(null);
            if (totalWords != 0) {
                // Words exist but this page came back empty, so loading restarts from page 1.
                loadPage(1);
            }
        } else {
            // Only a page next to the held range is merged; others are ignored by addItems.
            adapter2.addItems(result);
        }
        refreshCurrentPosition();
    }

    void reloadBookmarks() {
        if (adapter2 == null) {
            return;
        }
        adapter2.reloadBookmarks();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // Background music is paused whenever this list becomes visible again.
            BackgroundMusicPlayer.getInstance().pause();
        }
    }

    @Override
    protected void loadPage(int page2) {
        // Each call starts a new task with the current query; its result comes back through
        // onResult.
        new ItemLoadTask(getContext(), this, page2, query).execute();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (adapter2 != null) {
            // The current adapter items are saved, so a recreated fragment rebuilds from them
            // instead of the original arguments.
            bundle.putParcelableArrayList("itemList", adapter2.getItems());
        }
    }
}
