/*
 * Backs a RecyclerView of vocabulary rows kept in one untyped list. Each row shows a word, a level
 * text, a bookmark toggle and a level icon driven by the word's score, and the selected row is
 * tracked as a highlighted position. Row taps and bookmark toggles become calls on a Listener, and
 * the same Listener is told when a subclass inserts or removes rows. The list, search word and
 * selected position round-trip through a Bundle: saveState writes them and the constructor reads
 * them back under the same keys, so the two must stay in step. Transition names set while binding
 * must match the keys the view holder builds.
 */
package app.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.study2.BookmarkUpdate;
import jp.co.garnorio.nihongo.util.CheckableMaterialButton;
import res.LayoutIds;
import res.ViewIds;
import app.study.BaseEntry;
import app.study.StudyUnit;
import app.study.VocabWord;
import app.study.WordItem;

/**
 * Subclasses change items and then call insertItems or removeItem; outside the constructor's
 * restore, this class never adds or removes entries itself.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter {
	protected final RecyclerView recyclerView;
	protected final Context context;
	/**
	 * リストアイテム。
	 */
	protected final LinkedList items;

	/**
	 * リストアイテムへのイベントリスナー。
	 */
	protected final Listener listener;
	/**
	 * Adapter position of the highlighted row, or NO_POSITION when none. It is adjusted on inserts
	 * and removals by position, not by item id.
	 */
	protected int selectedPosition = RecyclerView.NO_POSITION;
	/**
	 * Stored already trimmed, with null meaning no search; see setSearchWord.
	 */
	protected String searchWord;
	/**
	 * Passed to every view holder so rows hide the JLPT level text when false.
	 */
	private final boolean showJlpt;

	protected ItemAdapter(Context context, RecyclerView recyclerView, final Listener listener,
		Bundle savedInstanceState, boolean showJlpt) {
		this.context = context;
		this.recyclerView = recyclerView;
		// Stable ids let the RecyclerView keep row identity across notifyDataSetChanged; getItemId
		// supplies them from BaseEntry.
		setHasStableIds(true);
		this.listener = listener;
		this.items = new LinkedList();
		this.showJlpt = showJlpt;
		// A non-null Bundle means the screen is being recreated; the keys read here are the ones
		// saveState writes.
		if (savedInstanceState != null) {
			// A missing list leaves items empty instead of failing.
			ArrayList<VocabWord> list = savedInstanceState.getParcelableArrayList("wordList");
			if (list != null) {
				items.addAll(list);
			}
			searchWord = savedInstanceState.getString("searchWord");
			// Bundle.getInt returns 0 for an absent key, so a Bundle without this key selects the
			// first row rather than NO_POSITION.
			selectedPosition = savedInstanceState.getInt("selectedPosition");
		}
	}

	/**
	 * Callbacks through which the adapter reports selection, data and open events to its host.
	 */
	public interface Listener {
		void onPositionChanged(int position);
		void onItemsSet(List<VocabWord> items);
		void onItemInserted(List<VocabWord> items, VocabWord selectedItem);
		void onItemOpened(StudyUnit unit, int itemNo, ArrayList<VocabWord> list, ItemViewHolder viewHolder);
		void onItemsRemoved(List<VocabWord> removedItems);
	}

	/**
	 * Looks up the row views once; the level text is hidden at creation when the list does not
	 * show JLPT levels.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		private final ViewGroup container;
		public final TextView wordText;
		public final CheckableMaterialButton bookmarkButton;
		public final TextView levelText;
		public final View levelIcon;

		public ItemViewHolder(View view, boolean isJlpt) {
			super(view);
			container = (ViewGroup) view.findViewById(ViewIds.itemRow);
			wordText = (TextView) view.findViewById(ViewIds.wordText);
			levelText = (TextView) view.findViewById(ViewIds.jlptLevelText);
			if (!isJlpt) {
				levelText.setVisibility(View.GONE);
			}
			bookmarkButton = (CheckableMaterialButton) view.findViewById(ViewIds.bookmarkButton);
			levelIcon = view.findViewById(ViewIds.levelIcon);
		}

		/**
		 * Builds the view-to-name pairs for a scene transition from this row, using the word-based
		 * names that onBindViewHolder sets. The level text is included only while visible, giving
		 * three pairs or four; for the word "abc" the names are "abc", "abc_bookmark", "abc_level"
		 * and, when visible, "abc_jlptLevel".
		 */
		@SuppressWarnings("unchecked")
		public Pair<View, String>[] getSharedElements() {
			String key = wordText.getText().toString();
			return levelText.getVisibility() == View.VISIBLE
					? new Pair[] {
					new Pair<>(wordText, key),
					new Pair<>(bookmarkButton, key + "_bookmark"),
					new Pair<>(levelIcon, key + "_level"),
					new Pair<>(levelText, key + "_jlptLevel"),
			}
				:
					new Pair[] {
					new Pair<>(wordText, key),
					new Pair<>(bookmarkButton, key + "_bookmark"),
					new Pair<>(levelIcon, key + "_level")
			};
		}
	}

	/**
	 * Collects the unbroken run of VocabWord entries around the given item, stopping at the
	 * nearest non-VocabWord entry on each side, so the opened word arrives with its neighbours.
	 */
	private ArrayList<VocabWord> getWordGroup(VocabWord item) {
		ArrayList<VocabWord> list = new ArrayList<>();
		int index, before, after;
		// An id that is not found resolves to index 0, so the run is then built around the first
		// entry.
		index = indexOfItemId(item.getItemNo());
		for (before = index - 1; before >= 0; before--) {
			if (!(items.get(before) instanceof VocabWord)) {
				break;
			}
		}
		// The loop ends one before the run's first word (or at -1), so step forward to the run's
		// start.
		before++;
		for (after = index + 1; after < items.size(); after++) {
			if (!(items.get(after) instanceof VocabWord)) {
				break;
			}
		}
		// Copies the half-open range [before, after). Example: with a header at 0, words at 1 to 3
		// and another header at 4, opening index 2 gives before 1 and after 4, so words 1, 2 and 3
		// are returned.
		for (int i = before; i < after; i++) {
			list.add((VocabWord) items.get(i));
		}
		return list;
	}

	/**
	 * Highlights the tapped row, then gives the host the word's unit, its id, the surrounding word
	 * run and the holder whose views feed the shared-element transition.
	 */
	private void onItemClick(ItemViewHolder viewHolder, VocabWord item, View view) {
		// 選択中のアイテムを記録しておく。
		setSelectedPosition(viewHolder.getBindingAdapterPosition());
		ArrayList<VocabWord> list = getWordGroup(item);
		listener.onItemOpened(item.getUnit(), item.getItemNo(), list, viewHolder);
	}

	/**
	 * Stores the new bookmark state on the word and schedules a BookmarkUpdate for it. It then
	 * reports the word's item number, not an adapter position, through onPositionChanged.
	 */
	private void onBookmarkChecked(VocabWord word, CheckableMaterialButton buttonView, boolean isChecked) {
		word.setBookmarked(isChecked);
		new BookmarkUpdate(context, word).schedule();
		// お気に入り状態が変化したことの通知
		listener.onPositionChanged(word.getItemNo());
	}

	/**
	 * 指定のIDのアイテムのインデックスを取得します。
	 *
	 *
	 * @param itemId 検索するアイテムのID。
	 * @return 位置。アイテムが存在しない場合は0を返します。
	 */
	public int indexOfItemId(int itemId) {
		// Linear scan that casts every entry to WordItem, so a non-WordItem entry met before a
		// match throws ClassCastException.
		int i = 0;
		for (i = 0; i < items.size(); i++) {
			if (((WordItem) items.get(i)).getItemNo() == itemId) {
				break;
			}
		}
		// A miss also returns 0, so callers can't tell "not found" from "found at 0" unless they
		// recheck the entry's id, as setItemChecked does.
		return i != items.size() ? i : 0;
	}

	public String getSearchWord() {
		return searchWord;
	}

	/**
	 * Returns the selected entry's item number. It returns 0 when the selection is NO_POSITION,
	 * out of range, or not a VocabWord.
	 */
	public int getSelectedItemId() {
		if (selectedPosition < 0 || selectedPosition >= items.size()) {
			return 0;
		}
		Object item = items.get(selectedPosition);
		return item instanceof VocabWord
			? ((VocabWord)item).getItemNo()
			: 0;
	}

	/**
	 * Returns a new list of only the VocabWord entries, in order.
	 */
	protected List<VocabWord> getWordItems() {
		List<VocabWord> list = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof VocabWord) {
				list.add((VocabWord) items.get(i));
			}
		}
		return list;
	}

	/**
	 * Only bookkeeping and notification happen here; rows rebind from items as it stands, so the
	 * caller updates items first. A selection at or after itemNo moves down by the inserted count;
	 * for example, selection 5 with itemNo 3 and 2 words becomes 7.
	 */
	protected void insertItems(int itemNo, List<VocabWord> list, VocabWord selectedItem) {
		int size = list.size();
		// 選択行も追加分位置をずらす。
		if (selectedPosition >= itemNo) {
			selectedPosition += size;
		}
		// A full refresh rather than a range insert, so every visible row is rebound.
		notifyDataSetChanged();
		listener.onItemInserted(list, selectedItem);
	}

	/**
	 * The selection is cleared if it is the removed row, and a later selection moves up by one;
	 * for example, selection 4 becomes 3 after removing position 2.
	 */
	protected void removeItem(int positon, VocabWord item) {
		if (selectedPosition == positon) {
			selectedPosition = RecyclerView.NO_POSITION;
		} else if (selectedPosition > positon) {
			selectedPosition--;
		}
		// Only notifies; items itself is not changed here.
		notifyItemRemoved(positon);
		// This local list shadows the items field and carries just the removed word to the
		// listener.
		List<VocabWord> items = new ArrayList<>();
		items.add(item);
		listener.onItemsRemoved(items);
	}

	/**
	 * ステート情報を保存します。
	 *
	 * @param savedInstanceState ステート情報。
	 */
	void saveState(Bundle savedInstanceState) {
		// Copies the LinkedList into an ArrayList, the type putParcelableArrayList takes.
		savedInstanceState.putParcelableArrayList("wordList", new ArrayList(items));
		savedInstanceState.putString("searchWord", searchWord);
		savedInstanceState.putInt("selectedPosition", selectedPosition);
	}

	/**
	 * 選択中の項目を指定します。
	 * 背景にハイライトが付きます。
	 *
	 * @param position 位置。
	 */
	public void setSelectedPosition(int position) {
		// Both the previous and the new rows are refreshed so the highlight moves, since
		// onBindViewHolder compares each position with selectedPosition.
		int before = selectedPosition;
		selectedPosition = position;
		notifyItemChanged(before);
		notifyItemChanged(position);
	}

	/**
	 * 検索語をセットします。
	 *
	 * @param newSearchWord 検索語。検索しない場合はnullをセットします。
	 */
	public void setSearchWord(String newSearchWord) {
		// Example: "  abc " becomes "abc" and "   " becomes null, so an all-blank query counts as
		// no search.
		if (newSearchWord != null) {
			newSearchWord = newSearchWord.trim();
		}
		if (newSearchWord != null && newSearchWord.isEmpty()) {
			newSearchWord = null;
		}
		searchWord = newSearchWord;
	}

	/**
	 * お気に入り状態を更新します。 すでに同じ状態なら何もしません。
	 *
	 * @param itemId 単語ID。
	 * @param checked お気に入りのときはtrue。
	 */
	public void setItemChecked(int itemId, boolean checked) {
		// indexOfItemId returns 0 on a miss, so the id check below keeps a miss from changing the
		// first row.
		int itemNo = indexOfItemId(itemId);
		// Guards the get below, which would fail on an empty list.
		if (items.isEmpty()) {
			return;
		}
		WordItem item = (WordItem) items.get(itemNo);
		// Skipping an unchanged state avoids a needless rebind.
		if (item.getItemNo() == itemId && item.isBookmarked() != checked) {
			item.setBookmarked(checked);
			notifyItemChanged(itemNo);
		}
	}

	/**
	 * お気に入り情報を更新します。
	 *
	 * @param itemIds 単語IDのリスト。
	 * @param bookmarks お気に入りのリスト(IDの位置とインデックスを共有)。
	 */
	void updateBookmarks(int[] itemIds, boolean[] bookmarks) {
		// Matches every WordItem against the parallel arrays, where bookmarks[j] applies to
		// itemIds[j]; the cost grows with the item count times the id count.
		for (int i = 0; i < items.size(); i++) {
			Object temp = items.get(i);
			if (!(temp instanceof WordItem)) {
				continue;
			}
			WordItem item = (WordItem) temp;
			int itemId = item.getItemNo();
			for (int j = 0; j < itemIds.length; j++) {
				if (itemId == itemIds[j]) {
					if (item.isBookmarked() != bookmarks[j]) {
						item.setBookmarked(bookmarks[j]);
						notifyItemChanged(i);
					}
					// Stops at the first matching id, so a repeated id later in itemIds is
					// ignored.
					break;
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * A BaseEntry gives its own stable id; any other entry falls back to the base implementation,
	 * which returns NO_ID.
	 */
	@Override
	public long getItemId(int position) {
		Object item = items.get(position);
		if (item instanceof BaseEntry) {
			return ((BaseEntry) item).getStableId();
		}
		return super.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		// One row layout, so every position reports the same type.
		return 1;
	}

	/**
	 * Every bound entry is cast to VocabWord, so any other entry type at a bound position throws
	 * ClassCastException.
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder viewHolder = (ItemViewHolder)holder;
		final VocabWord word = (VocabWord) items.get(position);
		// Listeners are set on every bind because holders are recycled, and the lambda must
		// capture the word now at this position.
		viewHolder.container.setOnClickListener((view) -> onItemClick(viewHolder, word, view));
		viewHolder.container.setSelected(position == selectedPosition);
		String word_text = word.getWord();
		viewHolder.wordText.setText(word_text);
		viewHolder.levelText.setText(word.getJlptLevel());
		// Clearing the listener before setChecked keeps a recycled row's state change from firing
		// onBookmarkChecked for the newly bound word.
		viewHolder.bookmarkButton.setOnCheckedChangeListener(null);
		viewHolder.bookmarkButton.setChecked(word.isBookmarked());
		viewHolder.bookmarkButton.setOnCheckedChangeListener((buttonView, isChecked) -> onBookmarkChecked(word, buttonView, isChecked));
		viewHolder.bookmarkButton.invalidate();
		// The level of the icon's background drawable follows the word's score, so the drawable
		// picks its look from that level.
		viewHolder.levelIcon.getBackground().setLevel(word.getSeitouritsuScore());
		viewHolder.levelIcon.invalidate();
		// These names match the keys used by getSharedElements and by the activity's exit
		// callback; all three must stay identical for the transition to pair views.
		viewHolder.wordText.setTransitionName(word_text);
		viewHolder.levelText.setTransitionName(word_text + "_jlptLevel");
		viewHolder.bookmarkButton.setTransitionName(word_text + "_bookmark");
		viewHolder.levelIcon.setTransitionName(word_text + "_level");
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
			.inflate(LayoutIds.wordListItem, parent, false);
		// Holders learn from showJlpt whether to hide the level text.
		return new ItemViewHolder(view, showJlpt);
	}
}
