package app.res;

public abstract class RawIds {
	public static int raw_7f100000 = 2131755008;
	public static int raw_7f100002 = 2131755010;
	public static int raw_7f100003 = 2131755011;
	public static int raw_7f100004 = 2131755012;
	public static int raw_7f100005 = 2131755013;
	public static int raw_7f100007 = 2131755015;
}
