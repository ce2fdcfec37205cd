/*
 * A list adapter for dictionary words that reconciles a newly loaded page with the rows already
 * shown, matching words by word number. updateItems walks the old rows once and removes, inserts,
 * replaces or refreshes each one. It reports every kept word to the listener through
 * onPositionChanged.
 */
package jp.co.garnorio.nihongo.tango.screen.dictionary;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.study.VocabWord;
import app.ui.list.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

class DictionaryAdapter extends ItemAdapter {

	DictionaryAdapter(Context context, RecyclerView recyclerView, Listener listener, Bundle savedInstanceState) {
		super(context, recyclerView, listener, savedInstanceState, true);
	}

	/**
	 * A linear scan by word number that returns -1 when the word is absent, which updateItems
	 * treats as a removal.
	 */
	private int findItemIndex(List<VocabWord> items, VocabWord item) {
		int itemNo = item.getWordNo();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getWordNo() == itemNo) {
				return i;
			}
		}
		return -1;
	}

	// Merges the new page into the shown list so that only removed, inserted or changed rows are notified.
	void updateItems(List<VocabWord> wordList) {
		if (wordList == null) {
			return;
		}
		List<VocabWord> newItems = new ArrayList<>(wordList);
		// Example with old rows [A,B,C] and new rows [A,D,C]. A matches at 0 and is replaced. B is
		// absent and removed without advancing i, because C slides into position i. C matches at
		// 1, so D is inserted before it, i skips past D, and C replaces itself. Whatever is left
		// in newItems is appended after the loop.
		for (int i = 0; i < this.items.size(); ) {
			VocabWord oldWord = (VocabWord) this.items.get(i);
			int newIndex = findItemIndex(newItems, oldWord);
			if (newIndex == -1) {
				VocabWord removedItem = (VocabWord) this.items.remove(i);
				removeItem(i,removedItem);
				continue;
			}
			if (newIndex != 0) {
				List<VocabWord> insertedItems = newItems.subList(0, newIndex);
				this.items.addAll(i, insertedItems);
				insertItems(i, insertedItems, oldWord);
				for (int j = 0; j < newIndex; j++) {
					newItems.remove(0);
				}
				i += newIndex;
			}
			VocabWord newWord = newItems.remove(0);
			this.items.set(i, newWord);
			// Only a change in word, JLPT level, bookmark or score triggers a redraw; otherwise
			// the new object is swapped in silently.
			if (!oldWord.getWord().equals(newWord.getWord())
					|| !oldWord.getJlptLevel().equals(newWord.getJlptLevel())
					|| (oldWord.isBookmarked() != newWord.isBookmarked())
					|| (oldWord.getSeitouritsuScore() != newWord.getSeitouritsuScore())) {
				notifyItemChanged(i);
			}
			listener.onPositionChanged(newWord.getWordNo());
			i++;
		}
		this.items.addAll(newItems);
		insertItems(this.items.size() - newItems.size(), newItems, null);
	}
}
