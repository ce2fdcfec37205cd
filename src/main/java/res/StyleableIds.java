/*
 * Gives the CheckableMaterialButton attribute array and its android:checked index.
 */
package res;

public abstract class StyleableIds {
	public static int[] attrs = R.styleable.CheckableMaterialButton;
	public static int checked = R.styleable.CheckableMaterialButton_android_checked;
}
