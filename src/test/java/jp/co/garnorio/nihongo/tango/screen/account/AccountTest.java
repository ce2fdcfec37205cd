/*
 * Drives the account screen with Robolectric and Firebase through signing in by email link,
 * restoring or uploading study data to the user's document in the "users" collection, syncing when
 * the app goes to the background, signing out and deleting the account. Each test opens screens
 * through open, which records every controller so tearDown can destroy them and sign out. signIn
 * replays the link intent, checks that the sign-in screen is requested, optionally signs the email
 * in, and then delivers the result after a stop and restart. document reads the stored document
 * and walks its nested maps. query and bookmark reach the database only through
 * TestApp.onDbThread.
 */
package jp.co.garnorio.nihongo.tango.screen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.startup.Settings;
import app.study.StudyUnit;
import app.study.VocabWord;
import app.study2.BookmarkUpdate;
import app.study2.MarkOboetaUpdate;
import app.study2.TotalStudyUpdate;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import jp.co.garnorio.nihongo.tango.screen.settings.SettingsActivity;
import jp.co.garnorio.nihongo.tango.screen.textSelection.TextSelectionActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Used both as the data of the link intent and as the link passed to signInWithEmailLink;
     * signIn also checks that it reaches the sign-in screen as EXTRA_EMAIL_LINK.
     */
    private static final String LINK = "https://links.example/dragonfly?mode=signIn&oobCode=X";
    /**
     * Static, so it keeps counting across tests in the class and each test signs in with a
     * different address.
     */
    private static int emails;

    private final Context context = TestApp.context();
    /**
     * Every controller built by open, in order; tearDown walks it to end each screen's lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Shared by bookmark and the study-time update, so every word and history row these tests
     * create belongs to the same unit.
     */
    private final StudyUnit unit = new StudyUnit(0, 0, 1, "unit", "title", 1);
    private String email;

    @Before
    public void setUp() throws Exception {
        // The pre-increment gives the first test run the number 1, the second 2, and so on.
        email = "user" + (++emails) + "@mail.example";
        TestApp.freshDatabase();
        TestApp.onDbThread(() -> {
            // Words 1 and 2 are the only rows the bookmark and the learned-mark updates in these
            // tests touch.
            TestApp.db().execSQL("insert into tango (no, tango, yomi1, hinshi1) values (1, 'a', 'a', 1), (2, 'b', 'b', 1)");
            return null;
        });
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Controllers from setup() are resumed, so pause, stop and destroy are called in the
            // lifecycle's own order.
            controller.pause().stop().destroy();
        }
        // Without this, the next test would start signed in, and the signed-out checks would fail.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void theDrawerOpensTheAccountScreenWhichOffersSignInOrShowsTheUser() {
        SettingsActivity settings = open(SettingsActivity.class, null).get();
        NavigationView navigation = settings.findViewById(R.id.navigationView);
        // Runs the drawer's handler for the account item; the intent it starts is captured and
        // reused for both account screens below.
        navigation.getMenu().performIdentifierAction(R.id.navAccount, 0);
        Intent account = shadowOf(settings).getNextStartedActivity();

        AccountActivity signedOut = open(AccountActivity.class, account).get();
        assertEquals(View.VISIBLE, button(signedOut, R.string.sign_in_title).getVisibility());
        assertEquals(View.GONE, button(signedOut, R.string.sign_out_title).getVisibility());
        button(signedOut, R.string.sign_in_title).performClick();
        ShadowActivity.IntentForResult signInScreen = shadowOf(signedOut).getNextStartedActivityForResult();
        // The plain sign-in button asks for request code 1, while the link path checked in signIn
        // uses 2.
        assertEquals(1, signInScreen.requestCode);
        assertEquals(AuthUI.SIGN_IN_ACTION, signInScreen.intent.getAction());

        FirebaseAuth.getInstance().signInWithEmailLink(email, LINK);
        shadowOf(Looper.getMainLooper()).idle();
        // A second instance is opened after signing in, because the first one was built while
        // signed out.
        AccountActivity signedIn = open(AccountActivity.class, account).get();
        assertEquals(email, ((FuriganaTextView) signedIn.findViewById(R.id.accountTitle)).getText());
        assertEquals(View.GONE, button(signedIn, R.string.sign_in_title).getVisibility());
        assertEquals(View.VISIBLE, button(signedIn, R.string.sign_out_title).getVisibility());
        assertEquals(View.VISIBLE, button(signedIn, R.string.delete_account_title).getVisibility());
    }

    @Test
    public void aNewUserSigningInAfterSomeStudyUploadsItToTheDocument() throws Exception {
        // Local study made before signing in: word 1 is bookmarked, word 2 gets the learned mark,
        // a study time of 90000 is recorded for the unit, and key h0 of preferences file3 is set
        // to 7.
        Settings.setPlan(context, 0, 0);
        bookmark(1, true);
        new MarkOboetaUpdate(context, 2).schedule();
        new TotalStudyUpdate(context, System.currentTimeMillis(), 90000L, unit, List.of(new VocabWord(unit, 1, "a"))).schedule();
        // A no-op on the database thread returns only after it gets its turn, so the scheduled
        // updates have been handled before sign-in.
        TestApp.onDbThread(() -> null);
        context.getSharedPreferences("file3", 0).edit().putLong("h0", 7L).apply();

        // A fresh address has no document yet, so signing in uploads local state and goes on to
        // the home screen; each path below is a chain of nested map keys.
        AccountActivity account = signIn(Activity.RESULT_OK, new Intent()).get();
        assertEquals(HomeActivity.class.getName(), nextScreen(account));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("0", document(uid, "si", "0"));
        assertEquals(true, document(uid, "db", "t", "b", "1"));
        assertEquals(true, document(uid, "db", "t", "o", "2"));
        assertEquals(90000L, document(uid, "db", "tsh", "0", "0", "s"));
        assertEquals("1", document(uid, "db", "tsh", "0", "0", "n"));
        // Only one entry under sh, so the single study update is uploaded once.
        assertEquals(1, ((Map<?, ?>) document(uid, "db", "sh")).size());
        assertEquals(7L, document(uid, "tu", "h0"));
    }

    @Test
    public void aReturningUserSigningInGetsTheDocumentRestored() throws Exception {
        // Signs in with the same address that signIn will use later, so the document written here
        // belongs to the uid that sign-in returns.
        FirebaseAuth.getInstance().signInWithEmailLink(email, LINK);
        shadowOf(Looper.getMainLooper()).idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseFirestore.getInstance().collection("users").document(uid).set(Map.of("v", "1",
                "si", Map.of("0", "1", "1", "0", "15", false),
                "tu", Map.of("h0", 5L),
                "db", Map.of("t", Map.of("b", Map.of("1", true)),
                        "tsh", Map.of("1", Map.of("0", Map.of("s", 120000L, "n", "3"))))));
        FirebaseAuth.getInstance().signOut();
        Settings.setPlan(context, 0, 0);
        // Local state that conflicts with the document: after the restore, only word 1 is
        // bookmarked, which shows the document's data replaced the local bookmark on word 2.
        bookmark(2, true);

        AccountActivity account = signIn(Activity.RESULT_OK, new Intent()).get();
        assertEquals(GojuonActivity.class.getName(), nextScreen(account));
        assertEquals(1, Settings.getPlanType(context));
        assertEquals(false, Settings.isOption15(context));
        assertEquals(5L, context.getSharedPreferences("file3", 0).getLong("h0", 0));
        assertEquals("1", query("select group_concat(no) from tango where bookmark = 1"));
        // The tsh entry 1 → 0 → {s: 120000, n: "3"} comes back as the row text_no 1, level_no 0,
        // study_time 120000, next_unit 3.
        assertEquals("1 0 120000 3", query("select text_no || ' ' || level_no || ' ' || study_time || ' ' || next_unit from total_study_history"));
    }

    @Test
    public void aBookmarkMadeWhileSignedInReachesTheDocumentWhenTheAppGoesToTheBackground() throws Exception {
        // Android creates the manifest's providers as the process starts, Robolectric doesn't: this one runs the process lifecycle
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<AccountActivity> account = signIn(Activity.RESULT_OK, new Intent());
        nextScreen(account.get());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        bookmark(2, true);
        // While the app stays in the foreground, the bookmark is not in the document yet.
        assertNull(document(uid, "db", "t", "b", "2"));
        account.pause().stop();
        // Idling for a second lets the process lifecycle's delayed stop event fire, and that event
        // triggers the upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, document(uid, "db", "t", "b", "2"));

        // Coming back to the foreground is needed so that the next stop counts as a new move to
        // the background.
        account.restart().resume();
        bookmark(2, false);
        account.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Removing the bookmark deletes key 2 from the map instead of storing false.
        assertEquals(false, ((Map<?, ?>) document(uid, "db", "t", "b")).containsKey("2"));
        // Left resumed so that tearDown's pause call starts from the expected state.
        account.restart().resume();
    }

    @Test
    public void signingOutSendsThePendingWritesWipesTheLocalDataAndOpensTheTextSelection() throws Exception {
        Settings.setPlan(context, 0, 0);
        nextScreen(signIn(Activity.RESULT_OK, new Intent()).get());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Made after sign-in and never uploaded by going to the background, so the document only
        // has it if signing out sends the pending writes.
        bookmark(1, true);

        AccountActivity account = open(AccountActivity.class, new Intent(context, AccountActivity.class)).get();
        button(account, R.string.sign_out_title).performClick();
        assertEquals(TextSelectionActivity.class.getName(), nextScreen(account));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(true, document(uid, "db", "t", "b", "1"));
        assertEquals(-1, Settings.getPlanType(context));
        // Both this count and the one below read "0", which shows the local tables were wiped
        // along with the plan.
        assertEquals("0", query("select count(*) from tango where bookmark = 1"));
        assertEquals("0", query("select count(*) from total_study_history"));
    }

    @Test
    public void deletingTheAccountAfterItsConfirmationEndsItAndOpensTheTextSelection() throws Exception {
        Settings.setPlan(context, 0, 0);
        nextScreen(signIn(Activity.RESULT_OK, new Intent()).get());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        AccountActivity account = open(AccountActivity.class, new Intent(context, AccountActivity.class)).get();
        button(account, R.string.delete_account_title).performClick();
        // Idling lets the confirmation dialog be shown before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(TextSelectionActivity.class.getName(), nextScreen(account));
        assertEquals(-1, Settings.getPlanType(context));
        FirebaseAuth.getInstance().signInWithEmailLink(email, LINK);
        shadowOf(Looper.getMainLooper()).idle();
        // Signing in with the same address after deletion gives a different uid, so the earlier
        // account no longer exists.
        assertNotEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void aFailedSignInShowsItsError() {
        AccountActivity account = signIn(Activity.RESULT_FIRST_USER,
                IdpResponse.from(new FirebaseUiException(1, "offline", null)).toIntent()).get();
        assertNull(shadowOf(account).getNextStartedActivity()); // the link's sign-in is not started again
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.app_error_no_network),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume before the test looks at its
        // views.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    private Button button(Activity activity, int text) {
        // The account buttons are found among the siblings of the progress bar, matched by their
        // label text.
        ViewGroup column = (ViewGroup) activity.findViewById(R.id.progressBar).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().equals(context.getString(text))) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button");
    }

    /** The mail's sign-in link opens the account screen, which starts the sign-in screen; that signs the email in. */
    private ActivityController<AccountActivity> signIn(int resultCode, Intent result) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        // Resolves the activity that the app declares for the link's VIEW intent, and addresses
        // the intent to it the way the system would when delivering it.
        view.setClassName(context, context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ActivityController<AccountActivity> controller = open(AccountActivity.class, view);
        ShadowActivity.IntentForResult signInScreen = shadowOf(controller.get()).getNextStartedActivityForResult();
        // Request code 2 marks the link sign-in, as opposed to 1 for the button.
        assertEquals(2, signInScreen.requestCode);
        // Drains the same start from the plain started-activity queue, so nextScreen and the
        // failed-sign-in check only see screens started after the result.
        shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LINK, signInScreen.intent.getStringExtra(AuthUI.EXTRA_EMAIL_LINK));
        if (resultCode == Activity.RESULT_OK) {
            FirebaseAuth.getInstance().signInWithEmailLink(email, LINK);
            // Idling lets the sign-in finish before the result is delivered, so the screen sees a
            // signed-in user.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the sign-in screen covers this one, which is stopped until the result comes back
        controller.pause().stop().restart();
        // The request code is taken from the recorded intent, so the result reaches the pending
        // sign-in request.
        shadowOf(controller.get()).receiveResult(signInScreen.intent, resultCode, result);
        controller.resume();
        return controller;
    }

    private static String nextScreen(Activity activity) {
        // The next screen may only start after asynchronous work, so this waits until a start is
        // recorded.
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Object document(String uid, String... path) {
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().collection("users").document(uid).get();
        TestApp.await(read::isSuccessful);
        Object value = read.getResult().getData();
        for (String name : path) {
            // Once a key is missing, the rest of the path stays null instead of throwing, which is
            // how the assertNull checks observe absent entries.
            value = value == null ? null : ((Map<?, ?>) value).get(name);
        }
        return value;
    }

    private static String query(String sql) throws Exception {
        return TestApp.onDbThread(() -> {
            try (Cursor c = TestApp.db().rawQuery(sql, null)) {
                // Returns the first column of the first row as text; count(*) therefore compares
                // as "0".
                c.moveToFirst();
                return c.getString(0);
            }
        });
    }

    private void bookmark(int no, boolean on) throws Exception {
        VocabWord word = new VocabWord(unit, no, "a");
        word.setBookmarked(on);
        new BookmarkUpdate(context, word).schedule();
        // Waits for a no-op on the database thread after scheduling, so the caller can read the
        // database state that follows the bookmark.
        TestApp.onDbThread(() -> null);
    }
}
