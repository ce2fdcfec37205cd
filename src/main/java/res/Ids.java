/*
 * Exposes view ids from R as static int fields so other code can reach them through this class.
 */
package res;

public abstract class Ids {
	public static int actionButton = R.id.actionButton;
	public static int image = R.id.image;
	public static int kanaText = R.id.kanaText;
	public static int loadingBar = R.id.loadingBar;
	public static int meaningText = R.id.meaningText;
	public static int playButton = R.id.playButton;
	public static int romajiText = R.id.romajiText;
}
