/*
 * Turns a second count into a duration string made of hour, minute and second parts, each taken
 * from a plural resource and separated by single spaces, with zero parts left out. The other two
 * entry points truncate toward zero and delegate to durationSec, which reuses one static builder,
 * so calls are expected from one thread at a time.
 */
package app.startup;

import android.content.Context;
import android.content.res.Resources;

import app.res.RawIds;

public abstract class DurationFormatter {

    private static final StringBuilder sharedBuilder = new StringBuilder();

    public static String durationFromMills(Context context, long millis) {
        return durationSec(context, (int) (millis / 1000));
    }

    public static String durationFromSec(Context context, float sec) {
        return durationSec(context, (int) sec);
    }

    public static String durationSec(Context context, int sec) {
        Resources res = context.getResources();

        // For example, 3725 s gives minutes 62 and hours 1, then minutes 2 and sec 5, so all three
        // parts are appended.
        int minutes = sec / 60;
        int hours = minutes / 60;
        minutes %= 60;
        sec %= 60;

        StringBuilder out = sharedBuilder;
        out.setLength(0);

        if (hours > 0) {
            out.append(res.getQuantityString(RawIds.hours, hours, hours));
        }

        if (minutes > 0) {
            if (out.length() > 0) out.append(' ');
            out.append(res.getQuantityString(RawIds.minutes, minutes, minutes));
        }

        if (sec > 0) {
            if (out.length() > 0) out.append(' ');
            out.append(res.getQuantityString(RawIds.seconds, sec, sec));
        }

        // Zero or negative input appends no part, so the zero-seconds string is returned.
        if (out.length() == 0) {
            out.append(res.getQuantityString(RawIds.seconds, 0, 0));
        }

        return out.toString();
    }
}
