/*
 * Holds dimension resource ids, five as literals and four copied from R.dimen.
 */
package app.res;

public abstract class DimenIds {
	public static int dimen_7f07005d = 2131165277;
	public static int dimen_7f07009f = 2131165343;
	public static int dimen_7f070344 = 2131166020;
	public static int dimen_7f070347 = 2131166023;
	public static int dimen_7f07036a = 2131166058;
	/**
	 * Copied from R.dimen when the class initializes; because the field is not final it is not a
	 * constant expression and cannot be a switch case label.
	 */
	public static int TUTORIAL_OFFSET = R.dimen.TUTORIAL_OFFSET;
	public static int bannerCradleOffset = R.dimen.bannerCradleOffset;
	public static int tutorial_margin = R.dimen.tutorial_margin;
	public static int tutorial_padding = R.dimen.tutorial_padding;
}
