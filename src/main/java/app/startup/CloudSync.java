/*
 * Mirrors local study data, settings and tutorial state into one Firestore document per signed-in
 * user at users/<uid>, and restores it at startup. Writers such as putTangoStats or
 * setQuizBookmark only queue dotted field paths in a shared static map, and flushPending sends
 * that map as one update, either when called or when the process goes to the background. Loading
 * runs fetchUserDoc, then onUserDocLoaded, which migrates the data, imports settings and tutorial
 * steps and runs HistoryWriter before telling StartupFlow the document is loaded. uploadLocalData
 * goes the other way and replaces the whole document with local data.
 */
package app.startup;

import app.attributes.AuthHelper;
import app.convert.ValueConverter;
import app.loader.BackgroundTask;
import app.loader.BookmarkReset;
import app.loader.HistoryReader;
import app.loader.HistoryWriter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.co.garnorio.nihongo.tango.screen.account.AccountActivity;
import jp.co.garnorio.nihongo.tango.tutorial.TutorialStep;

public abstract class CloudSync {

    /**
     * Queued updates keyed by Firestore field path, where dots address nested fields, for example
     * "db.t.b.<id>". A later write to the same path overwrites the earlier one, so only the last
     * value per path is sent.
     */
    private static Map pendingWrites = new HashMap();

    static {
        // Flushes the pending writes on a process lifecycle event.
        new Handler(Looper.getMainLooper()).post(() -> ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStop(LifecycleOwner owner) {
                flushPending();
            }
        }));
    }

    public static void putShopStat(String GET, int code, String field, long n) {
        // Every queueing method returns early like this while signed out, so those changes are
        // dropped rather than kept for later.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            return;
        }
        String path = "db.sh." + ValueConverter.encodeKey(GET) + "." + ValueConverter.encodeInt(code) + "." + field;
        // Codes 11 and 21 keep the raw long, and every other code stores the value through
        // encodeLong.
        if (code == 11 || code == 21) {
            pendingWrites.put(path, n);
        } else {
            pendingWrites.put(path, ValueConverter.encodeLong(n));
        }
    }

    public static void setTangoBookmark(int id, boolean value) {
        putBoolean("db.t.b.", ValueConverter.encodeInt(id), value);
    }

    public static void setTangoOwned(int id, boolean value) {
        putBoolean("db.t.o.", ValueConverter.encodeInt(id), value);
    }

    public static void putTangoStats(int id, int fieldId, long s, int n) {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            return;
        }
        String path = "db.tsh." + ValueConverter.encodeInt(id) + "." + ValueConverter.encodeInt(fieldId) + ".";
        // Two sibling fields under one prefix: "s" gets the long as given, and "n" gets the
        // encoded int.
        pendingWrites.put(path + "s", s);
        pendingWrites.put(path + "n", ValueConverter.encodeInt(n));
    }

    public static void putTutorialValues(String name, Object data, Object... moreData) {
        putPrefixed("tu.", name, data, moreData);
    }

    // Rewrites the keys of the stored "db.sh" data from the format used before version 1.
    private static void migrate(Map cloud) {
        // The rewrite runs only while the stored version is below 1, and afterwards the document
        // is marked "1" so it is not repeated. The cloud map is changed in place, so the caller
        // goes on to read the rewritten keys.
        int v = ValueConverter.decodeInt((String) cloud.get("v"));
        if (v < 1) {
            Map sh = (Map) ((Map) Objects.requireNonNull(cloud.get("db"))).get("sh");
            if (sh != null) {
                NumberFormat formatter0 = new DecimalFormat("0000");
                NumberFormat formatter7 = new DecimalFormat("0000000");
                Set<String> countryKeys = sh.keySet();
                Map tmpCountryCityData = new HashMap();
                for (String countryKey : countryKeys) {
                    Map country = (Map) sh.get(countryKey);
                    if (country == null) {
                        continue;
                    }
                    Set<String> fieldKeys = country.keySet();
                    for (String fieldKey : fieldKeys) {
                        Map fieldData = (Map) country.get(fieldKey);
                        if (fieldData == null) {
                            continue;
                        }
                        Set<String> dataKeys = fieldData.keySet();
                        // Renamed entries are collected in a scratch map and copied back after the
                        // loop, because adding keys to fieldData while iterating its key set is
                        // not allowed.
                        tmpCountryCityData.clear();
                        String newKey = null;
                        for (String key : dataKeys) {
                            // Each key is decoded to an int and rendered again according to its
                            // field. For a decoded 42, "B" and "L" give "0042", "C" and "M" give
                            // "0000042", and "D" gives "42".
                            switch (fieldKey) {
                                case "B":
                                case "L":
                                    newKey = formatter0.format(ValueConverter.decodeInt(key));
                                    break;
                                case "C":
                                case "M":
                                    newKey = formatter7.format(ValueConverter.decodeInt(key));
                                    break;
                                case "D":
                                    newKey = Integer.toString(ValueConverter.decodeInt(key));
                                    break;
                            }
                            tmpCountryCityData.put(newKey, fieldData.get(key));
                        }
                        fieldData.clear();
                        fieldData.putAll(tmpCountryCityData);
                    }
                }
            }
            // The rewritten map is queued under "db.sh" and flushed immediately, so the migrated
            // layout reaches the server and does not stay only in memory.
            pendingWrites.put("v", "1");
            pendingWrites.put("db.sh", sh);
            flushPending();
        }
    }

    static void uploadLocalData(AccountActivity activity, FirebaseUser user) {
        // Settings and tutorial values are gathered first, then the map goes to HistoryReader,
        // whose callback passes the result to saveUserData. An exception while starting takes the
        // same error path as a failed write.
        try {
            Context context = activity.getApplicationContext();
            Map userData = new HashMap();
            userData.put("si", Settings.exportSettings(context));
            userData.put("tu", TutorialStep.getAllValues(context));
            new HistoryReader(context, (loader, data) -> saveUserData(user, activity, loader, (Map) data), userData).execute();
        } catch (Exception e) {
            handleSyncError(activity, e);
        }
    }

    static void startInitialSync(StartupFlow flow, Activity activity) {
        Context context = activity.getApplicationContext();
        // Local settings and tutorial progress are wiped before BookmarkReset runs. Its Boolean
        // result is ignored, and the flow is told the user document is loaded either way.
        Settings.clearAll(context);
        TutorialStep.clearAll(context);
        new BookmarkReset(context, (loader, data) -> onPurchaseSyncDone(flow, activity, loader, (Boolean) data)).execute();
    }

    public static void fetchUserDoc(Context context, StartupFlow flow, Activity activity) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user there is nothing to read, so the flow is told at once that the
        // user document is loaded.
        if (user != null) {
            userDocRef(user.getUid()).get().addOnCompleteListener(task -> onUserDocLoaded(context, flow, activity, task));
        } else {
            flow.onUserDocLoaded(activity);
        }
    }

    public static void flushAll() {
        flushPending();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            // After the flush, the "tu" field is replaced by an empty map, which discards all
            // stored tutorial values.
            userDocRef(user.getUid()).update("tu", new HashMap());
        }
    }

    private static void putPrefixed(String prefix, String name, Object data, Object... moreData) {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            return;
        }
        pendingWrites.put(prefix + name, data);
        // The extra arguments are read as name, value pairs. For example, putTutorialValues("a",
        // 1, "b", 2) queues "tu.a" = 1 and "tu.b" = 2.
        for (int i = 0; i < moreData.length; i += 2) {
            pendingWrites.put(prefix + moreData[i], moreData[i + 1]);
        }
    }

    private static void putBoolean(String prefix, String key, boolean value) {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            return;
        }
        // True is stored as a field, while false queues FieldValue.delete(), so the field is
        // removed from the document rather than set to false.
        if (value) {
            pendingWrites.put(prefix + key, true);
        } else {
            pendingWrites.put(prefix + key, FieldValue.delete());
        }
    }

    public static void setQuizBookmark(int id, boolean value) {
        putBoolean("db.q.b.", ValueConverter.encodeInt(id), value);
    }

    public static void putQuizHistory(String GET, int startDayNoInValid, int n, int n2, int n3) {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            return;
        }
        String path = "db.qh." + ValueConverter.encodeKey(GET) + "." + ValueConverter.encodeInt(startDayNoInValid) + ".";
        pendingWrites.put(path + "t", ValueConverter.encodeInt(n));
        pendingWrites.put(path + "k", ValueConverter.encodeInt(n2));
        pendingWrites.put(path + "s", ValueConverter.encodeInt(n3));
    }

    public static void setQuizSolved(int id, boolean value) {
        putBoolean("db.q.s.", ValueConverter.encodeInt(id), value);
    }

    static void putSettings(String name, Object data, Object... moreData) {
        // Names listed in Settings.intKeys must carry Integer values, and these are encoded before
        // queueing. The varargs array is rewritten in place.
        if (Settings.intKeys.contains(name)) {
            data = ValueConverter.encodeInt((Integer) data);
        }
        for (int i = 0; i < moreData.length; i += 2) {
            if (Settings.intKeys.contains(moreData[i])) {
                moreData[i + 1] = ValueConverter.encodeInt((Integer) moreData[i + 1]);
            }
        }
        putPrefixed("si.", name, data, moreData);
    }

    public static void flushPending() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || pendingWrites.size() <= 0) {
            return;
        }
        // The map is swapped out before the update, so writes queued while the request is in
        // flight go into the new map and are sent by the next flush. While nobody is signed in,
        // pending writes stay queued.
        Map pendingToFlush = pendingWrites;
        pendingWrites = new HashMap();
        userDocRef(user.getUid()).update(pendingToFlush);
    }

    private static DocumentReference userDocRef(String uid) {
        return FirebaseFirestore.getInstance().collection("users").document(uid);
    }

    private static void saveUserData(FirebaseUser user, AccountActivity activity,
                                     BackgroundTask loader, Map userData) {
        HistoryReader reader = (HistoryReader) loader;
        if (!reader.hasFailed()) {
            // set replaces the whole document with the gathered data. On success the sign-in flow
            // restarts through StartupFlow, and a failed write goes to handleSyncError just as a
            // failed HistoryReader does.
            userDocRef(user.getUid()).set(userData).addOnSuccessListener(v -> onSaveSuccess(activity, v)).addOnFailureListener(e -> onSaveFailure(activity, e));
        } else {
            handleSyncError(activity, reader.getError());
        }
    }

    private static void onSaveSuccess(AccountActivity activity, Void v) {
        StartupFlow.getInstance().onSignInRetry(activity);
    }

    private static void onSaveFailure(AccountActivity activity, Exception e) {
        handleSyncError(activity, e);
    }

    private static void handleSyncError(AccountActivity activity, Exception error) {
        // The error is kept on the activity, and a signed-in user is signed out, with AuthHelper
        // notified once sign-out completes.
        activity.setPendingError(error);
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            AuthHelper helper = AuthHelper.getInstance();
            helper.signOut(activity).addOnCompleteListener(task -> onErrorSignedOut(activity, task));
        }
    }

    private static void onErrorSignedOut(AccountActivity activity, Task task) {
        AuthHelper.getInstance().onSignedOut(activity);
    }

    private static void onPurchaseSyncDone(StartupFlow flow, Activity activity, BackgroundTask loader, Boolean data) {
        flow.onUserDocLoaded(activity);
    }

    private static void onUserDocLoaded(Context context, StartupFlow flow, Activity activity, Task task) {
        Map cloud = null;
        Map compatibility = null;
        Map tutorial = null;
        // A failed read or a null snapshot skips all restoring. A document that does not exist
        // still goes through the restore calls, but with null settings, tutorial and data maps.
        if (task.isSuccessful()) {
            DocumentSnapshot doc = (DocumentSnapshot) task.getResult();
            if (doc != null) {
                if (doc.exists()) {
                    cloud = doc.getData();
                    if (cloud != null) {
                        migrate(cloud);
                        compatibility = (Map) cloud.get("si");
                        tutorial = (Map) cloud.get("tu");
                        cloud = (Map) cloud.get("db");
                    }
                }
                Settings.importSettings(context, compatibility);
                TutorialStep.restoreAll(context, tutorial);
                new HistoryWriter(context, (loader, data) -> onTutorialSyncDone(flow, activity, loader, (Boolean) data), cloud).execute();
                // Returning here means the flow is notified only from the HistoryWriter callback,
                // once that task has finished.
                return;
            }
        }
        flow.onUserDocLoaded(activity);
    }

    private static void onTutorialSyncDone(StartupFlow flow, Activity activity, BackgroundTask loader, Boolean data) {
        flow.onUserDocLoaded(activity);
    }

}
