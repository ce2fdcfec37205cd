/*
 * Holds one day's study result, fixed at construction by year, month, day and the card and quiz
 * study times, plus counters, an optional label and note, and three code/note pairs that are set
 * later through setters. formatAccuracy, labelOr and noteOr turn the stored values into display
 * text. Records pass between Android components as a Parcelable, so writeToParcel and the private
 * Parcel constructor must keep the same field order.
 */
package app.study;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class ScoreRecord implements Parcelable {
    private final int year;
    private final int month;
    private int hits, misses, skips;
    private int totalCount, correctCount;
    private final int day;
    /**
     * Both times are fixed at construction, and getTotalTime returns their plain sum with no unit
     * conversion.
     */
    private final long cardStudyTime;
    private final long quizStudyTime;
    /**
     * Each code is stored together with its note by the matching setFirstPair, setSecondPair or
     * setThirdPair call.
     */
    private int code1, code2, code3;
    private String note1, note2, note3;
    private String label, note;

    public ScoreRecord(int year, int month, int day, long cardStudyTime, long quizStudyTime) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.cardStudyTime = cardStudyTime;
        this.quizStudyTime = quizStudyTime;
    }

    public int getYear() {
        return year;
    }

    public void setHits(int i) {
        hits = i;
    }

    public int getHits() {
        return hits;
    }

    public void setSkips(int i) {
        skips = i;
    }

    public int getSkips() {
        return skips;
    }

    public void setCorrectCount(int i) {
        correctCount = i;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getDay() {
        return day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMonth() {
        return month;
    }

    public void setLabel(String s) {
        label = s;
    }

    public void setNote(String s) {
        note = s;
    }

    public int getMisses() {
        return misses;
    }

    public void setMisses(int i) {
        misses = i;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int i) {
        totalCount = i;
    }

    public String formatAccuracy() {
        // Returns "-" when totalCount is 0, which avoids a division by zero.
        if (totalCount == 0)
            return "-";
        // The percent pattern multiplies the ratio by 100 and keeps one decimal, so 3 correct of 4
        // gives "75.0%" and 1 of 3 gives "33.3%".
        var df = new DecimalFormat("##0.0%");
        var v = (float) correctCount / (float) totalCount;
        return df.format(v);
    }

    public String labelOr(String s) {
        // An empty label counts as absent, so labelOr("x") returns "x" both when label is null and
        // when it is "".
        return label != null && !label.isEmpty() ? label : s;
    }

    public String noteOr(String s) {
        // Applies the same null-or-empty rule as labelOr, but to note.
        return note != null && !note.isEmpty() ? note : s;
    }

    public long getTotalTime() {
        return cardStudyTime + quizStudyTime;
    }

    public long getCardStudyTime() {
        return cardStudyTime;
    }

    public long getQuizStudyTime() {
        return quizStudyTime;
    }

    public void setFirstPair(int code1, String note1) {
        this.code1 = code1;
        this.note1 = note1;
    }

    public int getCode1() {
        return code1;
    }

    public String getNote1() {
        return note1;
    }

    public void setSecondPair(int code2, String note2) {
        this.code2 = code2;
        this.note2 = note2;
    }

    public int getCode2() {
        return code2;
    }

    public String getNote2() {
        return note2;
    }

    public int getCode3() {
        return code3;
    }

    public String getNote3() {
        return note3;
    }

    public void setThirdPair(int code3, String note3) {
        this.code3 = code3;
        this.note3 = note3;
    }

    // The codes of the three pairs are not written; only their notes are.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match the private Parcel constructor read for read; moving or
        // inserting one write shifts every later read.
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeLong(cardStudyTime);
        dest.writeLong(quizStudyTime);
        dest.writeString(label);
        dest.writeInt(hits);
        dest.writeInt(misses);
        dest.writeString(note);
        dest.writeInt(skips);
        dest.writeInt(totalCount);
        dest.writeInt(correctCount);
        dest.writeString(note1);
        dest.writeString(note2);
        dest.writeString(note3);
    }

    /**
     * The Android framework uses this to rebuild records from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<ScoreRecord> CREATOR = new Parcelable.Creator<>() {
        @Override
        public ScoreRecord createFromParcel(Parcel in) {
            return new ScoreRecord(in);
        }

        @Override
        public ScoreRecord[] newArray(int size) {
            return new ScoreRecord[size];
        }
    };

    private ScoreRecord(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; codes 1 to 3 are not in the stream, so
        // on this side they stay at 0.
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        cardStudyTime = in.readLong();
        quizStudyTime = in.readLong();
        label = in.readString();
        hits = in.readInt();
        misses = in.readInt();
        note = in.readString();
        skips = in.readInt();
        totalCount = in.readInt();
        correctCount = in.readInt();
        this.note1 = in.readString();
        this.note2 = in.readString();
        this.note3 = in.readString();
    }
}
