/*
 * Fills four kana grids: a gojuon chart with blank cells, plus three row lists. It also drives a
 * two-page view switcher, a tab that swaps which script appears in the large and small text slots,
 * and the launch of the per-kana detail screen with shared-element transitions. Construction binds
 * every cell, restores the page and displayed flag, and selects the tab for the stored option
 * before attaching itself as tab listener, so that first selection does not write the setting. Tab
 * changes store the option and rebind text only; click listeners and transition names stay as
 * first bound.
 */
package jp.co.garnorio.nihongo.tango.screen.gojuon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.material.tabs.TabLayout;

import java.util.Hashtable;
import java.util.List;

import jp.co.garnorio.nihongo.tango.screen.gojuon.kana.KanaActivity;
import jp.co.garnorio.nihongo.tango.screen.study.StudyListActivity;

import app.study.Kana;
import app.ui.screen.FuriganaHelper;
import app.binding.GojuonBinding;
import res.R;
import app.startup.Settings;
import base.BaseActivity;

public class GojuonController implements TabLayout.OnTabSelectedListener {

    /**
     * Maps each transition name to its text view, with three entries per bound cell. When a name
     * is bound in more than one grid, it keeps the view from the grid bound last.
     */
    private final Hashtable transitionViews = new Hashtable(500);
    private final BaseActivity activity;
    private final Context context;
    private final GojuonBinding binding;
    /**
     * Set when a detail screen is opened, read and cleared by the activity in onResume, and saved
     * across recreation.
     */
    private boolean displayedFlag;

    GojuonController(BaseActivity activity, GojuonBinding binding, Bundle savedInstanceState) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.binding = binding;

        // Binding order decides which view wins in transitionViews when grids share romaji: romaji
        // grid first, hiragana rows last.
        bindCellGrid(binding.gridRomaji);
        bindCellList(Kana.katakanaRows, binding.gridKatakana);
        bindCellList(Kana.kanaRows, binding.gridKana);
        bindCellList(Kana.hiraganaRows, binding.gridHiragana);

        binding.viewSwitcher.setOnFlingListener((vX, vY) -> onFling(vX, vY));

        // Page 1 is restored only when the bundle says so; a missing bundle or any other value
        // starts on page 0. The buttons swap visibility with the page, as in onPreviousClick and
        // onNextClick.
        if (savedInstanceState == null || savedInstanceState.getInt("displayPosition", 0) != 1) {
            binding.firstButton.setVisibility(View.INVISIBLE);
            binding.secondButton.setVisibility(View.VISIBLE);
        } else {
            binding.viewSwitcher.showNext();
            binding.firstButton.setVisibility(View.VISIBLE);
            binding.secondButton.setVisibility(View.INVISIBLE);
        }
        TabLayout.Tab tab;
        if (Settings.isOptionLowerU(context)) {
            tab = binding.tabLayout.getTabAt(1);
        } else {
            tab = binding.tabLayout.getTabAt(0);
        }
        if (tab != null) {
            tab.select();
        }
        binding.tabLayout.addOnTabSelectedListener(this);

        // Restored so a pending questionnaire check survives recreation.
        displayedFlag = savedInstanceState != null && savedInstanceState.getBoolean("displayedFlag");
        FuriganaHelper.applyFuriganaStyle(context, binding.rootLayout);
    }

    /**
     * With the option on, txt_hamon shows katakana and txt_seion shows hiragana; with it off, they
     * are reversed.
     */
    private void bindKanaTexts(View cellView, Kana kana) {
        if (Settings.isOptionLowerU(context)) {
            ((TextView) cellView.findViewById(R.id.txt_hamon)).setText(kana.getKatakana());
            ((TextView) cellView.findViewById(R.id.txt_seion)).setText(kana.getHiragana());
        } else {
            ((TextView) cellView.findViewById(R.id.txt_hamon)).setText(kana.getHiragana());
            ((TextView) cellView.findViewById(R.id.txt_seion)).setText(kana.getKatakana());
        }
    }

    /**
     * Cell i receives kanaList entry i, matching the layout that bindCellList set up.
     */
    private void bindKanaList(List<Kana> kanaList, ViewGroup grid) {
        for (int i = 0; i < kanaList.size(); i++) {
            Kana kana = kanaList.get(i);
            View cellView = grid.getChildAt(i);
            bindKanaTexts(cellView, kana);
        }
    }

    /**
     * Walks gojuonOrder with a separate grid cursor and skips invisible cells, which are the ones
     * clearCell hid. Each kana therefore lands in the cell bindCellGrid gave it. For example, with
     * や at cell k, cell k+1 is hidden, so ゆ goes to k+2. Kana left over after the grid runs out
     * are skipped.
     */
    private void bindVisibleKana(ViewGroup grid) {
        List<Kana> kanaList = Kana.gojuonOrder;
        int gridIndex = 0;
        for (int i = 0; i < kanaList.size(); i++) {
            Kana kana = kanaList.get(i);
            // skip the blank cells left in the grid
            for (; gridIndex < grid.getChildCount(); ) {
                View cellView = grid.getChildAt(gridIndex++);
                if (cellView.getVisibility() == View.VISIBLE) {
                    bindKanaTexts(cellView, kana);
                    break;
                }
            }
        }
    }

    // a fast horizontal fling switches the page; a fast vertical one is left to scrolling
    private boolean onFling(int velocityX, int velocityY) {
        // Examples: velocity (-2500, 300) moves to the next page and returns true. (1500, 300)
        // switches nothing but still returns true. (0, 2500) returns false.
        if (Math.abs(velocityY) < 2000) {
            if (velocityX < -2000) {
                onNextClick(null);
            } else if (velocityX > 2000) {
                onPreviousClick(null);
            }
            return true;
        }
        return false;
    }

    private void openKanaDetail(TextView transRomaji, String romajiTrans,
                                TextView transLeft, String leftTrans,
                                TextView transRight, String rightTrans,
                                Kana kana, View cellView) {
        // The cell's three text views travel as shared elements under the names bindCell gave
        // them.
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity,
                        new Pair(transRomaji, romajiTrans),
                        new Pair(transLeft, leftTrans),
                        new Pair(transRight, rightTrans));
        Intent intent = new Intent(activity, KanaActivity.class);
        intent.putExtra("kanaType", kana.getType());
        intent.putExtra("kanaIndex", kana.getIndex());
        ContextCompat.startActivity(activity, intent, options.toBundle());
        // Marks that a detail screen was shown, for the activity's next onResume.
        displayedFlag = true;
    }

    private void selectTabAt(int index) {
        TabLayout.Tab tab2 = binding.tabLayout.getTabAt(index);
        if (tab2 != null) {
            tab2.select();
        }
    }

    private void clearCell(View cellView) {
        ((TextView) cellView.findViewById(R.id.txt_hamon)).setText("");
        ((TextView) cellView.findViewById(R.id.txt_seion)).setText("");
        ((TextView) cellView.findViewById(R.id.txt_romaji)).setText("");
        // Invisibility is what bindVisibleKana uses to skip this cell, and removing the listener
        // stops a blank cell from opening a detail screen.
        cellView.setVisibility(View.INVISIBLE);
        cellView.setOnClickListener(null);
    }

    private void bindCell(View cellView, Kana kana) {
        String romaji = kana.getRomaji();
        TextView romajiView = cellView.findViewById(R.id.txt_romaji);
        TextView hamonView = cellView.findViewById(R.id.txt_hamon);
        TextView seionView = cellView.findViewById(R.id.txt_seion);
        romajiView.setText(romaji);
        if (Settings.isOptionLowerU(context)) {
            hamonView.setText(kana.getKatakana());
            seionView.setText(kana.getHiragana());
        } else {
            hamonView.setText(kana.getHiragana());
            seionView.setText(kana.getKatakana());
        }

        // Names come from the romaji, so "ka" gives "r_ka", "m_ka" and "s_ka". The "m_" view is
        // the one the activity scrolls into view on return.
        String transRomaji = "r_" + romaji;
        String transLeft = "m_" + romaji;
        String transRight = "s_" + romaji;
        romajiView.setTransitionName(transRomaji);
        transitionViews.put(transRomaji, romajiView);
        hamonView.setTransitionName(transLeft);
        transitionViews.put(transLeft, hamonView);
        seionView.setTransitionName(transRight);
        transitionViews.put(transRight, seionView);
        // The listener captures this cell's views and kana, so later text rebinding does not
        // change which detail it opens.
        cellView.setOnClickListener(v -> {
            openKanaDetail(romajiView, transRomaji,
                    hamonView, transLeft,
                    seionView, transRight,
                    kana, v);
        });
    }

    private void bindCellList(List<Kana> kanaList, ViewGroup grid) {
        for (int i = 0; i < kanaList.size(); i++) {
            Kana kana = kanaList.get(i);
            View cellView = grid.getChildAt(i);
            bindCell(cellView, kana);
        }
    }

    /**
     * The grid cursor advances once per kana plus once per blank. For example, with や at k, the
     * blank is at k+1 and ゆ at k+2; with わ at j, the blanks are at j+1 to j+3 and the next kana at
     * j+4.
     */
    private void bindCellGrid(ViewGroup grid) {
        List<Kana> gojuon = Kana.gojuonOrder;
        int gridIndex = 0;
        for (int i = 0; i < gojuon.size(); i++) {
            Kana kana = gojuon.get(i);
            View cellView = grid.getChildAt(gridIndex);
            bindCell(cellView, kana);

            // や and ゆ are followed by one empty cell, わ by three
            boolean isYa = kana.getHiragana().equals("や") || kana.getHiragana().equals("ゆ");
            if (isYa) {
                cellView = grid.getChildAt(++gridIndex);
                clearCell(cellView);
            } else if (kana.getHiragana().equals("わ")) {
                for (int j = 0; j < 3; j++) {
                    cellView = grid.getChildAt(++gridIndex);
                    clearCell(cellView);
                }
            }
            // Moves past the cell that was just bound.
            gridIndex++;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 1 turns the option on. It is stored first because the bind helpers below read it.
        Settings.setOptionLowerU(context, tab.getPosition() == 1);
        bindVisibleKana(binding.gridRomaji);
        bindKanaList(Kana.katakanaRows, binding.gridKatakana);
        bindKanaList(Kana.kanaRows, binding.gridKana);
        bindKanaList(Kana.hiraganaRows, binding.gridHiragana);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }

    boolean hasDisplayed() {
        return displayedFlag;
    }

    View findTransitionView(String name) {
        // Returns null for a name that was never bound.
        return (View)transitionViews.get(name);
    }

    /**
     * Acts only when page 1 is showing. onFling calls it with a null view.
     */
    public void onPreviousClick(View view) {
        if (binding.viewSwitcher.getDisplayedChild() == 1) {
            binding.viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
            binding.viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_right));
            binding.viewSwitcher.showPrevious();
            binding.firstButton.setVisibility(View.INVISIBLE);
            binding.secondButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when page 0 is showing. onFling calls it with a null view.
     */
    public void onNextClick(View view) {
        if (binding.viewSwitcher.getDisplayedChild() == 0) {
            binding.viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
            binding.viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));
            binding.viewSwitcher.showNext();
            binding.firstButton.setVisibility(View.VISIBLE);
            binding.secondButton.setVisibility(View.INVISIBLE);
        }
    }

    public void onStudyListClick(View view) {
        Intent intent = new Intent(activity, StudyListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Selects a tab only when it differs from the stored option. Selecting runs onTabSelected,
     * which rebinds all four grids.
     */
    void syncTab() {
        int position = binding.tabLayout.getSelectedTabPosition();
        if (Settings.isOptionLowerU(context)) {
            if (position != 1) selectTabAt(1);
        } else {
            if (position != 0) selectTabAt(0);
        }
    }

    void clearDisplayedFlag() {
        displayedFlag = false;
    }

    void saveState(Bundle outState) {
        outState.putInt("displayPosition", binding.viewSwitcher.getDisplayedChild());
        outState.putBoolean("displayedFlag", displayedFlag);
    }
}
