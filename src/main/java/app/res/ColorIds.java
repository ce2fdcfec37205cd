/*
 * Holds color resource ids, five as literals and two from R.color, in non-final fields that any
 * code can reassign.
 */
package app.res;

public abstract class ColorIds {
	public static int color_7f060036 = 2131099702;
	public static int color_7f06003d = 2131099709;
	public static int color_7f060040 = 2131099712;
	public static int color_7f060042 = 2131099714;
	public static int color_7f060043 = 2131099715;
	public static int colorDisabled = R.color.colorDisabled;
	public static int colorEnabled = R.color.colorEnabled;
}
