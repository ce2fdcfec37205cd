/*
 * Keeps, for each tutorial step, the time it was last shown, as a long in the "file3" preferences
 * under a key made of a prefix and an index. markShown writes the current time both to CloudSync
 * and locally, and getLastShown reads it back. The static helpers rewrite old long-prefix keys
 * into short prefixes, snapshot the store, replace it or wipe it. Each instance also holds a
 * config array: a key, then three direction names that are mapped to integer codes.
 */
package jp.co.garnorio.nihongo.tango.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

import app.startup.CloudSync;
import app.startup.Logger;

public class TutorialStep {

    public static void migrateKeys(Context context) {

        // 旧形式のキー（画面名＋番号）を短縮形の接頭辞に移行する
        SharedPreferences sp = context.getSharedPreferences("file3", 0);
        Map map = sp.getAll();
        SharedPreferences.Editor editor = sp.edit();
        Iterator iterator1 = map.keySet().iterator();
        while (iterator1.hasNext()) {
            String key = (String) iterator1.next();
            // The last character is taken as the index, so "Home3" becomes "h3". A key with a
            // two-digit index such as "Home12" gives the prefix "Home1", which matches no case and
            // keeps its name.
            String prefix = key.substring(0,key.length()-1);
            String value = key.substring(key.length()-1);
            switch (prefix) {
                case "Home":
                    prefix = "h";
                    break;
                case "List":
                    prefix = "l";
                    break;
                case "Study":
                    prefix = "a";
                    break;
                case "WordList":
                    prefix = "wl";
                    break;
                case "StudyHistory":
                    prefix = "sh";
                    break;
                case "Starting":
                    prefix = "st";
                    break;
                case "Settings":
                    prefix = "se";
                    break;
            }
            String newKey = prefix + value;
            // Every stored value must be a Long. Any other type throws here, and then nothing is
            // applied.
            long val = (long) map.get(key);
            Logger.logDebug("tutorial test", key + " newKey=" + newKey + " value=" + val);
            editor.remove(key);
            editor.putLong(newKey, val);
            // キー新旧直接リネームができないため、古いキーを削除し、新名称のキーで保存（新形式のキーはそのまま残る）
        }
        // All the removals and puts are staged in one editor, so they land together in a single
        // apply.
        editor.apply();
    }

    private final String prefix;
    private final int index;
    private final String[] config;

    /**
     * Unknown strings, "center" included, map to 5, so codes 1 to 4, 6 and 7 come only from the
     * six listed names.
     */
    private int toDirectionCode(String direction) {
        switch (direction) {
            case "top":
                return 1;
            case "bottom":
                return 2;
            case "left":
                return 3;
            case "right":
                return 4;
            case "top2":
                return 6;
            case "bottom2":
                return 7;
            default:
                return 5;
        }
    }

    public String getKey() {
        return config[0];
    }

    /**
     * config[1] to config[3] each hold a direction name, and config[0] is returned by getKey.
     */
    int getPlacement() {
        return toDirectionCode(config[1]);
    }

    int getAnchorSide() {
        return toDirectionCode(config[2]);
    }

    int getArrowSide() {
        return toDirectionCode(config[3]);
    }

    /** @noinspection rawtypes */
    public static Map getAllValues(Context context) {
        SharedPreferences sp = context.getSharedPreferences("file3", 0);
        Map map = sp.getAll();
        return map;
    }

    /** @noinspection rawtypes */
    public static void restoreAll(Context context, Map map) {
        SharedPreferences sp = context.getSharedPreferences("file3", 0);
        SharedPreferences.Editor editor = sp.edit();
        // Clearing first makes the map the whole new content; a null map leaves the store empty.
        editor.clear();
        if (map != null) {
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Each value must be a Long, as in migrateKeys.
                long value = (long) map.get(key);
                editor.putLong(key, value);
            }
        }
        editor.apply();
    }

    public static void clearAll(Context context) {
        // CloudSync is flushed before the local store is wiped.
        CloudSync.flushAll();
        SharedPreferences sp = context.getSharedPreferences("file3", 0);
        sp.edit().clear().apply();
    }

    TutorialStep(String prefix, int index, String[] config) {
        this.prefix = prefix;
        this.index = index;
        this.config = config;
    }

    void markShown(Context context) {
        String key = prefix + index;
        // One timestamp is used so the cloud copy and the local copy hold the same millisecond
        // value.
        long time = System.currentTimeMillis();
        CloudSync.putTutorialValues(key, time);
        SharedPreferences sp = context.getSharedPreferences("file3", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, time);
        editor.apply();
    }

    long getLastShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences("file3", 0);
        // Returns 0 when the step has never been shown.
        return sp.getLong(prefix + index, 0);
    }
}
