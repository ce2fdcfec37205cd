package jp.co.garnorio.nihongo.tango.screen.gojuon.kana;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h_2;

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
    private final TabLayout.c_2 tabListener;

    private final List kanaList;
    private final int kanaType;
    private final int pageSize;
    private int pageOffset;

    KanaController(BaseActivity activity, GojuonBaseBinding binding, int kanaType, int kanaIndex) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.binding = binding;
        this.kanaType = kanaType;

        // Prepare the first tab layout
        TabLayout.Tab tab;
        if (Settings.isFlagLowerU(context)) {
            tab = binding.secondTabLayout.C(1);
        } else {
            tab = binding.secondTabLayout.C(0);
        }
        if (tab != null) {
            tab.l();
        }
        binding.secondTabLayout.h(new TabLayout.c_2() {
            @Override
            public void a(TabLayout.Tab tab) {
            }

            @Override
            public void b(TabLayout.Tab tab) {
                int position = tab.g();
                boolean flag = position == 1;
                Settings.setFlagU(context, flag);
                adapter.m();
                refresh();
            }

            @Override
            public void c(TabLayout.Tab tab) {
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
        pageOffset = position / this.pageSize * this.pageSize;
        pageOffset = Kana.pageOffsetOf(kanaType, pageOffset);
        // Add tabs to the tab layout
        for (int i = 0; i < this.pageSize; i++) {
            tab = binding.tabLayout.F();
            binding.tabLayout.i(tab);
        }
        updateTabTitles();
        // Switch to the right page and tab
        tab = binding.tabLayout.C(kanaIndex - this.pageOffset);
        if (tab != null) {
            tab.l();
        }
        // We need a reference to the tab listener for later use
        this.tabListener = new TabLayout.c_2() {
            @Override
            public void a(TabLayout.Tab tab) {
                b(tab);
            }

            @Override
            public void b(TabLayout.Tab tab) {
                int tabIndex = pageOffset + tab.g();
                binding.recyclerView.z1(tabIndex);
            }

            @Override
            public void c(TabLayout.Tab tab) {
            }
        };
        binding.tabLayout.h(tabListener);
        updateTitle();

        // Setup the recycler view
        adapter = new KanaAdapter(activity, kanaType, kanaList, kanaIndex);
        h_2 snapHelper = new h_2();
        snapHelper.b(binding.recyclerView);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        // We need to receive the scroll message to sync buttons with the first card displayed
        binding.recyclerView.m(new RecyclerView.OnScrollListener() {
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
                TabLayout.Tab tab = binding.tabLayout.C(position - pageOffset);
                if (tab != null) {
                    binding.tabLayout.s();
                    tab.l();
                    binding.tabLayout.h(tabListener);
                }
            }
        });
        binding.recyclerView.setNestedScrollingEnabled(false);

        ActivityCompat.e(activity);
        // On the first scroll, call back into the activity once and stop listening
        binding.recyclerView.m(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ActivityCompat.l(activity);
                recyclerView.h1(this);
            }
        });

        binding.recyclerView.q1(kanaIndex);
        updateButtons(kanaIndex);

        FuriganaHelper.applyFuriganaStyle(context, binding.rootLayout);
    }

    private int getFirstVisiblePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            return layoutManager.f2();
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
        int lastIndex = Kana.pageOffsetOf(kanaType, Kana.positionOf(kanaType, pageOffset) + pageSize - 1);
        if (lastIndex >= kanaList.size()) {
            lastIndex = kanaList.size() - 1;
        }
        for (int i = 0; i < pageSize; i++) {
            TabLayout.Tab tab = binding.tabLayout.C(i);
            if (tab != null) {
                if (pageOffset + i <= lastIndex) {
                    tab.r(Settings.isFlagLowerU(context) ? ((Kana) kanaList.get(pageOffset + i)).getHiragana() : ((Kana) kanaList.get(pageOffset + i)).getKatakana());
                    ((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    tab.r("");
                    ((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateTitle() {
        String title;
        // The title is built from the text of the first tab
        TabLayout.Tab tab = binding.tabLayout.C(0);
        if (tab != null) {
            CharSequence charSequence = tab.i();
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
        int index = binding.tabLayout.getSelectedTabPosition() - 1;
        if (index == -1) {
            onPreviousPageClick(null);
        } else {
            TabLayout.Tab item = binding.tabLayout.C(index);
            if (item != null) {
                item.l();
            }
        }
    }

    public void onNextPageClick(View view) {
        int nextOffset = Kana.pageOffsetOf(kanaType, Kana.positionOf(kanaType, pageOffset) + pageSize);
        if (nextOffset < kanaList.size()) {
            pageOffset = nextOffset;
            refresh();
            TabLayout.Tab tab = binding.tabLayout.C(0);
            if (tab != null) {
                tab.l();
            }
        }
    }

    public void onPreviousPageClick(View view) {
        int nextOffset = Kana.pageOffsetOf(kanaType, Kana.positionOf(kanaType, pageOffset) - pageSize);
        if (nextOffset >= 0) {
            pageOffset = nextOffset;
            refresh();
            for (int i = pageSize - 1; i >= 0; i--) {
                if (((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(i).getVisibility() == View.VISIBLE) {
                    TabLayout.Tab tab = binding.tabLayout.C(i);
                    if (tab != null) {
                        tab.l();
                    }
                    break;
                }
            }
        }
    }

    public void onNextClick(View view) {
        int index = binding.tabLayout.getSelectedTabPosition() + 1;
        if (index == pageSize || ((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(index).getVisibility() != View.VISIBLE) {
            onNextPageClick(null);
        } else {
            TabLayout.Tab tab = binding.tabLayout.C(index);
            if (tab != null) {
                tab.l();
            }
        }
    }
}
