/*
 * Runs a paged dictionary search list. It tracks the current page, page count and total word
 * count, and starts an ItemLoadTask for a page. When the task calls back, it merges the rows into
 * the DictionaryAdapter, updates the pager controls and applies a selection mode. Paging buttons,
 * query changes, the filter dialog and unit loading all set currentPage before requesting a page,
 * because the task reads it when created. Selections are posted to the list view and reported to
 * the host activity through ItemSelectListener.
 */
package jp.co.garnorio.nihongo.tango.screen.dictionary;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.loader.BackgroundTask;
import app.loader.ItemLoadTask;
import app.res.StringIds;
import app.res.ViewIds;
import app.startup.Settings;
import app.study.StudyUnit;
import app.study.VocabWord;
import app.ui.list.ItemAdapter;
import app.ui.list.SearchListFragment;
import app.ui.screen.WordFilterDialog;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Objects;

import base.BaseActivity;

public class DictionaryFragment extends SearchListFragment implements BackgroundTask.Callback {

	private int totalWords;
	private int totalPage;
	private int currentPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// These counters are restored from the bundle written in onSaveInstanceState; a fresh
		// screen starts at page 1 of 1 with no words.
		if (savedInstanceState == null) {
			totalWords = 0;
			currentPage = 1;
			totalPage = 1;
		} else {
			totalWords = savedInstanceState.getInt("totalWords");
			currentPage = savedInstanceState.getInt("currentPage");
			totalPage = savedInstanceState.getInt("totalPage");
		}
		return super.onCreateView(inflater, parent, savedInstanceState);
	}

	@Override
	public int getTotalPage() {
		return totalPage;
	}

	@Override
	public int getTotalWords() {
		return totalWords;
	}

	@Override
	protected ItemAdapter createAdapter(Context context, RecyclerView recyclerView, ItemAdapter.Listener listener, Bundle savedInstanceState) {
		return new DictionaryAdapter(context, recyclerView, listener, savedInstanceState);
	}

	@Override
	protected void onContextReady(Context context) {
		// Mode 0 keeps any existing selection, so the first load does not override a restored one.
		loadPage(context, 0);
	}

	@Override
	protected void onQueryChanged(String query) {
		adapter.setSearchWord(query);
		// A new query always restarts at page 1 and selects the first result.
		currentPage = 1;
		loadPage(getContext(), 1);
	}

	@Override
	public void onSearchRequested() {
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null) {
			return;
		}
		Context context = activity.getApplicationContext();
		// The dialog opens with the stored option values so its checkboxes reflect the current
		// settings. SearchResultListActivity's onConfirm hands the closed dialog back to
		// onDialogClosed.
		WordFilterDialog.newInstanceWithJlpt(StringIds.filterDialogTitle,
				Settings.isOptionR(context), Settings.isOption11(context), Settings.isOption12(context),
				Settings.isOptionS(context), Settings.isOptionT(context), Settings.isOptionU(context),
				Settings.isOptionV(context), Settings.isOptionW(context), Settings.isOptionX(context),
				Settings.isOptionY(context), Settings.isOptionZ(context))
				.show(activity.getSupportFragmentManager(), "wordFilterDialog");
	}

	@Override
	public void onDialogClosed(DialogInterface dialogInterface) {
		AlertDialog dialog = (AlertDialog) dialogInterface;
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null) {
			return;
		}
		Context context = activity.getApplicationContext();

		// Each requireNonNull throws if the closed dialog lacks that checkbox, so its layout must
		// contain all eleven. The first nine are saved as one group and the last two as separate
		// options.
		boolean checked = ((CheckBox) Objects.requireNonNull(dialog.findViewById(ViewIds.checkBoxOne))).isChecked();
		boolean checked1 = ((CheckBox) Objects.requireNonNull(dialog.findViewById(ViewIds.checkBoxTwo))).isChecked();
		boolean checked2 = ((CheckBox) Objects.requireNonNull(dialog.findViewById(ViewIds.checkBoxThree))).isChecked();
		boolean checked3 = ((CheckBox) Objects.requireNonNull(dialog.findViewById(ViewIds.checkBoxFour))).isChecked();
		boolean checked4 = ((CheckBox) Objects.requireNonNull(dialog.findViewById(ViewIds.checkBoxFive))).isChecked();
		boolean checked5 = ((CheckBox) Objects.requireNonNull(dialog.findViewById(ViewIds.checkBoxSix))).isChecked();
		boolean checked6 = ((CheckBox) Objects.requireNonNull(dialog.findViewById(ViewIds.checkBoxSeven))).isChecked();
		boolean checked7 = ((CheckBox) Objects.requireNonNull(dialog.findViewById(ViewIds.checkBoxEight))).isChecked();
		boolean checked8 = ((CheckBox) Objects.requireNonNull(dialog.findViewById(ViewIds.checkBoxNine))).isChecked();
		Settings.setThirdOptionGroup(context, checked, checked1, checked2, checked3, checked4,
				checked5, checked6, checked7, checked8);

		boolean checked9 = ((CheckBox) Objects.requireNonNull(dialog.findViewById(ViewIds.checkBoxTen))).isChecked();
		Settings.setOption11(context, checked9);

		boolean checked10 = ((CheckBox) Objects.requireNonNull(dialog.findViewById(ViewIds.checkBoxEleven))).isChecked();
		Settings.setOption12(context, checked10);

		// After a filter change, loading restarts at page 1 and selects the first word.
		currentPage = 1;
		loadPage(context, 1);
	}

	/**
	 * A plain page request with no target item, no show-all and no app bar. sortMode is the
	 * selection mode described in showResults.
	 */
	private void loadPage(Context context, int sortMode) {
		fetchPage(context, sortMode, -1, false, null);
	}

	private void fetchPage(Context context, int sortMode, int selectedItemNo, boolean showAll, AppBarLayout appBar) {
		if (adapter == null) {
			return;
		}
		// The spinner appears only when the list is empty, so paging a populated list keeps the
		// old rows visible until the new page arrives.
		if (adapter.getItemCount() == 0 && binding != null) {
			binding.progressBar.post(this::showProgress);
		}
		// currentPage is captured here, which is why every caller updates it before requesting a
		// page.
		ItemLoadTask task = new ItemLoadTask(context, this, currentPage, sortMode,
				adapter.getSearchWord(), selectedItemNo, showAll, appBar);
		task.execute();
	}

	private void showProgress() {
		if (binding == null) {
			return;
		}
		binding.progressBar.setVisibility(View.VISIBLE);
		binding.listView.setVisibility(View.INVISIBLE);
		binding.emptyText.setVisibility(View.GONE);
		binding.previousButton.setVisibility(View.GONE);
		binding.currentPageText.setVisibility(View.GONE);
		binding.pageSeparator.setVisibility(View.GONE);
		binding.totalPageText.setVisibility(View.GONE);
		binding.nextButton.setVisibility(View.GONE);
	}

	@Override
	public void onResult(BackgroundTask task, Object result) {
		// The result must be an ArrayList, and showResults later treats its elements as VocabWord.
		onSearchResult(task, (ArrayList) result);
	}

	public void onSearchResult(BackgroundTask task, ArrayList result) {
		if (binding == null) {
			return;
		}

		ItemLoadTask loadTask = (ItemLoadTask) task;
		// Show-all loads, which come from openPage, render at once. Ordinary loads wait 200 ms on
		// the progress bar's handler first.
		if (loadTask.isShowAll()) {
			showResults(result, loadTask);
		} else {
			binding.progressBar.postDelayed(() -> deliverResult(result, loadTask), 200);
		}
	}

	private void deliverResult(ArrayList result, ItemLoadTask loadTask) {
		showResults(result, loadTask);
	}

	@Override
	public void onPreviousClick(View view) {
		// Mode 2 selects the last word of the previous page, continuing the list upward.
		if (currentPage <= 1) {
			return;
		}
		currentPage--;
		loadPage(getContext(), 2);
	}

	@Override
	public void onNextClick(View view) {
		// Mode 1 selects the first word of the next page.
		if (currentPage >= totalPage) {
			return;
		}
		currentPage++;
		loadPage(getContext(), 1);
	}

	void openPage(Context context, int targetPage, int selectedItemNo, AppBarLayout appBar) {
		// Page 0 is ignored. Otherwise mode 3 with show-all jumps to selectedItemNo once the page
		// arrives.
		if (targetPage == 0) {
			return;
		}
		currentPage = targetPage;
		fetchPage(context, 3, selectedItemNo, true, appBar);
	}

	private void showResults(ArrayList result, ItemLoadTask task) {
		if (result == null || adapter == null || binding == null) {
			return;
		}
		binding.progressBar.setVisibility(View.INVISIBLE);

		((DictionaryAdapter) adapter).updateItems(result);

		// The totals are taken from the task, so the pager below reflects this result's counts.
		totalWords = task.getTotalCount();
		totalPage = task.getPageCount();

		if (result.size() == 0) {
			// An empty page beyond the first reloads the last page with its last word selected.
			// For example, if filters cut 5 pages to 3 while on page 5, the screen moves to page
			// 3. Only an empty first page shows the empty text.
			if (currentPage > 1) {
				currentPage = totalPage;
				loadPage(getContext(), 2);
				return;
			}
			binding.listView.setVisibility(View.INVISIBLE);
			binding.emptyText.setVisibility(View.VISIBLE);
			binding.previousButton.setVisibility(View.GONE);
			binding.currentPageText.setVisibility(View.GONE);
			binding.pageSeparator.setVisibility(View.GONE);
			binding.totalPageText.setVisibility(View.GONE);
			binding.nextButton.setVisibility(View.GONE);
		} else {
			binding.listView.setVisibility(View.VISIBLE);
			// 0: keep the current selection, 1: select the first item, 2: select the last item, 3: jump to the requested item
			switch (task.getSortMode()) {
				case 0:
					// Mode 0 selects the first row only while the adapter's selected id is 0.
					if (adapter.getSelectedItemId() == 0) {
						selectItemAt(result, 0);
					}
					break;
				case 1:
					selectItemAt(result, 0);
					break;
				case 2:
					selectItemAt(result, result.size() - 1);
					break;
				case 3:
					int itemNo = task.getSelectedItemNo();
					// -1 is the no-target value that loadPage passes.
					if (itemNo != -1) {
						scrollToItem(itemNo, task.isShowAll(), task.getAppBar());
					}
					break;
			}
			binding.emptyText.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the button's space, so the page counter stays in
			// place on the first and last pages.
			if (currentPage != 1) {
				binding.previousButton.setVisibility(View.VISIBLE);
			} else {
				binding.previousButton.setVisibility(View.INVISIBLE);
			}
			binding.currentPageText.setText(String.valueOf(currentPage));
			binding.currentPageText.setVisibility(View.VISIBLE);
			binding.pageSeparator.setVisibility(View.VISIBLE);
			binding.totalPageText.setText(String.valueOf(totalPage));
			binding.totalPageText.setVisibility(View.VISIBLE);

			if (currentPage != totalPage) {
				binding.nextButton.setVisibility(View.VISIBLE);
			} else {
				binding.nextButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void selectItemAt(ArrayList result, int position) {
		VocabWord word = (VocabWord) result.get(position);
		int itemNo = word.getWordNo();
		// Deferred to the list view's message queue. selectAndScroll rechecks adapter and binding
		// because the view may be gone by then.
		binding.listView.post(() -> selectAndScroll(position, itemNo));
	}

	private void selectAndScroll(int position, int itemNo) {
		if (adapter == null || binding == null) {
			return;
		}

		adapter.setSelectedPosition(position);
		binding.listView.scrollToPosition(position);

		// The host must implement ItemSelectListener or this cast throws. Both activities in this
		// package do, and in two-pane mode they scroll the detail pane to itemNo.
		ItemSelectListener listener = (ItemSelectListener) getActivity();
		if (listener != null) {
			listener.onItemSelected(itemNo);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("totalWords", totalWords);
		outState.putInt("currentPage", currentPage);
		outState.putInt("totalPage", totalPage);
	}

	@Override
	public void onLoaded(StudyUnit unit) {
		// When a unit finishes loading, the current page is reloaded in mode 0, keeping the
		// selection. This is skipped if the adapter or activity is gone.
		if (adapter == null) {
			return;
		}
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null) {
			return;
		}
		Context context = activity.getApplicationContext();
		loadPage(context, 0);
	}

	@Override
	public String getQuery() {
		// Returns null until the adapter has been created.
		if (adapter != null) {
			return adapter.getSearchWord();
		}
		return null;
	}

	interface ItemSelectListener {

		void onItemSelected(int position);
	}
}
