/*
 * Holds six literal ids followed by six named fields that read sound and music ids from R.raw.
 */
package app.res;

public abstract class StyleIds {
	public static int style_7f110002 = 2131820546;
	public static int style_7f110003 = 2131820547;
	public static int style_7f110005 = 2131820549;
	public static int style_7f110006 = 2131820550;
	public static int style_7f110007 = 2131820551;
	public static int style_7f110008 = 2131820552;
	/**
	 * Each R.raw value is copied once when the class initializes, so reassigning this field later
	 * leaves R unchanged.
	 */
	public static int BACKGROUND_MUSIC = R.raw.background_music;
	public static int SOUND_0_FIRST = R.raw.sound_0_first;
	public static int SOUND_0_SECOND = R.raw.sound_0_second;
	public static int SOUND_1_FIRST = R.raw.sound_1_first;
	public static int SOUND_1_SECOND = R.raw.sound_1_second;
	public static int openingSound = R.raw.opening_sound;
}
