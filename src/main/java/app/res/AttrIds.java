package app.res;

public abstract class AttrIds {
	public static int attr_7f01001f = 2130771999;
	public static int attr_7f010020 = 2130772000;
	public static int attr_7f010030 = 2130772016;
	public static int attr_7f010031 = 2130772017;
	public static int attr_7f010032 = 2130772018;
	public static int attr_7f010033 = 2130772019;
}
