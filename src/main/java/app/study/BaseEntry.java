package app.study;

import android.os.Parcelable;

/**
 * An entry of the word lists (a unit or a word), with an id that stays the same across reloads.
 */
public abstract class BaseEntry implements Parcelable {
    /**
     * Must return the same value for the same entry after a reload.
     */
    public abstract long getStableId();
}
