/*
 * Base fragment that shows word items one per page in a snapping horizontal-style RecyclerView and
 * loads further pages of items as the user reaches either end of what the adapter holds.
 * Subclasses call setupPager once their views and adapter exist; from then on, a scroll listener
 * and the previous/next button handlers keep the item number, total count and button visibility in
 * step with the first visible item. When the first or last loaded item is reached and the hosting
 * activity reports ready, the abstract loadPage is asked for the neighbouring page. Totals survive
 * recreation through the saved instance state, and a tutorial overlay can query this fragment for
 * the bookmark and feedback views to highlight.
 */
package jp.co.garnorio.nihongo.tango.screen.common.item;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import app.loader.BackgroundTask;
import app.loader.UnitNameLoader;
import app.res.StringIds;
import app.startup.AppLocale;
import app.startup.Settings;
import app.study.StudyUnit;
import app.study.WordItem;
import jp.co.garnorio.nihongo.tango.tutorial.ListTutorialFragment;
import jp.co.garnorio.nihongo.tango.tutorial.TutorialOverlayFragment;

/**
 * RecyclerViewでページング表示する機能を集約した抽象クラス。
 */
public abstract class PagedItemFragment<VH extends RecyclerView.ViewHolder, ItemType extends WordItem> extends Fragment implements TutorialOverlayFragment.TargetProvider {

    /**
     * Receives the item number of the newly shown item, not its adapter position;
     * notifyPageListener does the conversion through the adapter.
     */
    public interface PageChangeListener {
        void onPageChanged(int position);
    }

    private Button nextButton;
    private Button prevButton;
    private ItemAdapter adapter;
    public RecyclerView recyclerView;
    private PageChangeListener pageListener;

    private TextView itemNoView;
    private TextView separatorView;
    private TextView totalWordsView;

    // スクロール位置
    private int startPosition;
    private int startPage;
    /**
     * Last adapter position passed to updatePageNumber, returned by getCurrentPosition.
     */
    private int currentPosition;

    /**
     * Set in onCreate from saved state or arguments; totalPages is the upper bound for loading the
     * next page.
     */
    int totalWords;
    int totalPages;
    String query;
    private ListTutorialFragment tutorialFragment;

    /**
     * Returns -1 when the view or its layout manager is gone as well as when nothing is visible,
     * so callers check for -1 before using it.
     */
    private int findFirstVisiblePosition() {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                return layoutManager.findFirstVisibleItemPosition();
            }
        }
        return -1;
    }

    private static void setItemText(TextView itemView, BackgroundTask loader, StudyUnit item) {
        itemView.setText(item.getName());
    }

    /**
     * Finds the action button of the fully visible item for the tutorial. It collapses the app bar
     * without animation and scrolls the item's inner scroll view to the bottom so the button is on
     * screen. Returns null while the list is laying out or animating, or when no item is
     * completely visible.
     */
    private View findFeedbackView(androidx.fragment.app.FragmentActivity ipc) {
        View view = null;
        if (recyclerView != null && !recyclerView.isComputingLayout() && !recyclerView.isAnimating()) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != -1) {
                    ItemAdapter.BaseViewHolder holder = (ItemAdapter.BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        view = holder.getButtonView();
                        AppBarLayout layout = ipc.findViewById(StringIds.app_bar);
                        if (layout != null) {
                            layout.setExpanded(false, false);
                        }
                        NestedScrollView scrollView = holder.itemView.findViewById(StringIds.item_scroll);
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Loads a neighbour page only at the edges: at position 0 of page 3 it loads page 2, and at
     * the last position of page 3 with 5 total pages it loads page 4. Page 1 at the start and page
     * totalPages at the end load nothing.
     */
    private void loadAdjacentPage(int position) {
        if (canLoadPages()) {
            int layout = adapter.getLayoutForPosition(position);
            if (position == 0) {
                if (layout > 1) {
                    loadPage(layout - 1);
                }
            } else if (position == adapter.getItemCount() - 1) {
                if (layout < totalPages) {
                    loadPage(layout + 1);
                }
            }
        }
    }

    /**
     * The cast requires the hosting activity to implement ReadyCheck; page loads are also refused
     * once the activity is finishing or has been detached.
     */
    private boolean canLoadPages() {
        Activity ipc = getActivity();
        return ipc != null && !ipc.isFinishing() && ((ReadyCheck) ipc).isReady();
    }

    /**
     * Besides scrolling, this refreshes the item number and buttons and may trigger a neighbour
     * page load, so programmatic jumps behave like user scrolling.
     */
    private void scrollToPosition(int position, boolean animate) {
        if (recyclerView != null) {
            if (animate) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                recyclerView.scrollToPosition(position);
            }
            updatePageNumber(position);
            updateNavButtons(position);
            loadAdjacentPage(position);
        }
    }

    /**
     * Hides prev at position 0 when loading is not allowed or the current page is 1; at position 0
     * of page 3 with loading allowed it stays visible because going back loads page 2. Next
     * follows the same rule against the last position and totalPages. With an empty adapter only
     * the loading flag and the page value decide.
     */
    private void updateNavButtons(int position) {
        int layout = adapter.getLayoutForPosition(position);
        boolean allowLoads = canLoadPages();

        if (prevButton != null) {
            if (adapter.getItemCount() == 0 ? (!allowLoads || layout == 1) : !(allowLoads || position != 0) ||
                    (allowLoads && position == 0 && layout == 1)) {
                prevButton.setVisibility(View.INVISIBLE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
            }
        }
        if (nextButton != null) {
            int last = adapter.getItemCount() - 1;
            if (last == -1 ? (!allowLoads || layout == totalPages) : !(allowLoads || position != last) ||
                    (allowLoads && position == last && layout == totalPages)) {
                nextButton.setVisibility(View.INVISIBLE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTotalWords() {
        String result = Integer.toString(totalWords);
        // Text and visibility are touched only when the shown count actually changes, which avoids
        // redundant view updates on every scroll event.
        if (!result.contentEquals(totalWordsView.getText())) {
            totalWordsView.setText(result);
            // Hide the item counters when there are no words
            if (totalWords == 0) {
                if (itemNoView != null) {
                    itemNoView.setVisibility(View.INVISIBLE);
                }
                if (separatorView != null) {
                    separatorView.setVisibility(View.INVISIBLE);
                }
                if (totalWordsView != null) {
                    totalWordsView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (itemNoView != null) {
                    itemNoView.setVisibility(View.VISIBLE);
                }
                if (separatorView != null) {
                    separatorView.setVisibility(View.VISIBLE);
                }
                if (totalWordsView != null) {
                    totalWordsView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void updatePageNumber(int position) {
        currentPosition = position;
        // The displayed number counts 100 items for each page before the first loaded page: if the
        // adapter starts at page 3 and position 5 is shown, the text is 6 + 2 × 100 = 206.
        String currentItemNo = Integer.toString(position + 1 + (adapter.getLayoutForPosition(0) - 1) * 100);
        if (!currentItemNo.contentEquals(itemNoView.getText())) {
            itemNoView.setText(currentItemNo);
        }
    }

    public void refreshTutorial() {
        if (tutorialFragment != null) {
            tutorialFragment.showTipIfNeeded();
        }
    }

    /**
     * アイテムの選択状態を設定する。
     *
     * @param index    変更する位置
     * @param selected 選択状態
     */
    public void setItemSelected(int index, boolean selected) {
        // The index is passed straight to the adapter's bookmark state; nothing happens before
        // setupPager has supplied an adapter.
        if (adapter != null) {
            adapter.setBookmarkStatus(index, selected);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            // Saved state takes precedence over the arguments for the totals so counts updated
            // after creation survive recreation, while the query always comes from the arguments.
            if (savedInstanceState == null) {
                totalWords = args.getInt("totalWords");
                totalPages = args.getInt("totalPage");
            } else {
                totalWords = savedInstanceState.getInt("totalWords");
                totalPages = savedInstanceState.getInt("totalPage");
            }
            query = args.getString("query");
        } else {
            totalWords = 0;
            totalPages = 0;
            query = null;
        }
    }

    @Override
    public void onDestroy() {
        // Views and collaborators are dropped here so that later callbacks see null and skip their
        // work through the null checks spread across this class.
        prevButton = null;
        nextButton = null;
        adapter = null;
        recyclerView = null;
        pageListener = null;
        itemNoView = null;
        separatorView = null;
        totalWordsView = null;
        query = null;
        tutorialFragment = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTutorial();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The totals are stored under the same keys onCreate reads back.
        outState.putInt("startingItemNo", getStartingItemNo());
        outState.putInt("totalWords", totalWords);
        outState.putInt("totalPage", totalPages);
    }

    /**
     * 番号で指定した問題を画面上の中央に移動させる
     *
     * @param itemNo 漢字・文法の番号
     */
    public void scrollToItem(int itemNo) {
        if (adapter != null) {
            // Converts the item number to an adapter position and animates to it, updating
            // indicators and possibly loading an adjacent page.
            scrollToPosition(adapter.findPositionOfItemNo(itemNo), true);
        }
    }

    /**
     * 画面に表示されているアイテムのうち、一番上に表示されいるアイテムを調べる。
     *
     * @return 一番上に表示されいるアイテムのうちの最初のアイテムまたは -1
     */
    int getStartingItemNo() {
        int position = -1;
        // Returns -1 for an empty adapter or when no item is visible; otherwise the item number,
        // not the adapter position.
        if (adapter != null && adapter.getItemCount() != 0) {
            if (recyclerView != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    position = layoutManager.findFirstVisibleItemPosition();
                }
            }
            if (position != -1) {
                return adapter.getItemNo(position);
            }
        }
        return -1;
    }

    int getCurrentPage() {
        // Page of the first visible item as reported by the adapter.
        return adapter.getLayoutForPosition(findFirstVisiblePosition());
    }

    ArrayList getItems() {
        return adapter == null ? null : adapter.getItems();
    }

    int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public View getTargetView() {
        // Supplies the bookmark view of the fully visible item to the tutorial under the key
        // registered in setTutorialFragment; null while the list is busy or no item is fully
        // visible.
        View result = null;
        if (recyclerView != null && !recyclerView.isComputingLayout() && !recyclerView.isAnimating()) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != -1) {
                    ItemAdapter.BaseViewHolder holder = (ItemAdapter.BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        result = holder.getBookmarkView();
                    }
                }
            }
        }
        return result;
    }

    int getStartPosition() {
        return startPosition;
    }

    int getStartPage() {
        return startPage;
    }

    public void onPreviousClick(View view) {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Moves one position back from the first visible item; at position 0 there is
                // nothing before it and the click only refreshes the tutorial.
                int previousPosition = layoutManager.findFirstVisibleItemPosition() - 1;
                if (previousPosition < 0) {
                    // 現在,戻ろうとした漢字が,存在しない場合
                    // 何もしない
                } else {
                    recyclerView.smoothScrollToPosition(previousPosition);
                    notifyPageListener(previousPosition);

                    // Landing on position 0 means the loaded range is exhausted, so the previous
                    // page is requested if one exists.
                    if (canLoadPages() && previousPosition == 0) {
                        int layout = adapter.getLayoutForPosition(previousPosition);
                        if (layout > 1) {
                            loadPage(layout - 1);
                        }
                    }
                }
                refreshTutorial();
            }
        }
    }

    public void onNextClick(View view) {
        if (recyclerView != null && adapter != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // 現在,次の番号で存在するか
                int nextPosition=layoutManager.findFirstVisibleItemPosition() + 1;
                // Stepping past the last loaded item does nothing; reaching exactly the last item
                // requests the next page while page < totalPages.
                if(nextPosition >= adapter.getItemCount()){
                    // 存在しない場合

                    // 何もしない
                }else{
                    recyclerView.smoothScrollToPosition(nextPosition);
                    notifyPageListener(nextPosition);

                    if (canLoadPages() && nextPosition == adapter.getItemCount() - 1) {
                        int layout = adapter.getLayoutForPosition(nextPosition);
                        if (layout < totalPages) {
                            loadPage(layout + 1);
                        }
                    }
                }
            }
            refreshTutorial();
        }
    }

    /**
     * Shows the stored name at once, then, when the current locale string differs from the item's
     * title, starts a background load whose callback overwrites the text with the loaded name. A
     * null item clears the view.
     */
    protected void setTextWithTranslation(Context context, TextView itemView, StudyUnit item) {
        if (item != null) {
            itemView.setText(item.getName());
            String loadLanguage = AppLocale.getLocale().toString();
            if (!loadLanguage.equals(item.getTitle())) {
                UnitNameLoader loader = new UnitNameLoader(context, (loader1, item1) ->
                        setItemText(itemView, loader1, (StudyUnit) item1), item);
                loader.execute();
            }
        } else {
            itemView.setText("");
        }
    }

    /**
     * アイテムを選択する。
     *
     * @param index 漢字・文法の番号
     */
    public void selectItem(int index) {
        if (adapter != null) {
            // Re-binds the row holding the given item number so its selected state is redrawn.
            adapter.notifyItemChanged(adapter.findPositionOfItemNo(index));
        }
    }

    /**
     * Called with a page number between 1 and totalPages; implementations are expected to add that
     * page's items to the adapter.
     */
    abstract protected void loadPage(int page);

    /**
     * Converts an adapter position to an item number before notifying, so listeners see stable
     * numbers even after pages are added in front.
     */
    void notifyPageListener(int position) {
        if (pageListener != null && adapter != null) {
            pageListener.onPageChanged(adapter.getItemNo(position));
        }
    }

    /**
     * Must be called once the views and adapter exist, before the navigation handlers are useful.
     * The snap helper stops scrolling on a single item, so the first visible item is the one the
     * indicators describe.
     */
    protected void setupPager(Button prevButton, Button nextButton, ItemAdapter adapter,
                              RecyclerView recyclerView, int startingItemNo, PageChangeListener listener,
                              TextView itemNoView, TextView separatorView, TextView totalWordsView) {

        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // スクロールリスナー
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                refreshCurrentPosition();
                int currentPosition = findFirstVisiblePosition();
                if (currentPosition != -1) {
                    notifyPageListener(currentPosition);
                    loadAdjacentPage(currentPosition);
                }
                refreshTutorial();
            }
        });
        // ネストスクロールを無効にする。
        recyclerView.setNestedScrollingEnabled(false);

        this.itemNoView = itemNoView;
        this.separatorView = separatorView;
        this.totalWordsView = totalWordsView;
        this.pageListener = listener;
        this.startPosition = startingItemNo;
        // Page containing the starting item, looked up through its adapter position.
        startPage = adapter.getLayoutForPosition(adapter.findPositionOfItemNo(startingItemNo));
        updateTotalWords();
        // 最初のスクロール時に一度だけ呼ばれるリスナーを登録する
        Activity activity = getActivity();
        // The activity's enter transition is held back until the list has scrolled once, so it
        // starts with the starting item already in place; the listener removes itself after the
        // first call.
        if (activity instanceof ItemActivity) {
            androidx.core.app.ActivityCompat.postponeEnterTransition(activity);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    androidx.core.app.ActivityCompat.startPostponedEnterTransition(activity);
                    recyclerView.removeOnScrollListener(this);
                }
            });
        }
        int position = adapter.findPositionOfItemNo(startingItemNo);
        // Jumping without animation positions the starting item and fills the item number and
        // buttons right away.
        scrollToPosition(position, false);
    }

    void refreshCurrentPosition() {
        // Ignores the -1 case so indicators keep their last values when nothing is visible.
        int currentPosition = findFirstVisiblePosition();
        if (currentPosition != -1) {
            updateIndicators(currentPosition);
        }
    }

    void updateIndicators(int position) {
        updateTotalWords();
        updatePageNumber(position);
        updateNavButtons(position);
    }

    public void setTutorialFragment(ListTutorialFragment tutorial) {
        if (tutorial != null) {
            androidx.fragment.app.FragmentActivity ipc = getActivity();
            if (ipc != null) {
                Context context = ipc.getApplicationContext();
                long count = Settings.getPlanType(context);
                // Tutorial targets are registered only when the plan type setting is 0, but the
                // tutorial is kept either way so refreshTutorial can still show tips.
                if (count == 0) {
                    tutorial.registerTargetProvider("itemBookmark", this);
                    PagedItemFragment pagerFragment = this;
                    tutorial.registerTargetProvider("feedbackButton", () ->
                            pagerFragment.findFeedbackView(ipc));
                }
            }
        }
        tutorialFragment = tutorial;
    }

    /**
     * Implemented by the hosting activity; canLoadPages casts to it and checks isReady before any
     * page is loaded.
     */
    public interface ReadyCheck {
        boolean isReady();
    }
}
