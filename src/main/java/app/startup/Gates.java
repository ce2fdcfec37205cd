/*
 * Static gate checks: one always passes, and the other passes only when the stored plan variant is
 * 0, so it fails while the variant is unset.
 */
package app.startup;

import android.content.Context;

public abstract class Gates {
    public static boolean isAvailable(Context context) {
        return true;
    }

    public static boolean isPlanVariantZero(Context context) {
        return Settings.getPlanVariant(context) == 0;
    }
}
