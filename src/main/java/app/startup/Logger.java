/*
 * Writes errors to the Android log under a tag derived from the source, which may be a Class, a
 * String or any object, with "anonymous" used for empty names. Debug calls resolve the tag but
 * discard the message.
 */
package app.startup;

import android.util.Log;

public abstract class Logger {
    public static void logError(Object source, String message) {
        String tag = getTag(source);
        Log.e(tag, message);
    }

    // Debug output is disabled; only the tag is still resolved.
    public static void logDebug(Object source, String message) {
        getTag(source);
    }

    public static void logErrorWithThrowable(Object source, String message, Throwable throwable) {
        String tag = getTag(source);
        Log.e(tag, message, throwable);
    }

    /**
     * An anonymous class has an empty simple name and so gets "anonymous". A null source reaches
     * getClass() and throws NullPointerException.
     */
    private static String getTag(Object source) {
        if (source instanceof Class) {
            return ((Class) source).getSimpleName().isEmpty() ? "anonymous" : ((Class) source).getSimpleName();
        } else {
            return source instanceof String ? (((String) source).isEmpty() ? "anonymous" : (String) source) : source.getClass().getSimpleName().isEmpty() ? "anonymous" : source.getClass().getSimpleName();
        }
    }
}
