/*
 * Provides a base RecyclerView adapter over a list of WordItem subclasses. Subclasses choose
 * layouts and bind rows. Toggling a row's bookmark button updates the item, schedules a
 * BookmarkUpdate and tells the optional listener. The class also offers lookups and bookmark
 * updates by item number.
 */
package jp.co.garnorio.nihongo.tango.screen.common.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.garnorio.nihongo.util.CheckableMaterialButton;

import app.study.WordItem;

import app.study2.BookmarkUpdate;

abstract public class ItemAdapter<VH extends ItemAdapter.BaseViewHolder, T extends WordItem> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    
    /**
     * Starts empty. getItems returns this same list, so callers that fill it must also notify the
     * adapter.
     */
    protected final ArrayList<T> items;
    
    private final BookmarkListener listener;
    
    abstract public int getLayoutForPosition(int position);
    
    /**
     * Receives the item number whose bookmark the user just toggled.
     */
    public static interface BookmarkListener {
        public void onBookmarkChanged(int itemNo);
    }
    
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public final CheckableMaterialButton bookmarkButton;
        protected final Button button;
        
        public BaseViewHolder(
                View itemView,
                CheckableMaterialButton bookmarkButton,
                Button button) {
            super(itemView);
            
            this.bookmarkButton = bookmarkButton;
            this.button = button;
        }
        
        public View getButtonView() {
            return button;
        }
        
        public View getBookmarkView() {
            return bookmarkButton;
        }
    }
    
    protected ItemAdapter(final Context context, final BookmarkListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
    }
    
    
    /**
     * Runs only on user toggles, since bindBookmarkButton detaches the listener while it restores
     * the stored state.
     */
    private void onBookmarkToggled(
            WordItem item,
            CheckableMaterialButton buttonView,
            boolean isChecked) {
        
        item.setBookmarked(isChecked);
        
        BookmarkUpdate updateTask = new BookmarkUpdate(context, item);
        updateTask.schedule();
        
        if (listener != null) {
            listener.onBookmarkChanged(item.getItemNo());
        }
    }
    
    /**
     * The listener is removed before setChecked so that restoring a recycled holder's state does
     * not fire onBookmarkToggled and schedule an update for the wrong word. Holders with no
     * bookmark button are skipped.
     */
    protected void bindBookmarkButton(final BaseViewHolder holder, final WordItem word) {
        if (holder.bookmarkButton != null) {
            holder.bookmarkButton.setOnCheckedChangeListener(null);
            holder.bookmarkButton.setChecked(word.isBookmarked());
            
            holder.bookmarkButton.setOnCheckedChangeListener(
                    (buttonView, isChecked) -> 
                            onBookmarkToggled(word, buttonView, isChecked));
            
            holder.bookmarkButton.invalidate();
        }
    }
    
    public ArrayList getItems() {
        return items;
    }
    
    
    /**
     * Returns 0 for any position outside the list.
     */
    public int getItemNo(int position) {
        if (position >= 0 && position < items.size()) {
            WordItem word = (WordItem)items.get(position);
            return word.getItemNo();
        }
        
        return 0;
    }
    
    /**
     * Returns 0 both for the first position and when wordNo is -1 or not found. For example, with
     * item numbers [7, 9], looking up 9 gives 1, and looking up 4 gives 0.
     */
    public int findPositionOfItemNo(int wordNo) {
        int position = 0;
        
        if (wordNo != -1) {
            for (int ii = 0; ii < items.size(); ii++) {
                WordItem word = (WordItem)items.get(ii);
                
                if (word.getItemNo() == wordNo) {
                    position = ii;
                    break;
                }
            }
        }
        
        return position;
    }

    /**
     * Only the first matching item is changed, and the row is redrawn only when its status
     * actually changes.
     */
    public void setBookmarkStatus(int wordNo, boolean isBookmarked) {
        for (int ii = 0; ii < items.size(); ii++) {
            WordItem item = (WordItem)items.get(ii);
            
            if (item.getItemNo() == wordNo) {
                if (item.isBookmarked() != isBookmarked) {
                    item.setBookmarked(isBookmarked);
                    
                    notifyItemChanged(ii);
                }
                
                break;
            }
        }
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
}
