/*
 * Hosts a word list with an optional detail pane. If the layout contains the item container view,
 * the screen is two-pane, and list events from the adapter are forwarded to a WordListFragment. In
 * one pane, opening a word starts WordActivity with a shared-element transition. The list side is
 * reached through presenter and the detail side through itemFragment, and most forwarding methods
 * check twoPane and null first, since onDestroy clears both. initViews must run before these
 * callbacks because it sets presenter, itemFragment and twoPane.
 */
package app.ui.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.BannerAds;
import audio.BackgroundMusicPlayer;
import com.google.android.gms.ads.AdView;
import app.ui.screen.WordFilterDialog;
import app.unitdata.UnitDataManager;
import jp.co.garnorio.nihongo.tango.screen.common.item.ItemAdapter.BookmarkListener;
import jp.co.garnorio.nihongo.tango.screen.common.item.PagedItemFragment;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordActivity;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordListFragment;
import app.startup.Logger;
import menu.MenuHelper;
import res.ViewIds;
import base.DrawerActivity;
import app.study.StudyUnit;
import app.study.VocabWord;
import app.study.WordItem;

/*
 * 共通の画面です。
 */
abstract public class ItemListActivity extends DrawerActivity implements
		WordFilterDialog.OnConfirmListener, ItemAdapter.Listener,
		BookmarkListener,
		PagedItemFragment.PageChangeListener, PagedItemFragment.ReadyCheck {
	/**
	 * Set in initViews from whether the layout contains the item container.
	 */
	protected boolean twoPane;
	/**
	 * Detail pane fragment, set only in two-pane layouts.
	 */
	protected WordListFragment itemFragment;
	/**
	 * List fragment found by id in the layout; it supplies rows, counts and the query for the
	 * detail screen.
	 */
	protected SearchListFragment presenter;
	protected AppBarLayout appBar;
	/**
	 * Item number the exit transition callback uses to find the row whose views to share on
	 * return.
	 */
	protected int currentItemNo;
	private AdView bannerView;

	/**
	 * On a fresh start the detail fragment is created and added under the "itemPresenter" tag.
	 * After recreation the fragment restored by the manager is reused, and it is created anew only
	 * if the tag lookup finds nothing.
	 */
	private void initItemFragment(Bundle bundle, FragmentManager fragmentManager) {
		// Because of short-circuiting, the assignment inside the condition runs only when bundle
		// is non-null.
		if (bundle == null
			|| (itemFragment = (WordListFragment) fragmentManager.findFragmentByTag("itemPresenter")) == null) {
			itemFragment = WordListFragment.newInstance(null, 0, View.GONE);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(ViewIds.itemContainer, itemFragment, "itemPresenter");
			transaction.commit();
		}
	}

	protected abstract String getScreenTitle();

	protected void initViews(Toolbar toolbar, DrawerLayout drawer,
		NavigationView navigationView, Bundle savedInstanceState) {
		setupDrawer(toolbar, drawer, navigationView);
		// Starts a UnitDataManager with the application context rather than the activity.
		new UnitDataManager(this.getApplicationContext()).start();
		final FragmentManager fragmentManager = getSupportFragmentManager();
		presenter = (SearchListFragment) fragmentManager.findFragmentById(ViewIds.listFragment);
		// The mode comes from the layout: only a layout holding the item container gives two
		// panes.
		boolean twoPane = findViewById(ViewIds.itemContainer) != null;
		if (twoPane) {
			initItemFragment(savedInstanceState, fragmentManager);
		}
		this.twoPane = twoPane;
		// 共有要素の取得
		ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
			// When nothing was mapped on return, the map is rebuilt from the row holder for
			// currentItemNo. It uses the same key suffixes the row uses for its transition names,
			// and if that row has no holder, the map stays empty.
			@Override
			public void onMapSharedElements(List<String> names, Map<String, View> elements) {
				super.onMapSharedElements(names, elements);
				Logger.logDebug("transitionTest", "exitSharedElement namesSize=" + names.size() + ", elementsSize=" + elements.size());
				// 共有要素が無ければ生成する。
				if (elements.size() == 0) {
					ItemAdapter.ItemViewHolder holder = presenter.getViewHolder(currentItemNo);
					Logger.logDebug("transitionTest", "itemNo=" + currentItemNo + ", holder=" + holder);
					if (holder != null) {
						String key = holder.wordText.getText().toString();
						elements.put(key, holder.wordText);
						elements.put(key + "_bookmark", holder.bookmarkButton);
						elements.put(key + "_level", holder.levelIcon);
						// The level text joins only while visible, matching getSharedElements.
						if (holder.levelText.getVisibility() == View.VISIBLE) {
							elements.put(key + "_jlptLevel", holder.levelText);
						}
					}
				}
			}
		});
		// The banner view is kept so onPause, onResume and onDestroy can manage it.
		bannerView = BannerAds.addBannerAd(this);
	}

	protected void handleCurrentItem(Intent intent) {
		// A missing extra yields item number 0.
		int itemNo = intent.getIntExtra("currentItemNo", 0);
		if (twoPane && itemFragment != null) {
			itemFragment.scrollToItem(itemNo);
		}
	}

	@Override
	public boolean isReady() {
		// Reports ready only in one-pane mode.
		return !twoPane;
	}

	@Override
	public void onPositionChanged(int position) {
		if (twoPane && itemFragment != null) {
			itemFragment.selectItem(position);
		}
	}

	@Override
	public void onItemsSet(List<VocabWord> items) {
		if (twoPane && itemFragment != null) {
			itemFragment.onDataSetChanged(items);
		}
	}

	@Override
	public void onItemInserted(List<VocabWord> items, VocabWord selectedItem) {
		if (twoPane && itemFragment != null) {
			itemFragment.onDataInserted(items, selectedItem);
		}
	}

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
		Logger.logDebug("transitionTest", "reenter");
		// Only result code 1 with a live presenter reaches handleReenter, which subclasses
		// implement.
		if (presenter != null && resultCode == 1) {
			handleReenter(data);
		}
	}

	abstract protected void handleReenter(Intent data);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && presenter != null) {
			// Only request code 20 is handled; its result carries an item number and a bookmark
			// state, and item number 0 means there is nothing to apply.
			switch(requestCode) {
				case 20:
					int itemNo = data.getIntExtra("itemNo", 0);
					boolean bookmarkStatus = data.getBooleanExtra("bookmarkStatus", false);
					if (itemNo != 0) {
						// Applies the bookmark state through the presenter, then moves the detail
						// pane to the same item.
						presenter.setItemSelected(itemNo, bookmarkStatus);
						if (twoPane && itemFragment != null) {
							itemFragment.selectItem(itemNo);
						}
					}
					break;
			}
		}
	}

	@Override
	public void onItemsRemoved(List<VocabWord> items) {
		if (twoPane && itemFragment != null) {
			itemFragment.onDataRemoved(items);
		}
	}

	@Override
	public void onPageChanged(int itemNo) {
		Logger.logDebug(this, "itemNo=" + itemNo);
		if (twoPane && presenter != null) {
			presenter.scrollTo(itemNo);
		}
	}

	@Override
	public void onItemOpened(final StudyUnit unit, final int itemNo, final ArrayList<VocabWord> list,
		ItemAdapter.ItemViewHolder viewHolder) {
		// In two panes the detail pane scrolls to the word instead of a new screen being started.
		if (twoPane) {
			if (itemFragment != null) {
				// 詳細
				itemFragment.scrollToItem(itemNo);
			}
		} else {
			// Passes the word run, starting item, title, totals and query as extras so the detail
			// screen can page through the list.
			Intent intent = new Intent(this, WordActivity.class);
			intent.putExtra("unit", unit);
			intent.putParcelableArrayListExtra("itemList", list);
			intent.putExtra("startingItemNo", itemNo);
			intent.putExtra("oboetaLineVisible", View.GONE);
			intent.putExtra("title", getScreenTitle());
			intent.putExtra("totalWords", presenter.getTotalWords());
			intent.putExtra("totalPage", presenter.getTotalPage());
			intent.putExtra("query", presenter.getQuery());
			// The shared-element pairs come from the tapped row; the screen is started with
			// request code 10.
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, viewHolder.getSharedElements());
			ActivityCompat.startActivityForResult(this, intent, 10, options.toBundle());
		}
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		if (presenter != null) {
			presenter.onDialogClosed(dialog);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuHelper.addMenu(this, menu);
		return true;
	}

	@Override
	public void onBookmarkChanged(int itemNo) {
		// In two panes a reported bookmark change refreshes the list row for that item number.
		if (twoPane && presenter != null) {
			presenter.notifyItemChanged(itemNo);
		}
	}

	@Override
	protected void onDestroy() {
		// Destroys the banner and drops the fragment references, so later callbacks find null and
		// skip their work.
		BannerAds.destroyBanner(bannerView);
		bannerView = null;
		presenter = null;
		itemFragment = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		BannerAds.pauseBanner(bannerView);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When a restart is needed the activity finishes and starts again with its own intent,
		// skipping music and banner resume.
		if (isRestartRequired()) {
			// 強制再起動
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		} else {
			// Background music plays only in one-pane mode.
			if (!twoPane) {
				// BGM再生
				BackgroundMusicPlayer.getInstance().play(getApplicationContext());
			}
			BannerAds.resumeBanner(this, bannerView);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On each start in two-pane mode, the detail pane reloads the list's items and both panes
		// move to the list's current item.
		if (presenter != null && twoPane && itemFragment != null) {
			List<VocabWord> items = presenter.getItems();
			int currentItem = presenter.getCurrentItemNo();
			itemFragment.onDataSetChanged(items);
			// 現在位置に移動
			itemFragment.scrollToItem(currentItem);
			presenter.scrollTo(currentItem);
		}
	}
}
