/*
 * Holds layout resource ids, plus hosts, which reads an array id from R.array.
 */
package app.res;

public abstract class LayoutIds {
	public static int layout_7f030000 = 2130903040;
	public static int activity_item_list = R.layout.activity_item_list;
	public static int hosts = R.array.hosts;
	public static int fragment_base_word_list = R.layout.fragment_base_word_list;
}
