/*
 * Abstract binding base that holds four check boxes and one furigana text view as public final
 * fields, set once by a subclass constructor; it has no dirty flags and no binding logic of its
 * own.
 */
package app.binding;

import android.view.View;

public abstract class CheckBoxOptionsBindingBase extends androidx.databinding.ViewDataBinding {

	public final android.widget.CheckBox checkBoxOne;
	public final jp.co.garnorio.nihongo.util.FuriganaTextView descriptionText;
	public final android.widget.CheckBox checkBoxTwo;
	public final android.widget.CheckBox checkBoxThree;
	public final android.widget.CheckBox checkBoxFour;


	/**
	 * Subclasses pass views by position. Four parameters share the CheckBox type, so a swapped
	 * argument still compiles and quietly wires the wrong box to a field.
	 */
	protected CheckBoxOptionsBindingBase(Object bindingComponent,
	                                     View root,
	                                     int localFieldCount,
	                                     android.widget.CheckBox checkBoxOne,
	                                     jp.co.garnorio.nihongo.util.FuriganaTextView descriptionText,
	                                     android.widget.CheckBox checkBoxTwo,
	                                     android.widget.CheckBox checkBoxThree,
	                                     android.widget.CheckBox checkBoxFour) {
		super(bindingComponent, root, localFieldCount);
		this.checkBoxOne = checkBoxOne;
		this.descriptionText = descriptionText;
		this.checkBoxTwo = checkBoxTwo;
		this.checkBoxThree = checkBoxThree;
		this.checkBoxFour = checkBoxFour;
	}
}
