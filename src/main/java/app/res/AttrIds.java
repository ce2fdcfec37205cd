/*
 * Holds integer resource ids in public static fields: six as fixed literals, then four animation
 * ids copied from R.anim when the class initializes.
 */
package app.res;

public abstract class AttrIds {
	public static int attr_7f01001f = 2130771999;
	public static int attr_7f010020 = 2130772000;
	public static int attr_7f010030 = 2130772016;
	public static int attr_7f010031 = 2130772017;
	public static int attr_7f010032 = 2130772018;
	public static int attr_7f010033 = 2130772019;
	public static int card_in = R.anim.card_in;
	public static int card_out = R.anim.card_out;
	public static int side_in = R.anim.side_in;
	public static int side_out = R.anim.side_out;
}
