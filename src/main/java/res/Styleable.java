/*
 * Gives the FuriganaTextView styleable attribute array and the index of each of its attributes
 * under plain names; every index constant points into that array.
 */
package res;

public abstract class Styleable {
	public static int[] FURIGANA_TEXT_VIEW = R.styleable.FuriganaTextView;
	public static int CELL_LAYOUT = R.styleable.FuriganaTextView_cellLayout;
	public static int JAPANESE = R.styleable.FuriganaTextView_japanese;
	public static int TEXT = R.styleable.FuriganaTextView_text;
	public static int PREVIEW_TEXT = R.styleable.FuriganaTextView_previewText;
	public static int MAX_RUN_LENGTH = R.styleable.FuriganaTextView_maxRunLength;
	public static int MAX_WIDTH = R.styleable.FuriganaTextView_maxWidth;
}
