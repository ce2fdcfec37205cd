package app.study;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import audio.KanaAudioLoader;

/**
 * A quiz question (a row of the question table). For a meaning question (type 10-19) the answer and the choices
 * are translations once QuestionQuery has loaded them; a listening question (type 86) holds the key of the kana's
 * sound (its romaji) as question text and the kana as answer.
 */
public class Question implements WordItem, KanaAudioLoader.AudioItem {
    private final int no;
    private final int tangoNo;
    private final int type;
    private final String question;
    private String answer;
    /**
     * Always eight slots. The parcel constructor reads into this same array, so its length must
     * not change.
     */
    private final String[] choices = new String[8];
    private boolean bookmarked;
    private String translation;
    private String[] shownChoices;
    private String userAnswer;
    private boolean seigo;
    private int status;

    /**
     * Any of the eight choices may be null or empty; those are left out when the shown choices are
     * picked.
     */
    public Question(int no, int tangoNo, int type, String question, String answer, String choice1, String choice2,
                    String choice3, String choice4, String choice5, String choice6, String choice7, String choice8,
                    boolean bookmarked) {
        this.no = no;
        this.tangoNo = tangoNo;
        this.type = type;
        this.question = question;
        this.answer = answer;
        choices[0] = choice1;
        choices[1] = choice2;
        choices[2] = choice3;
        choices[3] = choice4;
        choices[4] = choice5;
        choices[5] = choice6;
        choices[6] = choice7;
        choices[7] = choice8;
        this.bookmarked = bookmarked;
    }

    @Override
    public int getItemNo() {
        return no;
    }

    public int getTangoNo() {
        return tangoNo;
    }

    public int getType() {
        return type;
    }

    // The question text (with furigana cells).
    @Override
    public String getItem() {
        return question;
    }

    public String getCorrectAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getChoice1() {
        return choices[0];
    }

    public String getChoice2() {
        return choices[1];
    }

    public String getChoice3() {
        return choices[2];
    }

    public String getChoice4() {
        return choices[3];
    }

    public String getChoice5() {
        return choices[4];
    }

    public String getChoice6() {
        return choices[5];
    }

    public String getChoice7() {
        return choices[6];
    }

    public String getChoice8() {
        return choices[7];
    }

    public void setChoice1(String choice) {
        choices[0] = choice;
    }

    public void setChoice2(String choice) {
        choices[1] = choice;
    }

    public void setChoice3(String choice) {
        choices[2] = choice;
    }

    public void setChoice4(String choice) {
        choices[3] = choice;
    }

    public void setChoice5(String choice) {
        choices[4] = choice;
    }

    public void setChoice6(String choice) {
        choices[5] = choice;
    }

    public void setChoice7(String choice) {
        choices[6] = choice;
    }

    public void setChoice8(String choice) {
        choices[7] = choice;
    }

    // The translation of the example sentence the question is made from (ExampleLoader).
    public void setTranslation(String translation) {
        this.translation = translation;
    }

    /**
     * Picks the four choices shown: the answer and three of the other non-empty choices, in random order.
     */
    public void prepareChoices() {
        // Choices equal to the answer are dropped, so the answer is shown once. Example: two other
        // choices give the answer, those two and one "".
        List<String> others = new ArrayList<>();
        for (String choice : choices) {
            if (choice != null && !choice.isEmpty() && !choice.equals(answer)) {
                others.add(choice);
            }
        }
        Collections.shuffle(others);
        List<String> shown = new ArrayList<>(others.subList(0, Math.min(3, others.size())));
        shown.add(answer);
        Collections.shuffle(shown);
        // Padding comes after the shuffle, so blank slots are always last.
        while (shown.size() < 4) {
            shown.add("");
        }
        shownChoices = shown.toArray(new String[0]);
    }

    // The choice shown at position 0-3, once prepareChoices has run.
    public String getChoice(int position) {
        // Before prepareChoices this is "" for any position; afterwards the position must be 0-3,
        // or the array access throws.
        return shownChoices == null ? "" : shownChoices[position];
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    // Answered right.
    @Override
    public boolean isSeigo() {
        return seigo;
    }

    public void setSeigo(boolean seigo) {
        this.seigo = seigo;
    }

    // What a result row of the kana course shows: the kana heard for a listening question,
    // the question itself otherwise (getAnswerText); the pager shows the same texts.
    public String getPromptText() {
        return answer;
    }

    public String getAnswerText() {
        return question;
    }

    @Override
    public boolean isBookmarked() {
        return bookmarked;
    }

    @Override
    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    // The key of the kana's sound: only a listening question has one.
    @Override
    public String getKey() {
        // Other types have no sound, so attachAudioLoader leaves their status at 0.
        return type == 86 ? question : null;
    }

    // Before a load is known (status 0): 2 if the sound is in the cache, else 1 (loading), as VocabWord does.
    public synchronized void attachAudioLoader(KanaAudioLoader loader) {
        if (status == 0 && getKey() != null) {
            status = loader.isCached(getKey()) ? 2 : 1;
        }
    }

    @Override
    public synchronized void setStatus(int status) {
        this.status = status;
    }

    @Override
    public synchronized int getStatus() {
        return status;
    }

    // A load still waiting is cancelled (4), as VocabWord.markVoiceDone does.
    @Override
    public synchronized void unload() {
        // A finished or failed status is left as it is.
        if (status == 0 || status == 1) {
            status = 4;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order the parcel constructor reads them; changing only one
        // side shifts every field after it.
        dest.writeInt(no);
        dest.writeInt(tangoNo);
        dest.writeInt(type);
        dest.writeString(question);
        dest.writeString(answer);
        // Written with its length, which must be eight for readStringArray to read it back into
        // the fixed array.
        dest.writeStringArray(choices);
        dest.writeByte((byte) (bookmarked ? 1 : 0));
        dest.writeString(translation);
        // Null until prepareChoices has run; a null array is written as such, and
        // createStringArray returns null for it.
        dest.writeStringArray(shownChoices);
        dest.writeString(userAnswer);
        dest.writeByte((byte) (seigo ? 1 : 0));
        // The load status is carried over, so a question parceled mid-load keeps that state.
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    private Question(Parcel in) {
        no = in.readInt();
        tangoNo = in.readInt();
        type = in.readInt();
        question = in.readString();
        answer = in.readString();
        in.readStringArray(choices);
        bookmarked = in.readByte() != 0;
        translation = in.readString();
        shownChoices = in.createStringArray();
        userAnswer = in.readString();
        seigo = in.readByte() != 0;
        status = in.readInt();
    }
}
