/*
 * Backs the study list RecyclerView with a raw list of StudyUnit objects and binds each one to a
 * StudyListItem row. The presenter feeds it through updateItems for whole-list results and
 * updateItem for a single unit's name. Each path sends the narrowest change notice it can.
 * setItems swaps the list without any notice and is used when restoring saved state. The entry
 * with unit number -1 is bound differently, and findReviewIndex finds it for the first scroll.
 */
package jp.co.garnorio.nihongo.tango.screen.study;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.garnorio.nihongo.tango.screen.util.StudyListItem;

import app.res.DrawableIds;

import app.startup.Settings;

import app.study.StudyUnit;

class StudyListAdapter extends RecyclerView.Adapter {

    /**
     * Keeps the inflated view typed as StudyListItem so that binding and getQuestionView need no
     * lookups.
     */
    static class StudyListViewHolder extends RecyclerView.ViewHolder {
        private final StudyListItem item;

        private StudyListViewHolder(StudyListItem item) {
            super(item);
            this.item = item;
        }

        View getQuestionView() {
            return item.getQuestion();
        }
    }

    private final StudyListActivity activity;
    private ArrayList items;

    void setItems(ArrayList items) {
        this.items = items;
    }

    ArrayList getItems() { return items;}

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns -1 for a null or empty list, the index of the first unit numbered -1, or 0 when
     * there is none. For example, units 1, -1, 2 give 1, and units 1, 2 give 0.
     */
    int findReviewIndex() {
        if (items == null || items.size() == 0)
            return -1;
        for (int i = 0; i < items.size(); i++) {
            StudyUnit item = (StudyUnit)items.get(i);
            if (item.getUnitNo() == -1) {
                // 復習を見つけた
                return i;
            }
        }
        return 0;
    }

    StudyListAdapter(StudyListActivity activity) {
        this.activity = activity;
        this.items = new ArrayList();
    }

    /**
     * Compares slot by slot: a slot is replaced when equals fails or when the score or unlocked
     * state differs. Surplus old items are trimmed from the end in one range removal, and extra
     * new items are added from index i in one range insertion. With 5 old items and 3 new ones,
     * slots 0 to 2 are compared and 2 items are removed at index 3. With 3 old and 5 new, 2 items
     * are inserted at index 3. A null list changes nothing.
     */
    void updateItems(List newList) {
        if (newList == null)
            return;

        int i = 0;
        for (; i < items.size(); i++) {
            if (i < newList.size()) {
                StudyUnit oldItem = (StudyUnit) items.get(i);
                StudyUnit newItem = (StudyUnit) newList.get(i);
                if (!oldItem.equals(newItem) ||
                        oldItem.getScorePoints() != newItem.getScorePoints() ||
                        oldItem.isUnlocked() != newItem.isUnlocked())
                    replaceItem(i, newItem);
            } else {
                int sizeDelta = items.size() - newList.size();
                while (items.size() > newList.size()) {
                    items.remove(items.size() - 1);
                }
                notifyItemRangeRemoved(i, sizeDelta);
                break;
            }
        }
        if (items.size() < newList.size()) {
            int sizeDelta = newList.size() - items.size();
            items.addAll(newList.subList(i, newList.size()));
            notifyItemRangeInserted(i, sizeDelta);
        }
    }

    /**
     * Only the first unit matched by isSameUnit is touched; its names are copied in place and one
     * row is refreshed, and only when the name differs. Two null names, an unchanged name, or no
     * match leave the list as it is.
     */
    void updateItem(StudyUnit newItem) {
        for (int i = 0; i < items.size(); i++) {
            StudyUnit oldItem = (StudyUnit)items.get(i);
            if (!oldItem.isSameUnit(newItem)) {
                continue;
            }
            if (oldItem.getName() == null && newItem.getName() == null) {
                break;
            }
            if (!Objects.equals(oldItem.getName(), newItem.getName())) {
                oldItem.setNames(newItem.getName(),newItem.getTitle());
                notifyItemChanged(i);
            }
            break;
        }
    }

    boolean containsItem(StudyUnit findItem) {
        for (int i = 0; i < items.size(); i++) {
            if (((StudyUnit)items.get(i)).isSameUnit(findItem)) {
                return true;
            }
        }
        return false;
    }

    private void replaceItem(int index, StudyUnit newItem) {
        items.set(index, newItem);
        notifyItemChanged(index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StudyListViewHolder listHolder = (StudyListViewHolder) holder;
        StudyUnit item = (StudyUnit)this.items.get(position);

        // The plan type is read again at every bind, so rows pick up a change the next time they
        // are rebound.
        if (item.getUnitNo() == -1) {
            // 復習を設定
            listHolder.item.setFukushu(this.activity);
        } else {
            if (Settings.getPlanType(this.activity.getApplicationContext()) == 1)
                listHolder.item.bindQuestionOnly(this.activity,item);
            else
                listHolder.item.bindAnkiAndQuestion(this.activity,item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself; the
        // layout's root must be a StudyListItem for the cast to work.
        View view = LayoutInflater.from(parent.getContext()).inflate(DrawableIds.STUDY_LIST_ITEM, parent, false);
        return new StudyListViewHolder((StudyListItem) view);
    }
}
