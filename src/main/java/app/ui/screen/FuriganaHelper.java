/*
 * Pushes two display flags from Gates into FuriganaTextView instances. applyFuriganaVisibility
 * gates them per view by a range ID, and applyFuriganaStyle hands them, with the current AppLocale
 * locale, to a FuriganaTextView helper starting at a root view.
 */
package app.ui.screen;

import android.content.Context;
import android.view.View;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

import app.startup.AppLocale;
import app.startup.Gates;

public abstract class FuriganaHelper {

    /**
     * rangeIdが40以上なら1つ目、50以上なら2つ目以降のTextViewに設定を適用し、それ以外は無効にする
     */
    public static void applyFuriganaVisibility(Context context, int rangeId, FuriganaTextView textView1, FuriganaTextView textView2, FuriganaTextView textView3, FuriganaTextView textView4, FuriganaTextView textView5) {
        // Both flags are read once and shared; each view receives them ANDed with its own
        // threshold test, so a view below its threshold gets false for both.
        boolean isHiraganaFuriganaEnabled = Gates.isAvailable(context);
        boolean isPunctuationLineBreakEnabled = Gates.isPlanVariantZero(context);

        boolean visible1 = rangeId >= 40;
        textView1.setFuriganaOptions(
                visible1 && isHiraganaFuriganaEnabled,
                visible1 && isPunctuationLineBreakEnabled);

        // Example: rangeId 45 enables the flags only for textView1, rangeId 50 or more enables
        // them for all five, and 39 disables all.
        boolean visible2 = rangeId >= 50;
        textView2.setFuriganaOptions(
                visible2 && isHiraganaFuriganaEnabled,
                visible2 && isPunctuationLineBreakEnabled);

        boolean visible3 = rangeId >= 50;
        textView3.setFuriganaOptions(
                visible3 && isHiraganaFuriganaEnabled,
                visible3 && isPunctuationLineBreakEnabled);

        boolean visible4 = rangeId >= 50;
        textView4.setFuriganaOptions(
                visible4 && isHiraganaFuriganaEnabled,
                visible4 && isPunctuationLineBreakEnabled);

        boolean visible5 = rangeId >= 50;
        textView5.setFuriganaOptions(
                visible5 && isHiraganaFuriganaEnabled,
                visible5 && isPunctuationLineBreakEnabled);
    }

    /**
     * rootViewに現在のロケールと設定を適用する
     */
    public static void applyFuriganaStyle(Context context, View rootView) {
        // Uses the same two Gates calls, in the same argument order, as applyFuriganaVisibility.
        FuriganaTextView.applyLocaleRecursive(
                rootView,
                AppLocale.getLocale(),
                Gates.isAvailable(context),
                Gates.isPlanVariantZero(context));
    }

}
