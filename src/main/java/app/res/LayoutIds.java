package app.res;

public abstract class LayoutIds {
	public static int layout_7f030000 = 2130903040;
}
