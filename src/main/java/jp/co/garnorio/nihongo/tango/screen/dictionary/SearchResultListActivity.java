/*
 * Shows search results in a DictionaryFragment list, with a WordListFragment detail pane beside it
 * when the layout has an item container. In two-pane mode it relays events both ways. List
 * position, insert, remove and set events go to the detail pane, while detail page changes and
 * bookmark changes go back to the list. In single-pane mode, opening an item starts WordActivity
 * with a shared-element transition, and a return with result code 1 reloads the page holding the
 * item the user ended on. It also pauses, resumes and destroys the banner ad with the activity
 * lifecycle.
 */
package jp.co.garnorio.nihongo.tango.screen.dictionary;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.list.ItemAdapter;
import app.binding.BottomAppBarBaseBinding;
import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.startup.Logger;
import app.study.StudyUnit;
import app.study.VocabWord;
import app.ui.screen.WordFilterDialog;

import ads.BannerAds;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.garnorio.nihongo.tango.screen.common.item.ItemAdapter.BookmarkListener;
import jp.co.garnorio.nihongo.tango.screen.common.item.PagedItemFragment;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordActivity;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordListFragment;

import base.BaseActivity;

public class SearchResultListActivity extends BaseActivity implements WordFilterDialog.OnConfirmListener,
		ItemAdapter.Listener, BookmarkListener, PagedItemFragment.PageChangeListener,
		DictionaryFragment.ItemSelectListener, PagedItemFragment.ReadyCheck {

	private BottomAppBarBaseBinding binding;

	private DictionaryFragment dictionaryFragment;

	private WordListFragment itemPresenter;

	private boolean twoPane;

	/**
	 * This is the item whose row receives the shared elements on return; loadFromIntent sets it.
	 */
	private int currentItemNo;

	private AdView screenTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, LayoutIds.layout_search_result);
		setupToolbar(binding.toolbar, this);

		FragmentManager fragmentManager = getSupportFragmentManager();
		dictionaryFragment = (DictionaryFragment) fragmentManager.findFragmentById(ViewIds.dictionaryFragmentId);

		// Two-pane mode is detected by the item container being present in the inflated layout.
		if (findViewById(ViewIds.itemContainer) != null) {
			twoPane = true;
			initItemPresenter(savedInstanceState, fragmentManager);
		}

		ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {

			@Override
			public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
				super.onMapSharedElements(names, sharedElements);
				Logger.logDebug("transitionTest", "exitSharedElement namesSize=" + names.size() + ", elementsSize=" + sharedElements.size());

				// The row for currentItemNo is mapped by hand only when the framework found no
				// shared views. Keys are the word text plus suffixes, so they must match the names
				// used on the entering side, and the level text is mapped only while visible.
				if (sharedElements.size() == 0) {
					ItemAdapter.ItemViewHolder holder = dictionaryFragment.getViewHolder(currentItemNo);
					Logger.logDebug("transitionTest", "itemNo=" +currentItemNo + ", holder=" + holder);
					if (holder != null) {
						String name = holder.wordText.getText().toString();
						sharedElements.put(name, holder.wordText);
						sharedElements.put(name + "_bookmark", holder.bookmarkButton);
						sharedElements.put(name + "_level", holder.levelIcon);
						if (holder.levelText.getVisibility() == View.VISIBLE) {
							sharedElements.put(name + "_jlptLevel", holder.levelText);
						}
					}
				}
			}
		});

		screenTracker = BannerAds.addBannerAd(this);
	}

	private void initItemPresenter(Bundle savedInstanceState, FragmentManager fragmentManager) {
		// Short-circuiting means the tag lookup runs only after a restore. The restored fragment
		// is reused, and a new one is added only on a fresh start or when the tag is not found, so
		// two detail fragments never stack.
		if (savedInstanceState == null || (itemPresenter = (WordListFragment) fragmentManager.findFragmentByTag("itemPresenter")) == null) {
			itemPresenter = WordListFragment.newInstance(null, 0, View.GONE);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(ViewIds.itemContainer, itemPresenter, "itemPresenter");
			transaction.commit();
		}
	}

	@Override
	public boolean isReady() {
		return !twoPane;
	}

	@Override
	public void onItemSelected(int itemNo) {
		if (!twoPane || itemPresenter == null) {
			return;
		}
		itemPresenter.scrollToItem(itemNo);
	}

	@Override
	public void onPageChanged(int itemNo) {
		Logger.logDebug(this, "itemNo=" + itemNo);
		if (!twoPane || dictionaryFragment == null) {
			return;
		}
		// Paging in the detail pane moves the list to the same word.
		dictionaryFragment.scrollTo(itemNo);
	}

	@Override
	public void onPositionChanged(int itemNo) {
		if (!twoPane || itemPresenter == null) {
			return;
		}
		itemPresenter.selectItem(itemNo);
	}

	@Override
	public void onBookmarkChanged(int itemNo) {
		if (!twoPane || dictionaryFragment == null) {
			return;
		}
		dictionaryFragment.notifyItemChanged(itemNo);
	}

	@Override
	public void onItemInserted(List items, VocabWord word) {
		// These list callbacks mirror list changes into the detail pane and do nothing in
		// single-pane mode or before the pane exists.
		if (!twoPane || itemPresenter == null) {
			return;
		}
		itemPresenter.onDataInserted(items, word);
	}

	@Override
	public void onItemsSet(List items) {
		if (!twoPane || itemPresenter == null) {
			return;
		}
		itemPresenter.onDataSetChanged(items);
	}

	@Override
	public void onItemsRemoved(List items) {
		if (!twoPane || itemPresenter == null) {
			return;
		}
		itemPresenter.onDataRemoved(items);
	}

	@Override
	public void onItemOpened(StudyUnit unit, int itemNo, ArrayList items, ItemAdapter.ItemViewHolder holder) {
		// In two-pane mode, opening an item only scrolls the detail pane. Otherwise WordActivity
		// receives the page's items, the starting word, totals and query, with request code 10.
		// holder must be non-null because its shared elements drive the transition.
		if (twoPane) {
			if (itemPresenter != null) {
				itemPresenter.scrollToItem(itemNo);
			}
		} else {
			Intent intent = new Intent(this, WordActivity.class);
			intent.putExtra("unit", unit);
			intent.putParcelableArrayListExtra("itemList", items);
			intent.putExtra("startingItemNo", itemNo);
			intent.putExtra("oboetaLineVisible", View.GONE);
			intent.putExtra("title", getResources().getString(StringIds.searchResultTitle));
			intent.putExtra("totalWords", dictionaryFragment.getTotalWords());
			intent.putExtra("totalPage", dictionaryFragment.getTotalPage());
			intent.putExtra("query", dictionaryFragment.getQuery());
			ActivityCompat.startActivityForResult(this, intent, 10,
					ActivityOptionsCompat.makeSceneTransitionAnimation(this, holder.getSharedElements()).toBundle());
		}
	}

	@Override
	public void onConfirm(DialogInterface dialogInterface) {
		if (dictionaryFragment == null) {
			return;
		}
		dictionaryFragment.onDialogClosed(dialogInterface);
	}

	@Override
	public void finish() {
		if (dictionaryFragment != null) {
			// The result is set only while the fragment reference is held, which onDestroy clears.
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
		Logger.logDebug("transitionTest", "reenter");
		// Only result code 1 from the returning activity triggers a reload; other codes leave the
		// list as it is.
		if (dictionaryFragment != null && resultCode == 1) {
			loadFromIntent(data);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (dictionaryFragment != null) {
			// Only request code 20 is handled, and an item number of 0 is ignored. The list
			// receives the item and its returned bookmark status, and in two-pane mode the detail
			// pane selects it too.
			if (requestCode == 20) {
				int itemNo = data.getIntExtra("itemNo", 0);
				boolean bookmarkStatus = data.getBooleanExtra("bookmarkStatus", false);
				if (itemNo == 0) {
					return;
				}
				dictionaryFragment.setItemSelected(itemNo, bookmarkStatus);
				if (twoPane && itemPresenter != null) {
					itemPresenter.selectItem(itemNo);
				}
			}
		}
	}

	private void loadFromIntent(Intent data) {
		// Missing extras default to page 1 and item 0. The enter transition is postponed before
		// openPage requests a show-all load in mode 3 targeting currentItemNo with the app bar.
		int page = data.getIntExtra("page", 1);
		currentItemNo = data.getIntExtra("currentItemNo", 0);
		ActivityCompat.postponeEnterTransition(this);
		dictionaryFragment.openPage(getApplicationContext(), page, currentItemNo, binding.appBar);

		if (twoPane && itemPresenter != null) {
			itemPresenter.scrollToItem(currentItemNo);
		}
	}

	@Override
	protected void onDestroy() {
		// References are cleared so that later callbacks such as finish, onConfirm and
		// onActivityResult see null and return early.
		BannerAds.destroyBanner(screenTracker);
		screenTracker = null;
		dictionaryFragment = null;
		itemPresenter = null;
		binding = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		BannerAds.pauseBanner(screenTracker);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On each start in two-pane mode, the detail pane is refilled from the list's items, and
		// both panes scroll to the list's current item so they agree after the screen was stopped.
		if (dictionaryFragment == null || !twoPane || itemPresenter == null) {
			return;
		}
		List items = dictionaryFragment.getItems();
		int itemNo = dictionaryFragment.getCurrentItemNo();
		itemPresenter.onDataSetChanged(items);
		itemPresenter.scrollToItem(itemNo);
		dictionaryFragment.scrollTo(itemNo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BannerAds.resumeBanner(this, screenTracker);
	}
}
