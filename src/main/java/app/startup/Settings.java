/*
 * Wraps one SharedPreferences file as static typed getters and setters for app options, each bound
 * to a short fixed key with its own default. Every single-value and grouped setter first hands the
 * key and value to CloudSync.putSettings and then writes the same pair locally through one editor
 * and apply(), while getters only read the local file. Beyond plain flags it keeps a plan (keys
 * "0" and "1"), a target date (keys "G", "H", "I") and a few timestamps, and derives display text
 * from them. migrateLegacyKeys renames old "keyN" entries, and exportSettings and importSettings
 * turn the file into a map and back, encoding the int keys as strings on the way out and decoding
 * them on the way in.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.convert.ValueConverter;
import app.res.ViewIds;
import base.BaseActivity;

/**
 * Has only static members and no instance state; every accessor opens the same named preferences
 * file from the passed Context on each call instead of caching it.
 */
public abstract class Settings {

    // Keys whose int values are exported and imported as encoded strings
    static final List<String> intKeys = Arrays.asList(
            "r",
            "0",
            "1",
            "10",
            "o",
            "p",
            "G",
            "H",
            "I"
    );

    /**
     * Order matters: a legacy key's position in this list, not the number in its name, decides its
     * new key, and the list skips some numbers, so "key1" is index 0 while "key23" is index 19.
     * Reordering or inserting entries would send existing values to different keys on migration.
     */
    private static final List<String> legacyKeys = Arrays.asList("key1","key2","key3","key4","key5","key6","key7","key8","key9","key10","key11","key12","key13","key14","key15","key16","key17","key18","key19","key23","key24","key25","key26","key27","key28","key29","key30","key31","key32","key33","key34","key35","key36","key37","key38","key39","key40","key41","key42","key43","key44","key45","key46","key47","key48","key49","key50","key51","key57","key58","key59","key62","key63","key64","key65","key66","key73","key75","key76","key77","key79","key80","key81","key82","key83","key86");

    public static boolean isOptionC(Context context) {
        return getBoolean(context, "C", true);
    }

    // Logs the event only when the stored version is lower than the given one
    public static synchronized void logEventOnce(BaseActivity activity, String eventName, int version) {
        // Key "o" holds the highest version already logged; when it is absent the default 0 lets
        // any positive version log once. Example: stored 2 and called with 3, the event is logged
        // and 3 stored; a repeat call with 3 finds 3 < 3 false and does nothing.
        int storedVersion = getInt(activity, "o", 0);
        // The method is synchronized on the class, and putInt's apply() updates the in-memory
        // value before returning, so a second caller in this process reads the new version rather
        // than logging the same event again.
        if (storedVersion < version) {
            activity.logEvent(eventName, null);
            putInt(activity, "o", version);
        }
    }

    public static boolean isOption8(Context context) {
        // Locale.equals compares language, country and variant, so this matches only a locale that
        // is exactly Japanese with no country; when it matches the option reads false whatever is
        // stored.
        return !AppLocale.getLocale().equals(Locale.JAPANESE) && getBoolean(context, "8", true);
    }

    public static void clearAll(Context context) {
        // Removes every local entry in one apply(); unlike the setters it makes no CloudSync call.
        context.getSharedPreferences("file1", 0).edit().clear().apply();
    }

    /**
     * Like the other private getters, returns def only when the key is absent; SharedPreferences
     * throws ClassCastException if the key holds a value of another type.
     */
    private static int getInt(Context context, String key, int def) {
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        return prefs.getInt(key, def);
    }

    public static void setFloatOption2(Context context, float value) {
        putFloat(context, "2", value);
    }

    public static boolean isOptionE(Context context) {
        return getBoolean(context, "E", true);
    }

    public static void setOptionLowerQ(Context context, boolean value) {
        putBoolean(context, "q", value);
    }

    public static long getLongOptionM(Context context) {
        return getLong(context, "m", 0L);
    }

    public static void setOption14(Context context, boolean value) {
        putBoolean(context, "14", value);
    }

    public static int getCounter(Context context) {
        return getInt(context, "r", 0);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // The cloud copy is handed over before the local write; apply() changes the in-memory
        // preferences at once and writes to disk in the background, so a read right after this
        // call already sees the value.
        CloudSync.putSettings(key, value);
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static long getLong(Context context, String key, long def) {
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        return prefs.getLong(key, def);
    }

    /**
     * Stores the current wall-clock time in epoch milliseconds; getTimestampS returns 0 until this
     * has run once.
     */
    public static void saveTimestampS(Context context) {
        putLong(context, "s", System.currentTimeMillis());
    }

    public static boolean isOptionJ(Context context) {
        return getBoolean(context, "J", true);
    }

    public static void saveTimestamp16(Context context) {
        putLong(context, "16", System.currentTimeMillis());
    }

    public static boolean isOptionLowerA(Context context) {
        return getBoolean(context, "a", true);
    }

    private static void putFloat(Context context, String key, float value) {
        CloudSync.putSettings(key, value);
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static boolean isOptionS(Context context) {
        return getBoolean(context, "S", true);
    }

    private static void putInt(Context context, String key, int value) {
        CloudSync.putSettings(key, value);
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static boolean isOption7(Context context) {
        return getBoolean(context, "7", true);
    }

    public static void setOptionLowerU(Context context, boolean value) {
        putBoolean(context, "u", value);
    }

    public static String getGoal(Context context) {
        return getString(context, "F", "");
    }

    public static void setLongOptionM(Context context, long value) {
        putLong(context, "m", value);
    }

    public static boolean isOptionM(Context context) {
        return getBoolean(context, "M", true);
    }

    private static void putLong(Context context, String key, long value) {
        CloudSync.putSettings(key, value);
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static boolean isOptionLowerD(Context context) {
        return getBoolean(context, "d", true);
    }

    public static void setOption7(Context context, boolean value) {
        putBoolean(context, "7", value);
    }

    public static boolean isOptionV(Context context) {
        return getBoolean(context, "V", true);
    }

    public static void setGoal(BaseActivity activity, String goal) {
        // Comparing with the stored goal first means saving the same text again neither reaches
        // CloudSync nor logs SetGoal a second time.
        if (!getGoal(activity).equals(goal)) {
            putString(activity, "F", goal);
            activity.logEvent("SetGoal", null);
        }
    }

    public static boolean isOption4(Context context) {
        return getBoolean(context, "4", true);
    }

    public static void setOption12(Context context, boolean value) {
        putBoolean(context, "12", value);
    }

    public static boolean isOptionQ(Context context) {
        return getBoolean(context, "Q", true);
    }

    public static void setOption11(Context context, boolean value) {
        putBoolean(context, "11", value);
    }

    public static boolean isOptionLowerH(Context context) {
        return getBoolean(context, "h", true);
    }

    public static void setOption4(Context context, boolean value) {
        putBoolean(context, "4", value);
    }

    public static boolean isOptionZ(Context context) {
        return getBoolean(context, "Z", true);
    }

    public static void setOptionLowerV(Context context, boolean value) {
        putBoolean(context, "v", value);
    }

    /**
     * Float defaults differ per key: 1.0 here, 5.0 for "3" and 3.0 for "2".
     */
    public static float getFloatOption13(Context context) {
        return getFloat(context, "13", 1.0f);
    }

    public static void setOptionLowerX(Context context, boolean value) {
        putBoolean(context, "x", value);
    }

    public static float getFloatOption3(Context context) {
        return getFloat(context, "3", 5.0f);
    }

    public static void setOptionLowerW(Context context, boolean value) {
        putBoolean(context, "w", value);
    }

    public static boolean isOptionO(Context context) {
        return getBoolean(context, "O", true);
    }

    public static void setFloatOption13(Context context, float value) {
        putFloat(context, "13", value);
    }

    public static boolean isOptionLowerF(Context context) {
        return getBoolean(context, "f", true);
    }

    public static void setFloatOption3(Context context, float value) {
        putFloat(context, "3", value);
    }

    public static boolean isOptionX(Context context) {
        return getBoolean(context, "X", true);
    }

    public static void setOptionLowerT(Context context, boolean value) {
        putBoolean(context, "t", value);
    }

    public static boolean isOptionP(Context context) {
        return getBoolean(context, "P", true);
    }

    public static void setIntOption10(Context context, int value) {
        putInt(context, "10", value);
    }

    public static boolean isOptionLowerG(Context context) {
        return getBoolean(context, "g", true);
    }

    public static void setOption15(Context context, boolean value) {
        putBoolean(context, "15", value);
    }

    public static void incrementCounter(Context context) {
        // Read then write: with no stored value the default 0 makes the first call store 1. The
        // new value goes through putInt, so it is also handed to CloudSync.
        putInt(context, "r", getCounter(context) + 1);
    }

    public static boolean isOptionY(Context context) {
        return getBoolean(context, "Y", true);
    }

    /**
     * Writes nine flags as one batch: all keys go to CloudSync in a single call, then one editor
     * collects every local put and a single apply() publishes them together, so a reader of these
     * preferences does not see only part of the group.
     */
    public static void setFirstOptionGroup(Context context,
                      boolean five,
                      boolean j,
                      boolean k,
                      boolean l,
                      boolean m,
                      boolean n,
                      boolean o,
                      boolean p,
                      boolean q) {
        CloudSync.putSettings("5", five,
                "J", j,
                "K", k,
                "L", l,
                "M", m,
                "N", n,
                "O", o,
                "P", p,
                "Q", q);
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("5", five);
        editor.putBoolean("J", j);
        editor.putBoolean("K", k);
        editor.putBoolean("L", l);
        editor.putBoolean("M", m);
        editor.putBoolean("N", n);
        editor.putBoolean("O", o);
        editor.putBoolean("P", p);
        editor.putBoolean("Q", q);
        editor.apply();
    }

    /**
     * Values show up under their new keys only after this runs; each matching "keyN" entry is
     * copied to the key that ValueConverter.encodeInt returns for its list index, and the old
     * entry is removed.
     */
    public static void migrateLegacyKeys(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);

        // Read ALL keys at once
        Map<String, ?> all = prefs.getAll();
        // All puts and removes go to the editor rather than to the map, so iterating all.keySet()
        // is not disturbed and the whole rename lands in the single apply() at the end.
        SharedPreferences.Editor editor = prefs.edit();

        for (String oldKey : all.keySet()) {
            // Try to match by name in key1..key86
            int index = legacyKeys.indexOf(oldKey);

            Logger.logDebug("settingInfo test", oldKey);

            // Keys not found in legacyKeys are left exactly as they are.
            if (index >= 0) {
                String newPrefName = ValueConverter.encodeInt(index);
                Object value = all.get(oldKey);

                Logger.logDebug("settingInfo test", "new key=" + newPrefName + " value=" + value);

                // Copy value from old key to new key, based on its type
                if (value instanceof Boolean) {
                    editor.putBoolean(newPrefName, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(newPrefName, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(newPrefName, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(newPrefName, (Float) value);
                } else if (value instanceof String) {
                    editor.putString(newPrefName, (String) value);
                }

                // Remove the old key anyway
                editor.remove(oldKey);
            }
        }

        // Commit once everything is done
        editor.apply();
    }


    /**
     * Package-private; returns a separate map whose int entries are replaced by encoded strings,
     * the form importSettings decodes for the same keys.
     */
    static Map<String,Object> exportSettings(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("file1", 0);

        // Copy all entries so we can safely modify
        Map<String,Object> result = new HashMap<>(prefs.getAll());

        // Now convert all integer fields
        for (String key : intKeys) {
            // A key listed in intKeys but never set is absent, so get returns null and it stays
            // absent from the result.
            Object val = result.get(key);
            if (val != null) {
                // Each stored int becomes the string from ValueConverter.encodeInt; the int cases
                // in importSettings apply decodeInt to the same nine keys, so a key added to
                // intKeys must be added there too or it will not round-trip.
                String encoded = ValueConverter.encodeInt((Integer) val);
                result.put(key, encoded);
            }
        }
        return result;
    }

    /**
     * Same batch pattern as setFirstOptionGroup for sixteen other flags; key "7" belongs to no
     * group and is written only by setOption7.
     */
    public static void setSecondOptionGroup(Context context,
                         boolean six,
                         boolean eight,
                         boolean nine,
                         boolean A,
                         boolean B,
                         boolean C,
                         boolean D,
                         boolean E,
                         boolean a,
                         boolean b,
                         boolean c,
                         boolean d,
                         boolean e,
                         boolean f,
                         boolean g,
                         boolean h) {
        CloudSync.putSettings("6", six,
                "8", eight,
                "9", nine,
                "A", A,
                "B", B,
                "C", C,
                "D", D,
                "E", E,
                "a", a,
                "b", b,
                "c", c,
                "d", d,
                "e", e,
                "f", f,
                "g", g,
                "h", h);
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("6", six);
        editor.putBoolean("8", eight);
        editor.putBoolean("9", nine);
        editor.putBoolean("A", A);
        editor.putBoolean("B", B);
        editor.putBoolean("C", C);
        editor.putBoolean("D", D);
        editor.putBoolean("E", E);
        editor.putBoolean("a", a);
        editor.putBoolean("b", b);
        editor.putBoolean("c", c);
        editor.putBoolean("d", d);
        editor.putBoolean("e", e);
        editor.putBoolean("f", f);
        editor.putBoolean("g", g);
        editor.putBoolean("h", h);
        editor.apply();
    }

    /**
     * Converts the old int key "p" into two flags: value 2 turns options 14 and 15 on, any other
     * value turns both off, so a stored 1 makes both false. Once "p" is removed, later calls do
     * nothing.
     */
    public static void outputResources(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        // contains is checked first because getInt's default 0 could not tell an absent key from a
        // stored 0.
        if (prefs.contains("p")) {
            int key = getInt(context, "p", 0);
            boolean flag = key == 2;
            setOption14(context, flag);
            setOption15(context, flag);

            // Explicitly remove the old key from disk
            prefs.edit().remove("p").apply();
        }
    }

    public static boolean isOptionLowerT(Context context) {
        return getBoolean(context, "t", false);
    }

    private static void putString(Context context, String s, String value) {
        CloudSync.putSettings(s, value);
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(s, value);
        editor.apply();
    }

    public static float getFloatOption2(Context context) {
        return getFloat(context, "2", 3.0f);
    }

    public static int getIntOption10(Context context) {
        return getInt(context, "10", 40);
    }

    /**
     * Type and variant are written in one apply(), so getPlanCode, getPlanTitle and getPlanSummary
     * do not pair a new type with an old variant; the tracker is called afterwards, when the
     * in-memory values already hold the new plan.
     */
    public static void setPlan(Context context, int type, int variant) {
        CloudSync.putSettings("0", type, "1", variant);
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("0", type);
        editor.putInt("1", variant);
        editor.apply();
        AnalyticsTracker.trackTextbook(context);
    }

    public static boolean isOptionLowerQ(Context context) {
        return getBoolean(context, "q", false);
    }

    private static String getString(Context context, String key, String def) {
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        return prefs.getString(key, def);
    }

    /**
     * month must be a zero-based Calendar month, because getDate passes it straight to
     * Calendar.set and the default for "H" comes from Calendar's month field.
     */
    public static void setTargetDate(Context context, int year, int month, int day) {
        CloudSync.putSettings("G", year, "H", month, "I", day);
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("G", year);
        editor.putInt("H", month);
        editor.putInt("I", day);
        editor.apply();
    }

    public static boolean isOption5(Context context) {
        return getBoolean(context, "5", false);
    }

    /**
     * Pads each number to at least two digits and joins them: type 3 and variant 7 give "0307",
     * type 12 and variant 0 give "1200". With no plan stored both getters return -1, which "00"
     * formats as "-01", giving "-01-01".
     */
    public static String getPlanCode(Context context) {
        int h = getPlanType(context);
        int m = getPlanVariant(context);
        NumberFormat f = new DecimalFormat("00");
        String hh = f.format(h);
        String mm = f.format(m);
        return hh + mm;
    }

    public static void setThirdOptionGroup(Context context,
                         boolean R,
                         boolean S,
                         boolean T,
                         boolean U,
                         boolean V,
                         boolean W,
                         boolean X,
                         boolean Y,
                         boolean Z) {
        CloudSync.putSettings("R", R,
                "S", S,
                "T", T,
                "U", U,
                "V", V,
                "W", W,
                "X", X,
                "Y", Y,
                "Z", Z);
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("R", R);
        editor.putBoolean("S", S);
        editor.putBoolean("T", T);
        editor.putBoolean("U", U);
        editor.putBoolean("V", V);
        editor.putBoolean("W", W);
        editor.putBoolean("X", X);
        editor.putBoolean("Y", Y);
        editor.putBoolean("Z", Z);
        editor.apply();
    }

    public static boolean isOption6(Context context) {
        return getBoolean(context, "6", false);
    }

    public static int getPlanType(Context context) {
        return getInt(context, "0", -1);
    }

    public static boolean isOptionR(Context context) {
        return getBoolean(context, "R", false);
    }

    /**
     * Only three cases have text: type 0 with variant 0 or 1, and type 1 whatever its variant; any
     * other pair, including the -1 defaults, falls through to null, so callers must handle null.
     */
    public static String getPlanSummary(Context context) {
        int selection = getPlanType(context);
        Resources res = context.getResources();
        switch (selection) {
            case 0:
                selection = getPlanVariant(context);
                switch (selection) {
                    case 0:
                        return res.getString(ViewIds.planVariantZeroSummary);
                    case 1:
                        return res.getString(ViewIds.planVariantOneSummary);
                }
                break;
            case 1:
                return res.getString(ViewIds.planTypeOneSummary);
        }
        return null;
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        return prefs.getBoolean(key, def);
    }

    public static int getPlanVariant(Context context) {
        return getInt(context, "1", -1);
    }

    public static boolean isOptionB(Context context) {
        return getBoolean(context, "B", true);
    }

    /**
     * Uses the same type and variant branches as getPlanSummary, returning the matching title
     * resource or null.
     */
    public static String getPlanTitle(Context context) {
        int selection = getPlanType(context);
        Resources res = context.getResources();
        switch (selection) {
            case 0:
                selection = getPlanVariant(context);
                switch (selection) {
                    case 0:
                        return res.getString(ViewIds.planVariantZeroTitle);
                    case 1:
                        return res.getString(ViewIds.planVariantOneTitle);
                }
                break;
            case 1:
                return res.getString(ViewIds.planTypeOneTitle);
        }
        return null;
    }

    public static long getTimestampS(Context context) {
        return getLong(context, "s", 0L);
    }

    /**
     * Formats the stored or default target date in medium style using the app's locale from
     * AppLocale rather than the device default.
     */
    public static String getTargetDateText(Context context) {
        Date date = getDate(context);
        DateFormat df = DateFormat.getDateInstance(
                DateFormat.MEDIUM,
                AppLocale.getLocale());
        String s = df.format(date);
        return s;
    }

    public static long getTimestamp16(Context context) {
        return getLong(context, "16", 0L);
    }

    /**
     * Falls back to the day of month one month from today when "I" is unset, the same default
     * getDate uses.
     */
    public static int getTargetDay(Context context) {
        Calendar c = oneMonthFromNow();
        final int I = 5;
        int day = getInt(context, "I", c.get(I));
        return day;
    }

    /**
     * Year, month and day each fall back on their own to the calendar one month ahead, so a partly
     * stored date mixes saved and default fields. Calendar.set keeps the time of day from
     * getInstance, and the default lenient calendar rolls an out-of-range day over: month 1
     * (February) with day 30 in a non-leap year becomes March 2.
     */
    private static Date getDate(Context context) {
        Calendar c = oneMonthFromNow();
        // Field numbers 1, 2 and 5 are Calendar.YEAR, Calendar.MONTH and Calendar.DAY_OF_MONTH;
        // the local names match the preference keys.
        final int G = 1;
        int year = getInt(context, "G", c.get(G));
        final int H = 2;
        int month = getInt(context, "H", c.get(H));
        final int I = 5;
        int day = getInt(context, "I", c.get(I));
        c.set(year, month, day);
        return c.getTime();
    }

    public static long getTargetDateMillis(Context context) {
        return getDate(context).getTime();
    }

    /**
     * add(2, 1) adds one to Calendar.MONTH and clamps the day, so from January 31 the result is
     * the last day of February rather than a date in March.
     */
    private static Calendar oneMonthFromNow() {
        Calendar c = Calendar.getInstance();
        c.add(2, 1);
        return c;
    }

    public static int getTargetMonth(Context context) {
        return getInt(context, "H", oneMonthFromNow().get(2));
    }

    public static boolean isOptionK(Context context) {
        return getBoolean(context, "K", true);
    }

    /**
     * The default is the year one month ahead, so during December it is already the next year.
     */
    public static int getTargetYear(Context context) {
        return getInt(context, "G", oneMonthFromNow().get(Calendar.YEAR));
    }

    public static boolean isOptionLowerB(Context context) {
        return getBoolean(context, "b", true);
    }

    public static boolean isOption9(Context context) {
        return getBoolean(context, "9", true);
    }

    public static boolean isOptionT(Context context) {
        return getBoolean(context, "T", true);
    }

    public static boolean isOptionD(Context context) {
        return getBoolean(context, "D", true);
    }

    public static long getDailyTimeMillis(Context context) {
        long s = getLong(context, "n", 0L);
        // 0 marks the key as unset: the first call computes 3:00:00.000 today in the device time
        // zone and stores it, so every later call returns that same instant even on later days,
        // and a value computed after 3 AM is already in the past.
        if (s == 0L) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 3); // 3AM
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            s = calendar.getTimeInMillis();
            putLong(context, "n", s);
        }
        return s;
    }

    /**
     * Replaces the whole local file with data; in one editor clear() takes effect before the puts,
     * so keys absent from data are deleted and a null map leaves the file empty. Nothing is sent
     * to CloudSync here.
     */
    public static void importSettings(Context context, Map data) {
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        // Clear all existing keys
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();

        if (data != null) {
            for (Object entryObj : data.keySet()) {
                // Every key in data must be a String or this cast throws ClassCastException.
                String key = (String) entryObj;

                // Retrieve value and put into prefs
                switch (key) {
                    case "0":
                    case "1":
                    case "10":
                    case "r":
                    case "o":
                    case "p":
                    case "I":
                    case "G":
                    case "H":
                        // Each of these keys arrives as an encoded string and is decoded back to
                        // an int; a missing or null value writes nothing for that key.
                        String encodedValue = (String) data.get(key);
                        if (encodedValue != null) {
                            int coded = ValueConverter.decodeInt(encodedValue);
                            editor.putInt(key, coded);
                        }
                        break;
                    // These keys are skipped on import
                    case "k":
                    case "l":
                    case "z":
                        break;
                    default:
                        // Only Boolean, Long, Double and String values are written, and Double is
                        // narrowed to float, so for example 0.1 keeps only float precision; values
                        // of any other type are not written.
                        Object value = data.get(key);
                        if (value instanceof Boolean) {
                            editor.putBoolean(key, (Boolean) value);
                        } else if (value instanceof Long) {
                            editor.putLong(key, (Long) value);
                        } else if (value instanceof Double) {
                            editor.putFloat(key, ((Double) value).floatValue());
                        } else if (value instanceof String) {
                            editor.putString(key, (String) value);
                        }
                }
            }
        }
        // Apply all changes to local prefs
        editor.apply();
    }

    private static float getFloat(Context context, String key, float def) {
        SharedPreferences prefs = context.getSharedPreferences("file1", 0);
        return prefs.getFloat(key, def);
    }

    /**
     * Options 14 and 15 default to true, so they read as on until outputResources or a setter
     * stores false.
     */
    public static boolean isOption14(Context context) {
        return getBoolean(context, "14", true);
    }

    public static boolean isOptionN(Context context) {
        return getBoolean(context, "N", true);
    }

    public static boolean isOptionLowerU(Context context) {
        return getBoolean(context, "u", false);
    }

    public static boolean isOptionLowerE(Context context) {
        return getBoolean(context, "e", true);
    }

    public static boolean isOption12(Context context) {
        return getBoolean(context, "12", true);
    }

    public static boolean isOptionW(Context context) {
        return getBoolean(context, "W", true);
    }

    public static boolean isOption11(Context context) {
        return getBoolean(context, "11", true);
    }

    public static boolean isOptionA(Context context) {
        return getBoolean(context, "A", true);
    }

    public static boolean isOptionLowerV(Context context) {
        return getBoolean(context, "v", true);
    }

    public static boolean isOptionL(Context context) {
        return getBoolean(context, "L", true);
    }

    public static boolean isOptionLowerX(Context context) {
        return getBoolean(context, "x", true);
    }

    public static boolean isOptionLowerC(Context context) {
        return getBoolean(context, "c", true);
    }

    /**
     * Among the boolean getters, "t", "q", "u", "w", "5", "6" and "R" default to false; every
     * other boolean getter defaults to true.
     */
    public static boolean isOptionLowerW(Context context) {
        return getBoolean(context, "w", false);
    }

    public static boolean isOptionU(Context context) {
        return getBoolean(context, "U", true);
    }

    public static boolean isOption15(Context context) {
        return getBoolean(context, "15", true);
    }
}
