/*
 * Shows study units as collapsible header rows in a RecyclerView, with each opened unit followed
 * directly by its vocabulary words in one flat items list. Opening a unit, entering a new search
 * query or refreshing a unit starts a TangoSearchLoader. Its result returns through onResult to
 * onGroupLoaded, which merges the fetched words into that unit's run of rows in place and then
 * posts a scroll that reveals the first word. setWords replaces or reconciles the header rows, and
 * the insertions and removals made here keep selectedPosition and the listener in step with the
 * items list.
 */
package jp.co.garnorio.nihongo.tango.screen.wordList;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ItemAdapter;
import app.loader.BackgroundTask;
import app.loader.TangoLoader;
import app.loader.TangoSearchLoader;
import app.res.DrawableIds;
import app.res.StringIds;
import app.study.StudyUnit;
import app.study.VocabWord;
import app.study.WordItem;
import app.startup.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Group headers are StudyUnit entries with view type 2; every other row is left to the base
 * ItemAdapter's view types, holders and binding.
 */
class WordListAdapter extends ItemAdapter implements BackgroundTask.Callback {

    /**
     * Holds the views of one group header row: the clickable container, the name text and the
     * score indicator whose drawable level shows the unit's score points.
     */
    static class WordViewHolder extends RecyclerView.ViewHolder {

        private final ViewGroup container;
        private final TextView wordText;
        private final View indicator;

        private WordViewHolder(View view) {
            super(view);
            this.container = (ViewGroup) view.findViewById(StringIds.wordGroupRow);
            this.wordText = (TextView) view.findViewById(StringIds.wordGroupName);
            this.indicator = view.findViewById(StringIds.wordGroupScore);
        }

        View getIndicator() {
            return this.indicator;
        }
    }

    WordListAdapter(Context context, RecyclerView recyclerView, Listener listener, Bundle savedInstanceState) {
        super(context, recyclerView, listener, savedInstanceState, false);
    }

    /**
     * Finishes a removal the caller has already applied to items, starting at startPosition. A
     * selection inside the removed run is cleared, and one after it moves up by the run length;
     * for example, start 3 with 2 items turns selection 6 into 4 and selection 4 into NO_POSITION.
     * Only the VocabWord entries among the removed items are reported to the listener.
     */
    private void removeWordsAt(int startPosition, List removedItems) {
        int itemCount = removedItems.size();
        if (this.selectedPosition >= startPosition) {
            this.selectedPosition = this.selectedPosition < startPosition + itemCount ? RecyclerView.NO_POSITION : this.selectedPosition - itemCount;
        }
        notifyItemRangeRemoved(startPosition, itemCount);
        List words = new ArrayList();
        for (int index = 0; index < removedItems.size(); index++) {
            if (removedItems.get(index) instanceof VocabWord) {
                words.add((VocabWord) removedItems.get(index));
            }
        }
        this.listener.onItemsRemoved(words);
    }

    /**
     * Returns the first StudyUnit in the list, or null when it holds none; hasGroupChanged
     * compares the leading units of two lists this way.
     */
    private StudyUnit findGroupIn(List sourceItems) {
        for (int index = 0; index < sourceItems.size(); index++) {
            if (sourceItems.get(index) instanceof StudyUnit) {
                return (StudyUnit) sourceItems.get(index);
            }
        }
        return null;
    }

    /**
     * Completes an insertion already made in items: a selection at or after the position moves
     * down by one, and the listener is told the added word and the word that now follows it, which
     * may be null.
     */
    private void insertWordAt(int position, VocabWord insertedWord, VocabWord attachTo) {
        if (this.selectedPosition >= position) {
            this.selectedPosition++;
        }
        notifyItemInserted(position);
        List words = new ArrayList();
        words.add(insertedWord);
        this.listener.onItemInserted(words, attachTo);
    }

    /**
     * Scrolls to the first word of a freshly merged group when its header is the last fully
     * visible row or the row just after it, and only if that next row is a VocabWord. Example:
     * with last fully visible position 7, header at 8 and a word at 9, it scrolls to 9. The layout
     * manager is cast to LinearLayoutManager.
     */
    private void scrollIfNeeded(StudyUnit unit) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // This holds the last completely visible position; a negative value, or one past the list,
        // ends the method.
        int first = layoutManager.findLastCompletelyVisibleItemPosition();
        if (first < 0 || first >= this.items.size()) {
            return;
        }
        if (((Parcelable) this.items.get(first)).equals(unit)) {
            first++;
            if (first >= this.items.size() || !(this.items.get(first) instanceof VocabWord)) {
                return;
            }
        } else if (first + 1 < this.items.size() && ((Parcelable) this.items.get(first + 1)).equals(unit)) {
            if (first + 2 >= this.items.size() || !(this.items.get(first + 2) instanceof VocabWord)) {
                return;
            }
            first += 2;
        } else {
            return;
        }
        this.recyclerView.smoothScrollToPosition(first);
    }

    /**
     * Starts a search load, filtered by the current search word, for each opened group; each
     * result comes back through onResult and is merged on its own.
     */
    private void reloadGroups() {
        for (int index = 0; index < this.items.size(); index++) {
            if (this.items.get(index) instanceof StudyUnit) {
                StudyUnit studyUnit = (StudyUnit) this.items.get(index);
                if (studyUnit.isOpening()) {
                    new TangoSearchLoader(this.context, (BackgroundTask.Callback) this, studyUnit, 2, false, searchWord).execute();
                }
            }
        }
    }

    /**
     * A null list is ignored and an empty one clears everything. A first fill adds all items with
     * a full refresh and returns before resetSelection, so the listener is not told. A different
     * leading unit replaces the whole list and resets the selection. Otherwise the existing
     * headers are updated in place so opened groups keep their words.
     */
    void setWords(List words) {
        if (words == null) {
            return;
        }
        // Only the list is copied, so later changes to the caller's list do not reach items.
        List newItems = new ArrayList(words.size());
        newItems.addAll(words);
        if (newItems.size() == 0) {
            this.items.clear();
        } else if (this.items.size() == 0) {
            this.items.addAll(newItems);
            notifyDataSetChanged();
            return;
        } else if (hasGroupChanged(newItems)) {
            this.items.clear();
            this.items.addAll(newItems);
        } else {
            // Old headers are paired with new entries in order, and each new entry is cast to
            // StudyUnit, so newItems is expected to hold headers only; word rows in items are
            // stepped over.
            int index = 0;
            int newIndex = 0;
            while (index < this.items.size()) {
                if (newIndex < newItems.size()) {
                    if (this.items.get(index) instanceof StudyUnit) {
                        StudyUnit oldUnit = (StudyUnit) ((Parcelable) this.items.get(index));
                        StudyUnit newUnit = (StudyUnit) ((Parcelable) newItems.get(newIndex));
                        // The existing StudyUnit object is updated rather than replaced, so its
                        // opening state and its following word rows stay, and the row is redrawn
                        // only when its name or score changed.
                        if (!oldUnit.getName().equals(newUnit.getName()) || oldUnit.getScore() != newUnit.getScore()) {
                            oldUnit.setNames(newUnit.getName(), newUnit.getTitle());
                            oldUnit.setScore(newUnit.getScore());
                            notifyItemChanged(index);
                        }
                        index++;
                        newIndex++;
                    } else {
                        index++;
                    }
                } else {
                    // New headers ran out: the words of the last matched header are skipped and
                    // everything after them is cut. Example: old [U1, w, w, U2, U3] against new
                    // [U1, U2] removes U3 at position 4, after which index equals the size and the
                    // outer loop ends.
                    while (index < this.items.size() && (this.items.get(index) instanceof VocabWord)) {
                        index++;
                    }
                    List removedItems = new ArrayList();
                    while (index < this.items.size()) {
                        removedItems.add(this.items.remove(index));
                    }
                    if (removedItems.size() != 0) {
                        removeWordsAt(index, removedItems);
                    }
                }
            }
            // Headers beyond the old count are appended at the end; count may be 0, which notifies
            // an empty range.
            int insertStart = this.items.size();
            int count = 0;
            while (newIndex < newItems.size()) {
                this.items.add((Parcelable) newItems.get(newIndex));
                newIndex++;
                count++;
            }
            notifyItemRangeInserted(insertStart, count);
            // Opened groups reload so their word rows match the current search word.
            reloadGroups();
            return;
        }
        resetSelection();
    }

    /**
     * Returns the first word at or after startIndex, even one in a later group, or null; inserted
     * words are attached in front of it.
     */
    private VocabWord findWordFrom(int startIndex) {
        for (int index = startIndex; index < this.items.size(); index++) {
            if (this.items.get(index) instanceof VocabWord) {
                return (VocabWord) this.items.get(index);
            }
        }
        return null;
    }

    /**
     * Merges one opened group's fetched words into the run of VocabWord rows right after its
     * header in three passes: update or drop existing rows, insert missing words between them,
     * then append the rest. Example: rows [w1, w3, w5] and fetched [w1, w2, w3, w4]; pass one
     * keeps w1 and w3 and removes w5, pass two inserts w2 before w3, and pass three appends w4,
     * giving [w1, w2, w3, w4].
     */
    private void mergeGroupWords(StudyUnit group, ArrayList fetchedWords) {
        // The group is found by equals; a result for a group no longer listed is dropped.
        int groupIndex = this.items.indexOf(group);
        if (groupIndex < 0) {
            return;
        }
        int sectionStart = groupIndex + 1;
        int sectionEnd = sectionStart;
        while (sectionEnd < this.items.size() && (this.items.get(sectionEnd) instanceof VocabWord)) {
            sectionEnd++;
        }
        int scanIndex = sectionStart;
        int fetchedIndex = 0;
        // Matching continues after the last matched fetched word
        int searchStart = 0;
        // Pass one: a row with no matching word number among the remaining fetched words is
        // removed through removeItem and the section end moves back. A matched row takes the
        // fetched bookmark and seitouritsu values, and it is redrawn and reported by item number
        // only when one of them changed.
        while (scanIndex < sectionEnd) {
            VocabWord existing = (VocabWord) this.items.get(scanIndex);
            for (fetchedIndex = searchStart; fetchedIndex < fetchedWords.size(); fetchedIndex++) {
                VocabWord fetched = (VocabWord) fetchedWords.get(fetchedIndex);
                if (existing.getWordNo() == fetched.getWordNo()) {
                    if (existing.isBookmarked() != fetched.isBookmarked() || existing.getSeitouritsu() != fetched.getSeitouritsu()) {
                        existing.setBookmarked(fetched.isBookmarked());
                        existing.setSeitouritsu(fetched.getSeitouritsu());
                        notifyItemChanged(scanIndex);
                        this.listener.onPositionChanged(existing.getItemNo());
                    }
                    searchStart = fetchedIndex + 1;
                    break;
                }
            }
            // fetchedIndex reaches the size only when the inner loop found no match.
            if (fetchedIndex >= fetchedWords.size()) {
                removeItem(scanIndex, (VocabWord) this.items.remove(scanIndex));
                sectionEnd--;
            } else {
                scanIndex++;
            }
        }
        scanIndex = sectionStart;
        fetchedIndex = 0;
        // Pass two walks the surviving rows and the fetched words side by side. Where the word
        // numbers differ, the fetched word goes in front of the current row, which becomes its
        // attachTo, and that same row is then compared with the next fetched word.
        while (scanIndex < sectionEnd) {
            VocabWord existing = (VocabWord) this.items.get(scanIndex);
            VocabWord fetched = (VocabWord) fetchedWords.get(fetchedIndex);
            if (existing.getWordNo() != fetched.getWordNo()) {
                VocabWord attachTo = findWordFrom(scanIndex);
                this.items.add(scanIndex, fetched);
                insertWordAt(scanIndex, fetched, attachTo);
                sectionEnd++;
            }
            scanIndex++;
            fetchedIndex++;
        }
        // Pass three puts leftover fetched words after the section; attachTo is the first word
        // after that point, possibly from a later group, or null at the list end.
        if (fetchedIndex < fetchedWords.size()) {
            VocabWord attachTo = findWordFrom(scanIndex);
            List remaining = fetchedWords.subList(fetchedIndex, fetchedWords.size());
            this.items.addAll(scanIndex, remaining);
            insertItems(scanIndex, remaining, attachTo);
        }
    }

    /**
     * Returns the first row of view type 1 whose item number equals itemId, so group headers (type
     * 2) never match; when nothing matches it returns 0.
     */
    @Override
    public int indexOfItemId(int itemId) {
        int index = 0;
        while (index < this.items.size() && (getItemViewType(index) != 1 || ((WordItem) this.items.get(index)).getItemNo() != itemId)) {
            index++;
        }
        return index != this.items.size() ? index : 0;
    }

    /**
     * The lists count as different groups when either one has no StudyUnit, or when their first
     * units differ in text number or level number; name and score changes are left to the in-place
     * update.
     */
    private boolean hasGroupChanged(List newItems) {
        StudyUnit oldGroup = findGroupIn(this.items);
        StudyUnit newGroup = findGroupIn(newItems);
        return oldGroup == null || newGroup == null || oldGroup.getTextNo() != newGroup.getTextNo() || oldGroup.getLevelNo() != newGroup.getLevelNo();
    }

    /**
     * Units are matched with isSameUnit, not equals.
     */
    boolean containsGroup(StudyUnit group) {
        for (int index = 0; index < this.items.size(); index++) {
            if (this.items.get(index) instanceof StudyUnit) {
                if (((StudyUnit) this.items.get(index)).isSameUnit(group)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null result is ignored, and so is a result for a group that was collapsed while its load
     * ran. The scroll is posted to the view's queue so it runs after this call returns.
     */
    public void onGroupLoaded(BackgroundTask task, ArrayList words) {
        if (words == null) {
            return;
        }
        StudyUnit group = ((TangoLoader) task).getUnit();
        if (group.isOpening()) {
            mergeGroupWords(group, words);
            this.recyclerView.post(() -> scrollIfNeeded(group));
        }
    }

    @Override
    public void onResult(BackgroundTask task, Object result) {
        onGroupLoaded(task, (ArrayList) result);
    }

    /**
     * A blank query after trimming counts as no query, so "  " and null both clear the search, and
     * an unchanged query does nothing. Clearing removes every word row and collapses all groups. A
     * new query removes the word rows, opens every group and reloads each one with the filter.
     */
    void setSearchQuery(String newQuery) {
        Logger.logDebug(this, "search " + newQuery);
        String trimmedQuery = null;
        String trimmed = newQuery != null ? newQuery.trim() : null;
        if (trimmed == null || !trimmed.isEmpty()) {
            trimmedQuery = trimmed;
        }
        if ((this.searchWord == null && trimmedQuery == null) || (this.searchWord != null && this.searchWord.equals(trimmedQuery))) {
            return;
        }
        this.searchWord = trimmedQuery;
        if (trimmedQuery == null) {
            // Rows are walked from the end so that each removal does not shift the indexes still
            // to visit.
            for (int index = this.items.size() - 1; index >= 0; index--) {
                if (this.items.get(index) instanceof VocabWord) {
                    removeItem(index, (VocabWord) this.items.remove(index));
                } else if (this.items.get(index) instanceof StudyUnit) {
                    ((StudyUnit) this.items.get(index)).setOpening(false);
                }
            }
            return;
        }
        // Same backward removal, but each group is marked open so that reloadGroups fetches its
        // filtered words.
        for (int index = this.items.size() - 1; index >= 0; index--) {
            if (this.items.get(index) instanceof VocabWord) {
                removeItem(index, (VocabWord) this.items.remove(index));
            } else if (this.items.get(index) instanceof StudyUnit) {
                ((StudyUnit) this.items.get(index)).setOpening(true);
            }
        }
        reloadGroups();
    }

    /**
     * Refreshes the header that isSameUnit matches: names are copied when they differ, and an
     * opened group reloads its words. A unit not yet listed is appended as the last row.
     */
    void updateGroup(StudyUnit updatedGroup) {
        int index = 0;
        while (index < this.items.size()) {
            if (this.items.get(index) instanceof StudyUnit) {
                StudyUnit existingGroup = (StudyUnit) this.items.get(index);
                if (existingGroup.isSameUnit(updatedGroup)) {
                    // Two null names count as unchanged; a null against a non-null name, or
                    // unequal names, triggers the update.
                    if ((existingGroup.getName() != null || updatedGroup.getName() != null)
                            && (existingGroup.getName() == null || !existingGroup.getName().equals(updatedGroup.getName()))) {
                        existingGroup.setNames(updatedGroup.getName(), updatedGroup.getTitle());
                        notifyItemChanged(index);
                    }
                    if (existingGroup.isOpening()) {
                        new TangoSearchLoader(this.context, (BackgroundTask.Callback) this, existingGroup, 2, false, this.searchWord).execute();
                    }
                    return;
                }
            }
            index++;
        }
        this.items.add(updatedGroup);
        notifyItemInserted(this.items.size() - 1);
    }

    private void onWordClick(RecyclerView.ViewHolder viewHolder, View view) {
        toggleGroupExpansion(viewHolder);
    }

    /**
     * Opening starts a load and marks the group open, and its words arrive later through onResult.
     * Closing removes the run of word rows after the header. childIndex stays at position + 1
     * because each removal shifts the next row into it, which is the start that removeWordsAt
     * needs.
     */
    private void toggleGroupExpansion(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();
        Object item = this.items.get(position);
        if (item instanceof StudyUnit) {
            StudyUnit group = (StudyUnit) item;
            if (!group.isOpening()) {
                synchronized (this) {
                    new TangoSearchLoader(this.context, (BackgroundTask.Callback) this, group, 2, false, this.searchWord).execute();
                    group.setOpening(true);
                }
            } else {
                int childIndex = position + 1;
                List childItems = new ArrayList();
                synchronized (this) {
                    while (childIndex < this.items.size() && (this.items.get(childIndex) instanceof VocabWord)) {
                        childItems.add(this.items.remove(childIndex));
                    }
                    group.setOpening(false);
                }
                if (childItems.size() != 0) {
                    removeWordsAt(childIndex, childItems);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Group headers use view type 2; every other row keeps the base adapter's type.
        return this.items.get(position) instanceof StudyUnit ? 2 : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            return new WordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(DrawableIds.wordGroupItem, viewGroup, false));
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    /**
     * The click listener is set again on each bind and reads the holder's position only when
     * clicked.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 2) {
            WordViewHolder wordViewHolder = (WordViewHolder) viewHolder;
            StudyUnit group = (StudyUnit) this.items.get(position);
            wordViewHolder.wordText.setText(group.getName());
            wordViewHolder.container.setOnClickListener(view -> onWordClick(viewHolder, view));
            wordViewHolder.container.setSelected(position == this.selectedPosition);
            // The indicator's background drawable gets the unit's score points as its level,
            // leaving the drawable to decide how that level is drawn.
            wordViewHolder.indicator.getBackground().setLevel(group.getScorePoints());
            wordViewHolder.indicator.invalidate();
        } else {
            super.onBindViewHolder(viewHolder, position);
        }
    }

    /**
     * Clears the selection, redraws every row and passes the current word items to the listener,
     * after the whole list was replaced or emptied.
     */
    private void resetSelection() {
        this.selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
        this.listener.onItemsSet(getWordItems());
    }
}
