/*
 * Shows the items of one study unit as a list, either alone or beside a paged item pane when the
 * layout has an item container. onCreate reads the time, unit and item list from the launching
 * intent and finishes at once if the unit or the list is missing. Otherwise it sets twoPane and
 * either creates the list and item fragments or looks them up by tag. In one-pane mode a row tap
 * starts a separate item activity with a shared-element transition, and the returned data restores
 * checks and selection. In two-pane mode page changes, selections and bookmark changes are passed
 * between the two fragments, and subclasses supply titles, the target activity and the fragment
 * factories.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.garnorio.nihongo.tango.screen.common.item.ItemAdapter.BookmarkListener;
import jp.co.garnorio.nihongo.tango.screen.common.item.PagedItemFragment;
import jp.co.garnorio.nihongo.tango.tutorial.ListTutorialFragment;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import ads.BannerAds;

import app.study.StudyUnit;

import highlight.HighlightSource;

import app.startup.Logger;

import base.BaseActivity;

public abstract class ItemListActivity2 extends BaseActivity implements
        ItemAdapter2.Listener,
        BookmarkListener,
        PagedItemFragment.PageChangeListener,
        PagedItemFragment.ReadyCheck {
    /**
     * Banner view returned by BannerAds.addBannerAd in onCreate, then paused, resumed and
     * destroyed along with the activity lifecycle; it stays null if onCreate finished early.
     */
    private com.google.android.gms.ads.AdView screenTracker;
    private BaseListFragment listPresenter;
    private PagedItemFragment itemPresenter;
    /**
     * Set once in onCreate from whether the inflated layout contains item_container; every
     * callback reads it to choose between forwarding to the item pane and launching the item
     * activity.
     */
    private boolean twoPane;
    private ListTutorialFragment tutorialFragment;
    private AppBarLayout appBarLayout;
    /**
     * Item number restored from reenter data; the exit shared-element callback uses it to find the
     * row whose views take part in the return transition.
     */
    private int currentItemNo;

    /**
     * On a fresh start the list fragment is created with position -1 and added under the tag
     * "listPresenter". After recreation the fragment manager has already restored it, so it is
     * only looked up by that tag, which avoids adding a second copy.
     */
    private void setupListPresenter(Bundle savedInstanceState, long time, StudyUnit unit,
                                    ArrayList itemList, FragmentManager fm) {
        if (savedInstanceState == null) {
            listPresenter = createListPresenter(time, unit, itemList, -1);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(ViewIds.list_container, listPresenter, "listPresenter");
            ft.commit();
        } else {
            listPresenter = (BaseListFragment) fm.findFragmentByTag("listPresenter");
        }
    }

    /**
     * On a fresh start both fragments are added in one transaction, with the list created at
     * position 0. After recreation, if no fragment is found under "itemPresenter", a new one is
     * created and added so the item pane is not left empty.
     */
    private void setupItemPresenter(Bundle savedInstanceState, long time, StudyUnit unit,
                                    ArrayList itemList, FragmentManager fm) {
        if (savedInstanceState == null) {
            listPresenter = createListPresenter(time, unit, itemList, 0);
            itemPresenter = createItemPresenter(itemList);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(ViewIds.list_container, listPresenter, "listPresenter");
            ft.add(ViewIds.item_container, itemPresenter, "itemPresenter");
            ft.commit();
        } else {
            listPresenter = (BaseListFragment) fm.findFragmentByTag("listPresenter");
            itemPresenter = (PagedItemFragment) fm.findFragmentByTag("itemPresenter");
            if (itemPresenter == null) {
                itemPresenter = createItemPresenter(itemList);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(ViewIds.item_container, itemPresenter, "itemPresenter");
                ft.commit();
            }
        }
    }

    /**
     * Restores checked rows only when "itemNos" is present; "bookmarkStatuses" is passed on as
     * read and may be null. currentItemNo falls back to 0 when the extra is absent, and
     * selectPosition receives the app bar for that row before the item pane is scrolled to it in
     * two-pane mode.
     */
    private void applyReenterState(Intent data) {
        int[] itemNos = data.getIntArrayExtra("itemNos");
        boolean[] bookmarkStatuses = data.getBooleanArrayExtra("bookmarkStatuses");
        if (itemNos != null) {
            listPresenter.restoreCheckedById(itemNos, bookmarkStatuses);
        }
        currentItemNo = data.getIntExtra("currentItemNo", 0);
        listPresenter.selectPosition(currentItemNo, true, appBarLayout);
        if (twoPane && itemPresenter != null) {
            itemPresenter.scrollToItem(currentItemNo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_item_list);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setupToolbar(toolbar, this);
        appBarLayout = findViewById(ViewIds.app_bar);
        Intent intent = getIntent();
        // A missing "time" extra becomes 0.
        long time = intent.getLongExtra("time", 0L);
        StudyUnit unit = intent.getParcelableExtra("unit");
        ArrayList itemList = intent.getParcelableArrayListExtra("itemList");
        // Unless both the unit and the item list arrived, no fragments, callbacks or banner are
        // set up, and the fields stay null for the lifecycle methods that follow.
        if (unit != null && itemList != null) {
            Context context = getApplicationContext();
            setToolbarTitle(getUnitName());
            FragmentManager fm = getSupportFragmentManager();
            twoPane = findViewById(ViewIds.item_container) != null;
            if (!twoPane) {
                setupListPresenter(savedInstanceState, time, unit, itemList, fm);
            } else {
                setupItemPresenter(savedInstanceState, time, unit, itemList, fm);
            }
            // The tutorial fragment is declared in the layout, so it is found by view id rather
            // than by tag.
            tutorialFragment = (ListTutorialFragment) fm.findFragmentById(ViewIds.tutorial_fragment);
            if (!twoPane) {
                // The bookmark tutorial target is registered only for the one-pane list.
                tutorialFragment.registerTargetProvider("itemBookmark", listPresenter);
            }
            // Margin in pixels, passed to HighlightSource.create once negated and then as a
            // positive value for the "share" highlight on the toolbar.
            int margin = getResources().getDimensionPixelSize(DimenIds.tutorial_margin);
            tutorialFragment.registerTargetScrollUp("share",
                    HighlightSource.create(context, toolbar, 1, margin * -1, 0, margin, margin),
                    ViewIds.app_bar);
            // Supplies shared elements when this activity becomes visible again after the item
            // activity.
            ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);
                    Logger.logDebug("transitionTest2", "exitSharedElement namesSize=" + names.size() + ", elementsSize=" + sharedElements.size());
                    // Supply the current row's views when returning from the item screen
                    if (sharedElements.size() == 0) {
                        ItemAdapter2.ItemViewHolder holder = listPresenter.getItemViewHolder(currentItemNo);
                        Logger.logDebug("transitionTest2", "itemNo=" + currentItemNo + ", holder=" + holder);
                        if (holder != null) {
                            String name;
                            View view;
                            // The furigana view is used instead of the plain text view whenever
                            // the row has one.
                            if (holder.furiganaView != null) {
                                name = holder.furiganaView.getText();
                                view = holder.furiganaView;
                            } else {
                                name = holder.textView.getText().toString();
                                view = holder.textView;
                            }
                            sharedElements.put(name, view);
                            if (holder.seigoView != null) {
                                sharedElements.put(name + "_seigo", holder.seigoView);
                            }
                            if (holder.bookmarkButton != null) {
                                sharedElements.put(name + "_bookmark", holder.bookmarkButton);
                            }
                            if (holder.levelView != null) {
                                sharedElements.put(name + "_level", holder.levelView);
                            }
                            // The voice view is shared only while it is visible.
                            if (holder.voiceView != null && holder.voiceView.getVisibility() == View.VISIBLE) {
                                sharedElements.put(name + "_voice", holder.voiceView);
                            }
                        }
                    }
                }
            });

            // The banner is added only after setup succeeds.
            screenTracker = BannerAds.addBannerAd(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner first, then drops the fragment references before the superclass
        // tears down.
        BannerAds.destroyBanner(screenTracker);
        screenTracker = null;
        tutorialFragment = null;
        listPresenter = null;
        itemPresenter = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        BannerAds.pauseBanner(screenTracker);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tutorial tip is shown only in one-pane mode.
        if (!twoPane && tutorialFragment != null) {
            tutorialFragment.showTipIfNeeded();
        }
        BannerAds.resumeBanner(this, screenTracker);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity starts in two-pane mode, the item pane scrolls to the list's
        // selected id and receives the tutorial fragment.
        if (listPresenter != null && twoPane && itemPresenter != null) {
            int itemNo = listPresenter.getSelectedId();
            itemPresenter.scrollToItem(itemNo);
            itemPresenter.setTutorialFragment(tutorialFragment);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        Logger.logDebug("transitionTest", "reenter");
        // Only RESULT_FIRST_USER carries state back from the item screen; other result codes are
        // ignored.
        if (listPresenter != null && resultCode == Activity.RESULT_FIRST_USER) {
            applyReenterState(data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && listPresenter != null) {
            // Only request code 20 is handled here. An itemNo of 0, which is also the default,
            // means no item and is skipped; a missing bookmark status counts as false.
            if (requestCode == 20) {
                int itemNo = data.getIntExtra("itemNo", 0);
                boolean status = data.getBooleanExtra("bookmarkStatus", false);
                if (itemNo != 0) {
                    listPresenter.setItemChecked(itemNo, status);
                    if (twoPane && itemPresenter != null) {
                        itemPresenter.selectItem(itemNo);
                    }
                }
            }
        }
    }

    @Override
    public boolean isReady() {
        // Reports ready only in one-pane mode.
        return !twoPane;
    }

    @Override
    public void onPageChanged(int position) {
        // A page change in the item pane moves the list selection to the same position.
        if (twoPane && listPresenter != null) {
            listPresenter.selectPosition(position);
        }
    }

    @Override
    public void onUnitItemSelected(StudyUnit unit, int position, ArrayList itemList, ItemAdapter2.ItemViewHolder holder) {
        // In two-pane mode the item pane scrolls in place and refreshes its tutorial instead of a
        // new screen being opened.
        if (twoPane) {
            if (itemPresenter != null) {
                itemPresenter.scrollToItem(position);
                itemPresenter.refreshTutorial();
            }
        } else {
            Intent intent = new Intent(this, getItemActivityClass());
            intent.putExtra("unit", unit);
            intent.putParcelableArrayListExtra("itemList", itemList);
            // The position given by the adapter becomes the item activity's starting item.
            intent.putExtra("startingItemNo", position);
            intent.putExtra("oboetaLineVisible", isOboetaLineVisible());
            intent.putExtra("title", getItemTitle());
            // The row holder provides the transition pairs, and the activity starts with request
            // code 10.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, holder.getTransitionPairs());
            ActivityCompat.startActivityForResult(this, intent, 10, options.toBundle());
        }
    }

    @Override
    public void onSelectionChanged(int itemNo) {
        if (twoPane && itemPresenter != null) {
            itemPresenter.selectItem(itemNo);
        }
    }

    @Override
    public void onBookmarkChanged(int itemNo) {
        // A bookmark change reported by the item pane reselects that item in the list.
        if (twoPane && listPresenter != null) {
            listPresenter.selectItem(itemNo);
        }
    }

    /**
     * Hooks each concrete subclass provides: titles, flags for the item screen, the item activity
     * class and factories for both fragments.
     */
    protected abstract String getUnitName();
    protected abstract String getItemTitle();
    protected abstract int isOboetaLineVisible();
    protected abstract Class getItemActivityClass();
    protected abstract BaseListFragment createListPresenter(long time, StudyUnit unit, ArrayList itemList, int position);
    protected abstract PagedItemFragment createItemPresenter(ArrayList itemList);
}
