/*
 * Argument guards that throw at once on failure. The non-null checks return the object they were
 * given, so a call can wrap an expression.
 */
package app.util;

import java.util.Locale;

public abstract class Checks {
    public static void requireTrue(boolean initialCheck, String template, Object... params) {
        if (!initialCheck) {
            // The message is formatted with the default locale, unlike requireNonNullWithFormat,
            // which uses Locale.US.
            throw new IllegalArgumentException(String.format(template, params));
        }
    }

    public static Object requireNonNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public static Object requireNonNullWithMessage(Object object,
                                                   Object message) {
        if (object == null) {
            // String.valueOf turns a null message into the text "null".
            throw new NullPointerException(String.valueOf(message));
        }
        return object;
    }

    public static Object requireNonNullWithFormat(Object object,
                                                  String template, Object... params) {
        if (object == null) {
            throw new NullPointerException(String.format(Locale.US, template, params));
        }
        return object;
    }
}
