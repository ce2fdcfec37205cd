package app.study;

import android.os.Parcelable;

/**
 * An item of the study lists and pagers: a word or a question.
 */
public interface WordItem extends Parcelable {
    /**
     * Identifies the item; a Question returns its own number.
     */
    int getItemNo();

    String getItem();

    boolean isBookmarked();

    void setBookmarked(boolean bookmarked);

    boolean isSeigo();
}
