package jp.co.garnorio.nihongo.tango.screen.study.question;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.study.StudyListActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.question.QuestionActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.resultList.QuestionResultListActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    static View find(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : v instanceof FuriganaTextView ? " f'" + ((FuriganaTextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v.getVisibility() == View.VISIBLE ? "" : " vis=" + v.getVisibility()) + t);
        if (v instanceof ViewGroup && !(v instanceof FuriganaTextView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }

    static String rightAnswer(String question, java.util.List<String> shown) throws Exception {
        return TestApp.onDbThread(() -> {
            try (Cursor c = TestApp.db().rawQuery("select answer, (select yaku from tango_yaku where tango_no = answer and locale = 'en') from question where question = ?", new String[] {question})) {
                while (c.moveToNext()) {
                    for (int i = 0; i < 2; i++) if (shown.contains(c.getString(i))) return c.getString(i);
                }
            }
            return null;
        });
    }

    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        TestApp.chooseTextbook(0, 0);
        StudyListActivity list = Robolectric.buildActivity(StudyListActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) find(list.getWindow().getDecorView(), RecyclerView.class);
        TestApp.await(() -> rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000);
        View quiz = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View b = rv.getChildAt(i).findViewById(R.id.c2);
            TextView t = rv.getChildAt(i).findViewById(R.id.K3);
            System.out.println("row " + i + " " + (t == null ? null : t.getText()) + " " + b);
            if (b != null && quiz == null && t != null && t.getText().toString().startsWith("Unit 1")) quiz = b;
        }
        quiz.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        StartingQuestionActivity start = Robolectric.buildActivity(StartingQuestionActivity.class, next).setup().get();
        FuriganaTextView hint = start.findViewById(R.id.second_second);
        TestApp.await(() -> hint.getText() != null && hint.getText().length() > 0);
        System.out.println("hint " + hint.getText() + " time " + ((FuriganaTextView) start.findViewById(R.id.first_second)).getText());
        ((SeekBar) start.findViewById(R.id.count_seek_bar)).setProgress(100);
        System.out.println("hint100 " + hint.getText());
        ((SeekBar) start.findViewById(R.id.count_seek_bar)).setProgress(40);
        System.out.println("hint40 " + hint.getText() + " time " + ((FuriganaTextView) start.findViewById(R.id.first_second)).getText());
        ViewGroup col = (ViewGroup) start.findViewById(R.id.order_group).getParent();
        col.getChildAt(3).performClick();
        TestApp.await(() -> true);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        dump(d.getWindow().getDecorView(), "");
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ViewGroup buttons = (ViewGroup) col.getChildAt(9);
        buttons.getChildAt(0).performClick();
        TestApp.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent wl = shadowOf(start).getNextStartedActivity();
        Activity wla = Robolectric.buildActivity(jp.co.garnorio.nihongo.tango.screen.study.question.questionWordList.QuestionWordListActivity.class, wl).setup().get();
        TestApp.await(() -> true);
        dump(wla.getWindow().getDecorView(), "");
        buttons.getChildAt(1).performClick();
        Intent qi = shadowOf(start).getNextStartedActivity();
        System.out.println("quiz " + qi + " " + qi.getExtras());
        QuestionActivity qa = Robolectric.buildActivity(QuestionActivity.class, qi).setup().get();
        TextView counter = qa.findViewById(R.id.counterText);
        TestApp.await(() -> counter.getText().length() > 0);
        dump(qa.getWindow().getDecorView(), "");
        int[] ids = {R.id.choice1_layout, R.id.choice2_layout, R.id.choice3_layout, R.id.choice4_layout};
        int[] tids = {R.id.sentence1_furigana_text, R.id.sentence2_furigana_text, R.id.sentence3_furigana_text, R.id.sentence4_furigana_text};
        for (int n = 0; n < 10 && !qa.isFinishing(); n++) {
            View page = ((ViewSwitcher) qa.findViewById(R.id.switcher)).getCurrentView();
            String q = ((FuriganaTextView) page.findViewById(R.id.answer_furigana_text)).getText();
            java.util.List<String> shown = new java.util.ArrayList<>();
            for (int k = 0; k < 4; k++) shown.add(((FuriganaTextView) page.findViewById(tids[k])).getText());
            String right = rightAnswer(q, shown);
            System.out.println("Q" + counter.getText() + " " + q + " choices " + shown + " right " + right);
            String c0 = counter.getText().toString();
            if (n == 3) {
                ((ViewGroup) qa.findViewById(R.id.nextButton).getParent()).getChildAt(0).performClick();
            } else {
                int k = shown.indexOf(right);
                if (n == 1) k = (k + 1) % 4;
                page.findViewById(ids[k]).performClick();
            }
            TestApp.await(() -> qa.isFinishing() || !counter.getText().toString().equals(c0));
        }
        System.out.println("finishing " + qa.isFinishing());
        Intent ri = shadowOf(qa).getNextStartedActivity();
        System.out.println("results " + ri + " " + (ri == null ? null : ri.getExtras()));
        Activity rl = Robolectric.buildActivity(QuestionResultListActivity.class, ri).setup().get();
        TestApp.await(() -> true);
        dump(rl.getWindow().getDecorView(), "");
        TestApp.onDbThread(() -> {
            try (Cursor c = TestApp.db().rawQuery("select 'qh', * from question_history union all select 'sh', date, info_type, info1, info2, null from study_history union all select 'q', no, seigo, null, null, null from question where seigo != 0", null)) {
                while (c.moveToNext()) System.out.println("db " + c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4) + " " + c.getString(5));
            }
            return null;
        });
    }
}
