/*
 * Holds one vocabulary entry belonging to a StudyUnit: its number and headword, readings, accent,
 * translation, part-of-speech fields, three example sentences with their translations, JLPT level,
 * order and page numbers, a bookmark flag, an accuracy rate, a seigo flag and four audio statuses.
 * The audio statuses are keyed by the strings "0" for the word and "1" to "3" for the examples.
 * Every method that touches them is synchronized on the instance, so status reads and changes from
 * different threads do not interleave. updateVoiceStatus derives a status from the text and from
 * KanjiAudioLoader's cache, markVoiceDone moves 0 or 1 to 4, and resetVoiceErrors moves 4 back to
 * 0. The whole entry, nested unit included, passes between components as a Parcelable.
 */
package app.study;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import audio.KanjiAudioLoader;

public class VocabWord extends BaseEntry implements WordItem {
    private final StudyUnit unit;
    private final int wordNo;
    private final String word;
    /**
     * The examples and their translations start as "", and their setters map null to "", so these
     * fields are never null. The Parcel constructor depends on this through requireNonNull.
     */
    private String yomi1, yomi2, accent, yaku, hinshi1, hinshi2, hinshi3, example1 = "", example2 = "", example3 = "",
            exampleYaku1 = "", exampleYaku2 = "", exampleYaku3 = "", jlptLevel;
    private int orderNo;
    private boolean bookmarked;
    private double seitouritsu = 0;
    private boolean seigo;
    /**
     * Status values used in this class are: 0 for initial, 1 for uncached and 2 for cached (both
     * from resolveVoiceStatus), 4 (set by markVoiceDone and cleared by resetVoiceErrors), and 6
     * when there is no text.
     */
    private int voiceWordStatus = 0, voiceE1Status = 0, voiceE2Status = 0, voiceE3Status = 0;
    /**
     * Stays at 1 until setPage is called.
     */
    private int page = 1;

    /**
     * Only the unit, the word number and the headword are fixed here; every other field is filled
     * in through setters.
     */
    public VocabWord(StudyUnit studyUnit, int tno, String charo) {
        unit = studyUnit;
        wordNo = tno;
        word = charo;
    }

    // 6 when there is no text; for status 0, 2 if the audio is cached and 1 if not; otherwise the status is kept.
    private int resolveVoiceStatus(String text, KanjiAudioLoader loader, String idx, int val) {
        // Example: a non-empty word with status 0 becomes 2 if (wordNo, "0") is cached and 1 if
        // not. A status of 4 comes back unchanged as 4. An empty example becomes 6 whatever its
        // status was.
        int n;
        if (text != null && !text.isEmpty()) {
            if (val == 0) {
                if (loader.isCached(wordNo, idx)) {
                    n = 2;
                } else {
                    n = 1;
                }
            } else {
                n = val;
            }
        } else {
            n = 6;
        }
        return n;
    }

    @Override
    public boolean isBookmarked() {
        return bookmarked;
    }

    public double getSeitouritsu() {
        return seitouritsu;
    }

    public int getWordNo() {
        return wordNo;
    }

    public StudyUnit getUnit() {
        return unit;
    }

    public synchronized int getVoiceStatus(String index) {
        return switch (index) {
            case "0" -> voiceWordStatus;
            case "1" -> voiceE1Status;
            case "2" -> voiceE2Status;
            case "3" -> voiceE3Status;
            // An unknown index string returns 0, the same value as an untouched status.
            default -> 0;
        };
    }

    public String getWord() {
        return word;
    }

    public String getYaku() {
        return yaku;
    }

    public String getYomi1() {
        return yomi1;
    }

    public String getYomi2() {
        return yomi2;
    }

    public synchronized void resetVoiceErrors() {
        // Only status 4 is cleared; 1, 2 and 6 stay as they are, so the next updateVoiceStatus
        // re-resolves only the cleared entries, starting again from 0.
        if (voiceWordStatus == 4) {
            voiceWordStatus = 0;
        }
        if (voiceE1Status == 4) {
            voiceE1Status = 0;
        }
        if (voiceE2Status == 4) {
            voiceE2Status = 0;
        }
        if (voiceE3Status == 4) {
            voiceE3Status = 0;
        }
    }

    public void setAccent(String accento) {
        accent = accento;
    }

    public void setHinshi1(String hinshio) {
        hinshi1 = hinshio;
    }

    public void setHinshi2(String hinshio) {
        hinshi2 = hinshio;
    }

    public void setHinshi3(String hinshio) {
        hinshi3 = hinshio;
    }

    public void setJlptLevel(String s) {
        jlptLevel = s;
    }

    public void setOrderNo(int order) {
        orderNo = order;
    }

    public void setPage(int i) {
        page = i;
    }

    public void setExample1(String s) {
        // Mapping null to "" keeps getExample1 from returning null and keeps writeToParcel from
        // writing a value the Parcel constructor would reject.
        example1 = s == null ? "" : s;
    }

    public void setExample2(String s) {
        example2 = s == null ? "" : s;
    }

    public void setExample3(String s) {
        example3 = s == null ? "" : s;
    }

    public void setExampleYaku1(String s) {
        exampleYaku1 = s == null ? "" : s;
    }

    public void setExampleYaku2(String s) {
        exampleYaku2 = s == null ? "" : s;
    }

    public void setExampleYaku3(String s) {
        exampleYaku3 = s == null ? "" : s;
    }

    public void setSeigo(boolean b) {
        seigo = b;
    }

    public void setSeitouritsu(double seitouritsu) {
        this.seitouritsu = seitouritsu;
    }

    public synchronized void setVoiceStatus(String index, int val) {
        // Any other index is ignored without error.
        switch (index) {
            case "0":
                voiceWordStatus = val;
                break;
            case "1":
                voiceE1Status = val;
                break;
            case "2":
                voiceE2Status = val;
                break;
            case "3":
                voiceE3Status = val;
        }
    }

    public void setYaku(String yakuo) {
        yaku = yakuo;
    }

    public void setYomi1(String yomio1) {
        yomi1 = yomio1;
    }

    public synchronized void markVoiceDone(String index) {
        // Only statuses 0 and 1 become 4; a status of 2, 4 or 6 is left unchanged.
        switch (index) {
            case "0":
                int val = voiceWordStatus;
                if (val == 0 || val == 1) {
                    voiceWordStatus = 4;
                }
                break;
            case "1":
                int val1 = voiceE1Status;
                if (val1 == 0 || val1 == 1) {
                    voiceE1Status = 4;
                }
                break;
            case "2":
                int val2 = voiceE2Status;
                if (val2 == 0 || val2 == 1) {
                    voiceE2Status = 4;
                }
                break;
            case "3":
                int val3 = voiceE3Status;
                if (val3 == 0 || val3 == 1) {
                    voiceE3Status = 4;
                }
        }
    }

    public void setYomi2(String yomio1) {
        yomi2 = yomio1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public synchronized void updateVoiceStatus(KanjiAudioLoader loader, String index) {
        // Each index voices its own text: "0" is the headword and "1" to "3" are the matching
        // examples. The same index is the key passed to the loader's isCached.
        switch (index) {
            case "0":
                voiceWordStatus = resolveVoiceStatus(word, loader, index, voiceWordStatus);
                break;
            case "1":
                voiceE1Status = resolveVoiceStatus(example1, loader, index, voiceE1Status);
                break;
            case "2":
                voiceE2Status = resolveVoiceStatus(example2, loader, index, voiceE2Status);
                break;
            case "3":
                voiceE3Status = resolveVoiceStatus(example3, loader, index, voiceE3Status);
        }
    }

    public boolean equals(Object object) {
        if (object instanceof VocabWord) {
            VocabWord c = (VocabWord) object;
            // Two words are equal when their word numbers match, whatever their unit or text; any
            // other object falls back to super.equals.
            return wordNo == c.wordNo;
        }
        return super.equals(object);
    }

    public String getAccent() {
        return accent;
    }

    public String getHinshi1() {
        return hinshi1;
    }

    public String getItem() {
        return getWord();
    }

    public String getHinshi2() {
        return hinshi2;
    }

    public String getHinshi3() {
        return hinshi3;
    }

    @Override
    public void setBookmarked(boolean b) {
        bookmarked = b;
    }

    public String getJlptLevel() {
        return jlptLevel;
    }

    public int getSeitouritsuScore() {
        // Uses the same truncation as StudyUnit.getScorePoints: 0.96 gives floor(9.6) = 9, then
        // 0.9 * 10000 = 9000. A result of 0 becomes 1.
        var p = (int) (Math.floor(seitouritsu * 10) / 10 * 10000);
        if (p == 0)
            p = 1;
        return p;
    }

    public int getPage() {
        return page;
    }

    public String getExample1() {
        return example1;
    }

    public String getExample2() {
        return example2;
    }

    @Override
    public boolean isSeigo() {
        return seigo;
    }

    public String getExample3() {
        return example3;
    }

    public String getExampleYaku1() {
        return exampleYaku1;
    }

    public String getExampleYaku2() {
        return exampleYaku2;
    }

    @Override
    public int getItemNo() {
        return getWordNo();
    }

    @Override
    public long getStableId() {
        // Returns the raw word number, so two words share an id exactly when equals treats them as
        // equal.
        return wordNo;
    }

    public String toString() {
        return "Word{" + "unit=" + unit + ", tangoNo=" + wordNo + ", word='" + word + '\'' + ", yomi1='" + yomi1 +
                '\'' + ", yomi2='" + yomi2 + '\'' + ", accent='" + accent + '\'' + ", yaku='" + yaku + '\'' +
                ", hinshi1='" + hinshi1 + '\'' + ", hinshi2='" + hinshi2 + '\'' + ", hinshi3='" + hinshi3 + '\'' +
                ", reibun1='" + example1 + '\'' + ", reibun2='" + example2 + '\'' + ", reibun3='" + example3 + '\'' +
                ", reibunYaku1='" + exampleYaku1 + '\'' + ", reibunYaku2='" + exampleYaku2 + '\'' +
                ", reibunYaku3='" + exampleYaku3 + '\'' + ", jlptLevel='" + jlptLevel + '\'' + ", orderNo=" + orderNo +
                ", bookmark=" + bookmarked + ", seitouritsu=" + seitouritsu + ", seigo=" + seigo + ", " +
                "voiceWordStatus=" + voiceWordStatus + ", voiceE1Status=" + voiceE1Status + ", voiceE2Status=" + voiceE2Status + ", voiceE3Status=" + voiceE3Status + ", page=" + page + '}';
    }

    public String getExampleYaku3() {
        return exampleYaku3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested StudyUnit is written first, and the order of every write must match the
        // Parcel constructor.
        dest.writeParcelable(unit, flags);
        dest.writeInt(wordNo);
        dest.writeString(word);
        dest.writeString(yomi1);
        dest.writeString(yomi2);
        dest.writeString(accent);
        dest.writeString(yaku);
        dest.writeString(hinshi1);
        dest.writeString(hinshi2);
        dest.writeString(hinshi3);
        dest.writeString(example1);
        dest.writeString(example2);
        dest.writeString(example3);
        dest.writeString(exampleYaku1);
        dest.writeString(exampleYaku2);
        dest.writeString(exampleYaku3);
        dest.writeString(jlptLevel);
        dest.writeInt(orderNo);
        dest.writeByte((byte) (bookmarked ? 1 : 0));
        dest.writeDouble(seitouritsu);
        dest.writeByte((byte) (seigo ? 1 : 0));
        dest.writeInt(voiceWordStatus);
        dest.writeInt(voiceE1Status);
        dest.writeInt(voiceE2Status);
        dest.writeInt(voiceE3Status);
        dest.writeInt(page);
    }

    public static final Parcelable.Creator<VocabWord> CREATOR = new Parcelable.Creator<>() {
        @Override
        public VocabWord createFromParcel(Parcel in) {
            return new VocabWord(in);
        }

        @Override
        public VocabWord[] newArray(int size) {
            return new VocabWord[size];
        }
    };

    private VocabWord(Parcel in) {
        // Passes StudyUnit's class loader so the nested unit is rebuilt through its CREATOR.
        unit = in.readParcelable(StudyUnit.class.getClassLoader());
        wordNo = in.readInt();
        word = in.readString();
        yomi1 = in.readString();
        yomi2 = in.readString();
        accent = in.readString();
        yaku = in.readString();
        hinshi1 = in.readString();
        hinshi2 = in.readString();
        hinshi3 = in.readString();
        // requireNonNull throws NullPointerException if a null example comes back from the Parcel;
        // the defaults and the setters keep these fields from ever being null on the writing side.
        this.example1 = Objects.requireNonNull(in.readString());
        this.example2 = Objects.requireNonNull(in.readString());
        this.example3 = Objects.requireNonNull(in.readString());
        this.exampleYaku1 = Objects.requireNonNull(in.readString());
        this.exampleYaku2 = Objects.requireNonNull(in.readString());
        this.exampleYaku3 = Objects.requireNonNull(in.readString());
        jlptLevel = in.readString();
        orderNo = in.readInt();
        bookmarked = in.readByte() != 0;
        seitouritsu = in.readDouble();
        seigo = in.readByte() != 0;
        // Statuses come back exactly as written, including 4, so a status marked before the
        // transfer stays marked after it.
        voiceWordStatus = in.readInt();
        voiceE1Status = in.readInt();
        voiceE2Status = in.readInt();
        voiceE3Status = in.readInt();
        page = in.readInt();
    }
}
