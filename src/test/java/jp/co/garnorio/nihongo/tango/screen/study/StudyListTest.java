package jp.co.garnorio.nihongo.tango.screen.study;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.startup.Settings;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.util.StudyListItem;

@RunWith(RobolectricTestRunner.class)
public class StudyListTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    @Before
    public void seed() throws Exception {
        TestApp.freshDatabase();
        Intent home = TestApp.chooseTextbook(0, 0);
        System.out.println("home " + home);
    }

    @Test
    public void explore() {
        StudyListActivity activity = Robolectric.buildActivity(StudyListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(app.res.ViewIds.recyclerView);
        TestApp.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0); list.layout(0, 0, 1000, 2000);
        System.out.println("count " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        StudyListItem row = (StudyListItem) list.getChildAt(0);
        row.findViewById(app.res.StringIds.r).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("next " + next);
        jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard.StartingAnkiCardActivity start =
            Robolectric.buildActivity(jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard.StartingAnkiCardActivity.class, next).setup().get();
        app.binding.StartingAnkiCardBindingBase b = (app.binding.StartingAnkiCardBindingBase) get(get(start, "presenter"), "binding");
        TestApp.await(() -> b.readingText.getText().length() > 0);
        System.out.println("count " + b.readingText.getText() + " time " + b.titleText.getText() + " title " + b.titleLabel.getText());
        b.firstButton.performClick();
        TestApp.await(() -> true);
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) start.getSupportFragmentManager().findFragmentByTag("ankiCardFilterDialog");
        android.app.Dialog dlg = d.getDialog();
                System.out.println("now " + b.readingText.getText());
        dlg.findViewById(jp.co.garnorio.nihongo.tango.R.id.thirdGroupCheckBoxOne).performClick();
        System.out.println("master " + ((android.widget.CheckBox) dlg.findViewById(jp.co.garnorio.nihongo.tango.R.id.thirdGroupCheckBoxOne)).isChecked() + " doushi " + ((android.widget.CheckBox) dlg.findViewById(app.res.ViewIds.filter_third_check)).isChecked());
        ((androidx.appcompat.app.AlertDialog) dlg).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> { System.out.println("now " + b.readingText.getText() + " " + Settings.isOptionJ(TestApp.context())); return b.readingText.getText().toString().startsWith("0"); });
        System.out.println("count " + b.readingText.getText() + " time " + b.titleText.getText() + " notes " + b.notesText.getVisibility() + " submit " + b.submitButton.getVisibility());
        Settings.setFirstOptionGroup(TestApp.context(), false, true, true, true, true, true, true, true, true);
        b.nextButton.performClick();
        TestApp.await(() -> true);
        d = (androidx.fragment.app.DialogFragment) start.getSupportFragmentManager().findFragmentByTag("wordOutputDialog");
        System.out.println("output dialog " + d.getDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) d.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        b.optionTwo.performClick();
        TestApp.await(() -> b.readingText.getText().toString().startsWith("4"));
        b.secondButton.performClick();
        TestApp.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent wl = shadowOf(start).getNextStartedActivity();
        System.out.println("wordlist " + wl);
        android.app.Activity wla = Robolectric.buildActivity(jp.co.garnorio.nihongo.tango.screen.study.ankiCard.acWordList.AcWordListActivity.class, wl).setup().get();
        TestApp.await(() -> true);
        System.out.println("wordlist finishing " + wla.isFinishing());
        b.submitButton.performClick();
        TestApp.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent cards = shadowOf(start).getNextStartedActivity();
        System.out.println("cards " + cards);
        jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard.AnkiCardActivity ac =
            Robolectric.buildActivity(jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard.AnkiCardActivity.class, cards).setup().get();
        app.binding.AnkiCardViewBindingBase cb = (app.binding.AnkiCardViewBindingBase) get(get(ac, "controller"), "binding");
        TestApp.await(() -> cb.cardContainer.getVisibility() == View.VISIBLE);
        View root = ac.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        for (View v : new View[] {cb.timeText, cb.numberText, cb.backTitle, cb.countText, cb.progressBar, cb.loadingView, cb.titleText, cb.rotateButton, cb.flipButton, cb.firstButton})
            System.out.println("view " + (v.getId() == -1 ? "-" : ac.getResources().getResourceEntryName(v.getId())) + " x " + v.getLeft() + " w " + v.getWidth() + " vis " + v.getVisibility() + " shown " + v.isShown() + (v instanceof android.widget.TextView ? " text " + ((android.widget.TextView) v).getText() : ""));
        for (int i = 0; i < 20 && !ac.isFinishing(); i++) {
            View page = cb.cardContainer.getCurrentView();
            System.out.println("card " + ((android.widget.TextView) page.findViewById(app.res.ViewIds.cc_word)).getText() + " num " + cb.numberText.getText() + " count " + cb.countText.getText() + " time " + cb.timeText.getText() + " tick " + cb.backTitle.getText());
            page.findViewById(app.res.ViewIds.card_button).performClick();
            TestApp.await(() -> true);
        }
        System.out.println("finishing " + ac.isFinishing());
        Intent res = shadowOf(ac).getNextStartedActivity();
        System.out.println("result " + res);
        android.app.Activity ra = Robolectric.buildActivity(jp.co.garnorio.nihongo.tango.screen.study.ankiCard.resultList.AcResultListActivity.class, res).setup().get();
        TestApp.await(() -> true);
        System.out.println("result finishing " + ra.isFinishing());
    }

    static Object get(Object o, String name) {
        try {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    java.lang.reflect.Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError(name);
    }
}
