/*
 * Holds two layout ids from R as static int fields.
 */
package res;

public abstract class Layouts {
	public static int kanaItem = R.layout.kana_item;
	public static int activityKana = R.layout.activity_kana;
}
