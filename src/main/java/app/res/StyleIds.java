package app.res;

public abstract class StyleIds {
	public static int style_7f110002 = 2131820546;
	public static int style_7f110003 = 2131820547;
	public static int style_7f110005 = 2131820549;
	public static int style_7f110006 = 2131820550;
	public static int style_7f110007 = 2131820551;
	public static int style_7f110008 = 2131820552;
}
