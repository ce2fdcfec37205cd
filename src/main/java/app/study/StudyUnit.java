/*
 * Describes a study unit, identified by its text, level and unit numbers, with a display name and
 * title, a version, a score and two flags. A unit can be built from explicit values, from a row of
 * string columns, as a placeholder with unit number -1 through createUnit, or from a Parcel.
 * Identity can be checked two ways: equals also compares names, while isSameUnit uses only the
 * three numbers. The same numbers feed the formatted level and unit codes and a negative stable
 * id.
 */
package app.study;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

import app.res.ViewIds;
import app.startup.AppLocale;

public class StudyUnit extends BaseEntry implements Parcelable {
    /**
     * Each list holds only unit number 0, so within the three listed combinations isAllowedUnit
     * accepts unit 0 and nothing else.
     */
    private static final List allowedOnVersion1 = Arrays.asList(0);
    private static final List allowedDefault = Arrays.asList(0);
    private static final List allowedLevel1 = Arrays.asList(0);
    private final int textNo;
    private final int levelNo;
    private final int unitNo;
    private      String  name;
    private      String  title;
    private      boolean opening;
    private      int     version;
    private      double  score;
    private      boolean unlocked;

    /**
     * Both flags start false and score starts at 0.
     */
    public StudyUnit(int textNo, int levelNo, int unitNo, String name, String title, int version) {
        this.textNo = textNo;
        this.levelNo = levelNo;
        this.unitNo = unitNo;
        this.name = name;
        this.title = title;
        this.version = version;
        opening = false;
        unlocked = false;
    }

    /**
     * Builds a placeholder with unit number -1, the name from the ViewIds.defaultUnitName
     * resource, the current locale's string as its title, and version 0.
     */
    public static StudyUnit createUnit(Context context, int tno, int lno) {
        return new StudyUnit(tno, lno, -1, context.getResources().getString(ViewIds.defaultUnitName), AppLocale.getLocale().toString(), 0);
    }

    // Only text/level combinations 0/0, 0/1 and 1/0 have allowed units.
    public static boolean isAllowedUnit(StudyUnit u) {
        // Starts as an empty list, so any other text/level pair returns false.
        var listo = Arrays.asList();
        int tn = u.getTextNo();
        int ln = u.getLevelNo();
        int un = u.getUnitNo();
        if (tn == 0 && ln == 0) {
            listo = allowedDefault;
        } else if (tn == 0 && ln == 1) {
            listo = allowedLevel1;
        } else if (tn == 1 && ln == 0) {
            listo = allowedOnVersion1;
        }
        // un is boxed to an Integer, so contains compares it with the Integer 0 held in the lists.
        return listo.contains(un);
    }

    public void setOpening(boolean opening) {
        this.opening = opening;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public int getScorePoints() {
        // Truncates score to one decimal and scales it by 10000: 0.87 gives floor(8.7) = 8, then
        // 0.8 * 10000 = 8000.
        var p = (int) (Math.floor(score * 10) / 10 * 10000);
        if (p == 0)
            p = 1;
        return p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLevelNo() {
        return levelNo;
    }

    public boolean equals(final Object object) {
        var n = false;
        if (object instanceof StudyUnit) {
            var u = (StudyUnit) object;
            // Unlike isSameUnit, two units with the same numbers but different names are not
            // equal. name is dereferenced here, so it must be set, for example through setNames
            // after the String[] constructor.
            n = textNo == u.getTextNo()
                    && levelNo == u.getLevelNo()
                    && unitNo == u.getUnitNo()
                    && name.equals(u.getName());
        }
        return n;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public boolean isOpening() {
        return opening;
    }

    public String getFullCode() {
        var df = new DecimalFormat("000");
        // Appends the unit number as three digits to the level code: text 0, level 1 and unit 5
        // give "0001" + "005" = "0001005". The placeholder unit -1 formats as "-001".
        return getLevelCode() + df.format(unitNo);
    }

    public double getScore() {
        return score;
    }


    public String getLevelCode() {
        var df = new DecimalFormat("00");
        // Uses two digits each for text and level, so text 1 and level 2 give "0102".
        return df.format(textNo) + df.format(levelNo);
    }

    public int getTextNo() {
        return textNo;
    }

    public int getUnitNo() {
        return unitNo;
    }

    public int getVersion() {
        return version;
    }

    public boolean isSameUnit(StudyUnit u) {
        return getTextNo() == u.getTextNo() && getLevelNo() == u.getLevelNo() && getUnitNo() == u.getUnitNo();
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    // Negative, below RecyclerView.NO_ID, so that it never meets a word's id (the tango no).
    @Override
    public long getStableId() {
        // Example: text 1, level 2 and unit 3 give (102 * 1000) + 3 + 1 = 102004, so the id is
        // -102006. The +1 turns the placeholder unit -1 into 0, which keeps its id at -2 or below
        // when the text and level numbers are non-negative.
        return -2L - (((long) textNo * 100 + levelNo) * 1000 + unitNo + 1);
    }

    public String toString() {

        return "Unit{" + "textNo=" + textNo + ", levelNo=" + levelNo + ", unitNo=" + unitNo + ", name='" + name + '\'' +
                ", openingStatus=" + (opening ? "OPENING" : "CLOSING") + ", version=" + version +
                ", isUnlocked=" + unlocked + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write must match the private Parcel constructor in order; the booleans go out as
        // single bytes, 1 for true.
        dest.writeInt(textNo);
        dest.writeInt(levelNo);
        dest.writeInt(unitNo);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeByte((byte) (opening ? 1 : 0));
        dest.writeInt(version);
        dest.writeDouble(score);
        dest.writeByte((byte) (unlocked ? 1 : 0));
    }

    public void setNames(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public static final Parcelable.Creator<StudyUnit> CREATOR = new Parcelable.Creator<>() {
        @Override
        public StudyUnit createFromParcel(Parcel in) {
            return new StudyUnit(in);
        }

        @Override
        public StudyUnit[] newArray(int size) {
            return new StudyUnit[size];
        }
    };

    private StudyUnit(Parcel in) {
        textNo = in.readInt();
        levelNo = in.readInt();
        unitNo = in.readInt();
        name = in.readString();
        title = in.readString();
        // Any non-zero byte reads as true, which matches the 1/0 writes.
        opening = in.readByte() != 0;
        version = in.readInt();
        score = in.readDouble();
        unlocked = in.readByte() != 0;
    }

    /**
     * Builds a unit from a parsed row: columns 0 to 3 hold the text, level, unit and version
     * numbers. Integer.parseInt throws on non-numeric text. name and title stay null until
     * setNames is called.
     */
    public StudyUnit(final String[] line) {
        this.textNo = Integer.parseInt(line[0]);
        this.levelNo = Integer.parseInt(line[1]);
        this.unitNo = Integer.parseInt(line[2]);
        this.version = Integer.parseInt(line[3]);
        unlocked = false;
    }
}
