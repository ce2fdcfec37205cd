/*
 * Carries the home screen's study time, done and total counts and score entries as a Parcelable:
 * writeToParcel writes the five fields in constructor order, and CREATOR reads them back in that
 * same order through the constructor, so the two must always change together.
 */
package app.study;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What the home screen shows: status 1 is the full set, status 2 the totals only (entries null).
 */
public class HomeData implements Parcelable {
    private final int status;
    private final long totalMillis;
    private final int done;
    /**
     * The only field that can change after construction, through setTotal.
     */
    private int total;
    private final List<ScoreRecord> entries;

    public HomeData(int status, long totalMillis, int done, int total, List<ScoreRecord> entries) {
        this.status = status;
        this.totalMillis = totalMillis;
        this.done = done;
        this.total = total;
        this.entries = entries;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalMillis() {
        return totalMillis;
    }

    public int getDone() {
        return done;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ScoreRecord> getEntries() {
        return entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeLong(totalMillis);
        dest.writeInt(done);
        dest.writeInt(total);
        // A null list (status 2) is written as a null marker, and createTypedArrayList gives null
        // back on the other side, so entries stays null across the parcel.
        dest.writeTypedList(entries);
    }

    public static final Parcelable.Creator<HomeData> CREATOR = new Parcelable.Creator<>() {
        @Override
        public HomeData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order: int,
            // long, int, int, then the list.
            return new HomeData(in.readInt(), in.readLong(), in.readInt(), in.readInt(),
                    in.createTypedArrayList(ScoreRecord.CREATOR));
        }

        @Override
        public HomeData[] newArray(int size) {
            return new HomeData[size];
        }
    };
}
