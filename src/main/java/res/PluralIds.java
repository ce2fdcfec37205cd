/*
 * Holds one plurals resource id from R as a static field.
 */
package res;

public abstract class PluralIds {
	public static int word_count = R.plurals.word_count;
}
