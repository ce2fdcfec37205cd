/*
 * Keeps a row of tabs, four navigation buttons and the toolbar title in step with a horizontally
 * snapping card list. The kana list is split into pages of pageSize cards, with one tab per card
 * on the page. pageOffset holds the list index of the page's first kana, and tab titles, title and
 * button visibility are all derived from it. Scrolling recomputes pageOffset from the first
 * visible card; tab taps and button handlers scroll the list through tabListener. A second tab row
 * switches between hiragana and katakana and stores the choice as a setting. The enter transition
 * is postponed until the list first reports a scroll.
 */
package jp.co.garnorio.nihongo.tango.screen.gojuon.kana;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import base.BaseActivity;
import app.binding.GojuonBaseBinding;
import res.Strings;
import app.startup.Settings;
import app.study.Kana;
import app.ui.screen.FuriganaHelper;

/**
 * Helps the KanaActivity manage the data and UI.
 */
public class KanaController {
    private final BaseActivity activity;
    private final Context context;
    private final GojuonBaseBinding binding;

    private final KanaAdapter adapter;
    private final TabLayout.OnTabSelectedListener tabListener;

    private final List kanaList;
    private final int kanaType;
    private final int pageSize;
    /**
     * The list index of the first kana on the current page, as returned by Kana.pageOffsetOf; it
     * changes on scroll and on page clicks.
     */
    private int pageOffset;

    KanaController(BaseActivity activity, GojuonBaseBinding binding, int kanaType, int kanaIndex) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.binding = binding;
        this.kanaType = kanaType;

        // Prepare the first tab layout
        TabLayout.Tab tab;
        // Tab 1 of the second row stands for the option being set and tab 0 for it being clear.
        // The selection happens before the listener is added, so it does not write the setting
        // back.
        if (Settings.isOptionLowerU(context)) {
            tab = binding.secondTabLayout.getTabAt(1);
        } else {
            tab = binding.secondTabLayout.getTabAt(0);
        }
        if (tab != null) {
            tab.select();
        }
        binding.secondTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                boolean flag = position == 1;
                Settings.setOptionLowerU(context, flag);
                // Rebinding every card redraws them in the other script; refresh then retitles the
                // tabs and toolbar.
                adapter.notifyDataSetChanged();
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Setup the data
        switch (kanaType) {
            case 2:
                this.pageSize = 3;
                this.kanaList = Kana.youonKanas;
                break;
            case 3:
                this.pageSize = 5;
                this.kanaList = Kana.dakutenKanas;
                break;
            case 4:
                this.pageSize = 3;
                this.kanaList = Kana.comboKanas;
                break;
            default:
                this.pageSize = 5;
                this.kanaList = Kana.basicKanas;
                break;
        }
        int position = Kana.positionOf(kanaType, kanaIndex);
        // The position is rounded down to a page boundary before being mapped back to a list
        // index. For example, with pages of 5 and a position of 7, the boundary is 7 / 5 * 5 = 5.
        pageOffset = position / this.pageSize * this.pageSize;
        pageOffset = Kana.pageOffsetOf(kanaType, pageOffset);
        // Add tabs to the tab layout
        for (int i = 0; i < this.pageSize; i++) {
            tab = binding.tabLayout.newTab();
            binding.tabLayout.addTab(tab);
        }
        updateTabTitles();
        // Switch to the right page and tab
        tab = binding.tabLayout.getTabAt(kanaIndex - this.pageOffset);
        if (tab != null) {
            tab.select();
        }
        // We need a reference to the tab listener for later use
        this.tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabSelected(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabIndex = pageOffset + tab.getPosition();
                binding.recyclerView.smoothScrollToPosition(tabIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        binding.tabLayout.addOnTabSelectedListener(tabListener);
        updateTitle();

        // Setup the recycler view
        adapter = new KanaAdapter(activity, kanaType, kanaList, kanaIndex);
        // Snapping shows one card at a time, so the first visible position is the card on screen.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(binding.recyclerView);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        // We need to receive the scroll message to sync buttons with the first card displayed
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = getFirstVisiblePosition();
                // Return to the first value in the page
                pageOffset = Kana.positionOf(kanaType, position);
                pageOffset = pageOffset / KanaController.this.pageSize * KanaController.this.pageSize;
                pageOffset = Kana.pageOffsetOf(kanaType, pageOffset);
                refresh();
                // Try to sync the tab with the view
                TabLayout.Tab tab = binding.tabLayout.getTabAt(position - pageOffset);
                if (tab != null) {
                    // Clearing all listeners before selecting keeps the selection from scrolling
                    // back. Only tabListener is re-added, so any other selection listener on this
                    // tab row would be lost here.
                    binding.tabLayout.clearOnTabSelectedListeners();
                    tab.select();
                    binding.tabLayout.addOnTabSelectedListener(tabListener);
                }
            }
        });
        binding.recyclerView.setNestedScrollingEnabled(false);

        // The second listener starts the postponed transition. RecyclerView also calls onScrolled
        // after a layout, so the scrollToPosition below is enough to trigger it.
        ActivityCompat.postponeEnterTransition(activity);
        // On the first scroll, call back into the activity once and stop listening
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ActivityCompat.startPostponedEnterTransition(activity);
                // The listener removes itself so the transition is started only once.
                recyclerView.removeOnScrollListener(this);
            }
        });

        binding.recyclerView.scrollToPosition(kanaIndex);
        // This runs before the list is laid out, so kanaIndex is used rather than the first
        // visible position.
        updateButtons(kanaIndex);

        FuriganaHelper.applyFuriganaStyle(context, binding.rootLayout);
    }

    /**
     * Returns NO_POSITION when there is no layout manager, and findFirstVisibleItemPosition does
     * the same when nothing is visible; refresh then skips its updates.
     */
    private int getFirstVisiblePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            return layoutManager.findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    private void refresh() {
        int position = getFirstVisiblePosition();
        if (position != RecyclerView.NO_POSITION) {
            updateTabTitles();
            updateTitle();
            updateButtons(position);
        }
    }

    /**
     * thirdButton hides on the first page, and fourthButton hides once the page starts at or past
     * the last page boundary. For example, with pages of 5 and a last position of 22, that
     * boundary is 22 / 5 * 5 = 20. firstButton and secondButton hide at the first and last card.
     * INVISIBLE keeps each button's space, and visibility is set only when it changes.
     */
    private void updateButtons(int position) {
        if (pageOffset <= 0) {
            if (binding.thirdButton.getVisibility() != View.INVISIBLE) {
                binding.thirdButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (binding.thirdButton.getVisibility() != View.VISIBLE) {
                binding.thirdButton.setVisibility(View.VISIBLE);
            }
        }
        if (Kana.positionOf(kanaType, pageOffset) >= (Kana.positionOf(kanaType, adapter.getItemCount() - 1) / pageSize) * pageSize) {
            if (binding.fourthButton.getVisibility() != View.INVISIBLE) {
                binding.fourthButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (binding.fourthButton.getVisibility() != View.VISIBLE) {
                binding.fourthButton.setVisibility(View.VISIBLE);
            }
        }
        if (position <= 0) {
            if (binding.firstButton.getVisibility() != View.INVISIBLE) {
                binding.firstButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (binding.firstButton.getVisibility() != View.VISIBLE) {
                binding.firstButton.setVisibility(View.VISIBLE);
            }
        }
        if (position >= adapter.getItemCount() - 1) {
            if (binding.secondButton.getVisibility() != View.INVISIBLE) {
                binding.secondButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (binding.secondButton.getVisibility() != View.VISIBLE) {
                binding.secondButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTabTitles() {
        // This is the list index of the page's last slot, clamped to the end of the list. On a
        // short final page, the tabs past the end are blanked and their views removed with GONE.
        // The other handlers test that visibility to detect the edge of the page.
        int lastIndex = Kana.pageOffsetOf(kanaType, Kana.positionOf(kanaType, pageOffset) + pageSize - 1);
        if (lastIndex >= kanaList.size()) {
            lastIndex = kanaList.size() - 1;
        }
        for (int i = 0; i < pageSize; i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                if (pageOffset + i <= lastIndex) {
                    tab.setText(Settings.isOptionLowerU(context) ? ((Kana) kanaList.get(pageOffset + i)).getKatakana() : ((Kana) kanaList.get(pageOffset + i)).getHiragana());
                    ((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    tab.setText("");
                    ((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The title uses the first tab's text inside the kanaRowTitle format; ん and ン are shown
     * without the format. A missing tab or text gives a ? in the format instead.
     */
    private void updateTitle() {
        String title;
        // The title is built from the text of the first tab
        TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
        if (tab != null) {
            CharSequence charSequence = tab.getText();
            if (charSequence != null) {
                title = charSequence.toString();
                if (!title.equals("ん") && !title.equals("ン")) {
                    title = context.getResources().getString(Strings.kanaRowTitle, title);
                }
            } else {
                title = context.getResources().getString(Strings.kanaRowTitle, "?");
            }
        } else {
            title = context.getResources().getString(Strings.kanaRowTitle, "?");
        }
        activity.setToolbarTitle(title);
    }

    void release() {
        adapter.unloadAudio();
        adapter.stopAudio();
    }

    // Events from the view

    public void onPrevClick(View view) {
        // Stepping back from tab 0 moves to the previous page, which then selects its last visible
        // tab.
        int index = binding.tabLayout.getSelectedTabPosition() - 1;
        if (index == -1) {
            onPreviousPageClick(null);
        } else {
            TabLayout.Tab item = binding.tabLayout.getTabAt(index);
            if (item != null) {
                item.select();
            }
        }
    }

    public void onNextPageClick(View view) {
        // The step is made in position space and mapped back to a list index; a result past the
        // end of the list leaves everything unchanged.
        int nextOffset = Kana.pageOffsetOf(kanaType, Kana.positionOf(kanaType, pageOffset) + pageSize);
        if (nextOffset < kanaList.size()) {
            pageOffset = nextOffset;
            refresh();
            TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        }
    }

    public void onPreviousPageClick(View view) {
        // A negative result means there is no earlier page and nothing changes. Otherwise the
        // rightmost visible tab is selected, so the card just before the old page is shown.
        int nextOffset = Kana.pageOffsetOf(kanaType, Kana.positionOf(kanaType, pageOffset) - pageSize);
        if (nextOffset >= 0) {
            pageOffset = nextOffset;
            refresh();
            for (int i = pageSize - 1; i >= 0; i--) {
                if (((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(i).getVisibility() == View.VISIBLE) {
                    TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                    if (tab != null) {
                        tab.select();
                    }
                    break;
                }
            }
        }
    }

    public void onNextClick(View view) {
        int index = binding.tabLayout.getSelectedTabPosition() + 1;
        // Moving past the last tab, or onto a hidden tab on a short page, turns into a next-page
        // step. The test for equality with pageSize is done first, so no child is looked up past
        // the last tab.
        if (index == pageSize || ((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(index).getVisibility() != View.VISIBLE) {
            onNextPageClick(null);
        } else {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(index);
            if (tab != null) {
                tab.select();
            }
        }
    }
}
