/*
 * Holds six literal ids, and every named field reads a quantity-string id from R.plurals.
 */
package app.res;

public abstract class RawIds {
	public static int raw_7f100000 = 2131755008;
	public static int raw_7f100002 = 2131755010;
	public static int raw_7f100003 = 2131755011;
	public static int raw_7f100004 = 2131755012;
	public static int raw_7f100005 = 2131755013;
	public static int raw_7f100007 = 2131755015;
	public static int COUNT_QUANTITY = R.plurals.COUNT_QUANTITY;
	public static int DAYS_LEFT = R.plurals.DAYS_LEFT;
	/**
	 * The field name differs from the resource it reads, R.plurals.word_count.
	 */
	public static int WORD_QUANTITY = R.plurals.word_count;
	public static int hours = R.plurals.hours;
	public static int itemCountPlural = R.plurals.item_count;
	public static int minutes = R.plurals.minutes;
	public static int seconds = R.plurals.seconds;
}
