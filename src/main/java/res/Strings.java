/*
 * Holds three string resource ids from R as static int fields.
 */
package res;

public abstract class Strings {
	public static int audioError = R.string.audioError;
	public static int audioUnavailable = R.string.audioUnavailable;
	public static int kanaRowTitle = R.string.kanaRowTitle;
}
