/*
 * Base fragment for a searchable word list: it inflates a bound layout holding a RecyclerView,
 * gets its adapter from a subclass hook with the host activity as listener, and stays registered
 * with DataBroadcaster until it is destroyed. The search view belongs to the activity's layout, so
 * wiring it is deferred to the fragment's first onStart through a lifecycle observer. On that
 * first start a fresh fragment takes the "query" intent extra, while a recreated one restores the
 * scroll position saved in onSaveInstanceState. Submitted or cleared query text goes to
 * onQueryChanged, and the scroll helpers map item ids to adapter positions, one of them
 * coordinating the list scroll with a postponed enter transition.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.binding.WordListBaseBinding;

import app.startup.Logger;

import app.unitdata.DataBroadcaster;

import base.BaseActivity;

public abstract class SearchListFragment extends Fragment implements DataBroadcaster.Listener {
    protected ItemAdapter adapter;
    protected WordListBaseBinding binding;
    /**
     * Looked up in the host activity's view hierarchy, not in this fragment's layout.
     */
    private SearchView searchView;
    /**
     * The bundle given to onCreateView, kept so that setupSearch, which runs later, can tell a
     * fresh start (null) from a recreation.
     */
    private Bundle savedState;

    /**
     * Relies on binding and adapter from onCreateView. On a fresh start the intent's query goes to
     * the adapter even when null or empty, but only a non-empty query is placed in the view, and
     * passing false leaves it unsubmitted.
     */
    private void setupSearch() {
        BaseActivity activity = (BaseActivity) getActivity();
        searchView = activity.findViewById(ViewIds.search_view);
        configureSearchView(activity, searchView);
        activity.findViewById(ViewIds.search_button).setOnClickListener(this::onSearchButtonClick);
        if (savedState == null) {
            Intent intent = activity.getIntent();
            String query = intent.getStringExtra("query");
            adapter.setSearchWord(query);
            if (query != null && !query.isEmpty()) {
                searchView.setQuery(query, false);
            }
        } else {
            // Restore the scroll position saved with the instance state
            int displayPosition = savedState.getInt("displayPosition");
            // NO_POSITION means nothing was visible when saved. Otherwise the offset restores a
            // partly scrolled row; for example, a first row whose top sat 30 px above the list
            // padding was saved as -30.
            if (displayPosition != RecyclerView.NO_POSITION) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) binding.listView.getLayoutManager();
                if (layoutManager != null) {
                    int displayOffset = savedState.getInt("displayOffset");
                    layoutManager.scrollToPositionWithOffset(displayPosition, displayOffset);
                }
            }
        }
    }

    private void configureSearchView(BaseActivity activity, SearchView view) {
        // Keeps the search field expanded and without a submit button.
        view.setSubmitButtonEnabled(false);
        view.setIconifiedByDefault(false);
        view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit runs the query, clears focus and logs a "search" event with the term.
                // Returning false once the adapter is gone leaves the event to default handling.
                if (adapter != null) {
                    Logger.logDebug(this, "onTextSubmit");
                    onQueryChanged(query);
                    view.clearFocus();
                    Bundle b = new Bundle();
                    b.putString("search_term", query);
                    activity.logEvent("search", b);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    Logger.logDebug(this, "onTextChange");
                    // Only an empty or null text reaches onQueryChanged, so clearing the field
                    // resets results while other typing waits for a submit. clearFocus is posted
                    // so it runs after the current change has been handled.
                    if (newText == null || newText.isEmpty()) {
                        onQueryChanged(newText);
                        view.post(view::clearFocus);
                    }
                    return true;
                }
                return false;
            }
        });
        view.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Logger.logDebug(this, "onClose");
                // Returning false keeps the view's default close behaviour.
                return false;
            }
        });
    }

    private void onSearchButtonClick(View v) {
        onSearchRequested();
    }

    /**
     * A null binding means onDestroy has run; searchView is cleared there at the same time.
     */
    private void clearSearchFocus() {
        if (binding != null) {
            searchView.clearFocus();
        }
    }

    /**
     * Runs 200 ms after scrollToItem: it finds the position of the id, marks it selected and then
     * scrolls smoothly to it.
     */
    private void scrollToItemDelayed(int itemId) {
        if (adapter != null) {
            int position = adapter.indexOfItemId(itemId);
            adapter.setSelectedPosition(position);
            binding.listView.smoothScrollToPosition(position);
        }
    }

    /**
     * With rows 3 to 8 fully visible, a target at 8 collapses the app bar without scrolling, 12
     * collapses it and scrolls, and 1 scrolls without collapsing. When a scroll is needed, the
     * enter transition is postponed until the first scroll callback, and the listener removes
     * itself so it fires once. Every other path with a live activity starts the transition
     * straight away.
     */
    private void scrollToItemExpanded(int itemId, AppBarLayout appBarLayout) {
        Activity activity = getActivity();
        if (activity != null) {
            if (adapter != null) {
                int newPosition = adapter.indexOfItemId(itemId);
                adapter.setSelectedPosition(newPosition);
                LinearLayoutManager layoutManager = (LinearLayoutManager) binding.listView.getLayoutManager();
                if (layoutManager != null) {
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (newPosition >= lastVisibleItemPosition) {
                        if (appBarLayout != null) {
                            appBarLayout.setExpanded(false);
                        }
                    }
                    if (newPosition < firstVisibleItemPosition ||
                            newPosition > lastVisibleItemPosition) {
                        // Hold the transition until the list has scrolled to the target row
                        ActivityCompat.postponeEnterTransition(activity);
                        binding.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                ActivityCompat.startPostponedEnterTransition(activity);
                                recyclerView.removeOnScrollListener(this);
                            }
                        });
                        binding.listView.smoothScrollToPosition(newPosition);
                        return;
                    }
                }
            }
            ActivityCompat.startPostponedEnterTransition(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declares that this fragment adds options menu items.
        setHasOptionsMenu(true);
        BaseActivity activity = (BaseActivity) getActivity();
        Context context = activity.getApplicationContext();
        savedState = savedInstanceState;
        // Inflated without a parent and not attached; the fragment manager attaches the returned
        // root.
        binding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_base_word_list, null, false);
        View root = binding.getRoot();
        binding.setWord(this);
        binding.listView.setHasFixedSize(true);
        // The host activity is cast to ItemAdapter.Listener, so it must implement it.
        adapter = createAdapter(context, binding.listView, (ItemAdapter.Listener) activity, savedInstanceState);
        binding.listView.setAdapter(adapter);
        DataBroadcaster.register(this);
        return root;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreateView, then drops the view references.
        DataBroadcaster.unregister(this);
        binding = null;
        adapter = null;
        searchView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) {
            // Posting defers the focus clearing to the search view's message queue.
            searchView.post(this::clearSearchFocus);
        }
        Activity activity = getActivity();
        if (activity != null) {
            // Passes the application context to the subclass on every resume while attached.
            onContextReady(activity.getApplicationContext());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (binding != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.listView.getLayoutManager();
            if (layoutManager != null) {
                // The first visible row may be only partly shown; the offset of child 0 saved
                // below records how far it is shifted.
                int position = layoutManager.findFirstVisibleItemPosition();
                outState.putInt("displayPosition", position);
            }
            View view = binding.listView.getChildAt(0);
            int offset = view != null ? view.getTop() - binding.listView.getPaddingTop() : 0;
            outState.putInt("displayOffset", offset);
        }
        ItemAdapter currentAdapter = adapter;
        if (currentAdapter != null) {
            // The adapter writes its own state into the same bundle.
            currentAdapter.saveState(outState);
        }
    }

    protected abstract void onContextReady(Context context);
    public abstract String getQuery();
    public abstract int getTotalPage();
    public abstract int getTotalWords();
    public abstract void onSearchRequested();
    public abstract void onPreviousClick(View v);
    public abstract void onNextClick(View v);
    public abstract void onDialogClosed(DialogInterface dialog);
    protected abstract void onQueryChanged(String text);
    protected abstract ItemAdapter createAdapter(Context context, RecyclerView view, ItemAdapter.Listener listener, Bundle savedInstanceState);

    /**
     * Returns null when the row is not laid out or is not an ItemAdapter.ItemViewHolder.
     */
    public ItemAdapter.ItemViewHolder getViewHolder(int itemId) {
        int position = adapter.indexOfItemId(itemId);
        RecyclerView.ViewHolder holder = binding.listView.findViewHolderForAdapterPosition(position);
        return holder instanceof ItemAdapter.ItemViewHolder ? (ItemAdapter.ItemViewHolder)holder : null;
    }

    public int getCurrentItemNo() {
        // 0 when the adapter is gone, the same value scrollToItem treats as no item.
        return adapter != null ? adapter.getSelectedItemId() : 0;
    }

    public List getItems() {
        // Gives an empty list instead of null once the adapter is gone.
        return adapter != null ? adapter.getWordItems() : new ArrayList();
    }

    public void notifyItemChanged(int itemId) {
        if (adapter != null) {
            int position = adapter.indexOfItemId(itemId);
            adapter.notifyItemChanged(position);
        }
    }

    public void scrollTo(int itemId) {
        scrollToItem(itemId, false, null);
    }

    public void scrollToItem(int itemId, boolean expand, AppBarLayout appBarLayout) {
        // Item id 0 clears the selection. The non-expanding path schedules the delayed scroll only
        // when the list has an item animator.
        if (itemId != 0) {
            if (expand) {
                scrollToItemExpanded(itemId, appBarLayout);
            } else {
                if (binding.listView.getItemAnimator() != null) {
                    binding.listView.postDelayed(() -> scrollToItemDelayed(itemId), 200L);
                }
            }
        } else {
            adapter.setSelectedPosition(RecyclerView.NO_POSITION);
        }
    }

    public void setItemSelected(int itemId, boolean selected) {
        if (adapter != null) {
            adapter.setItemChecked(itemId, selected);
        }
    }

    public void setItemStatuses(int[] itemIds, boolean[] values) {
        if (adapter != null) {
            adapter.updateBookmarks(itemIds, values);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set up the search view once this fragment reaches this lifecycle state, then stop observing
        DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                setupSearch();
                owner.getLifecycle().removeObserver(this);
            }
        };
        getLifecycle().addObserver(observer);

    }
}
