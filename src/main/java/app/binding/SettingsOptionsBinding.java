/*
 * Binds an options layout of three titled check box groups that has no variables: it only locates
 * the views and hands them to the base class. The root ScrollView comes from its binding tag, and
 * the other seventeen views come from the id map. The dirty-flag word exists only so the binding
 * reports pending work until its first pass, after which executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.res.StringIds;

public class SettingsOptionsBinding extends OptionsBaseBinding {

	/**
	 * Every slot from 1 to 17 is filled from this map. Only slot 0, the root ScrollView, is found
	 * through its binding tag.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(StringIds.contentGuideline, 1);
		sViewsWithIds.put(StringIds.firstGroupTitle, 2);
		sViewsWithIds.put(StringIds.firstGroupCheckBox, 3);
		sViewsWithIds.put(StringIds.secondGroupTitle, 4);
		sViewsWithIds.put(StringIds.secondGroupCheckBoxOne, 5);
		sViewsWithIds.put(StringIds.secondGroupCheckBoxTwo, 6);
		sViewsWithIds.put(StringIds.secondGroupCheckBoxThree, 7);
		sViewsWithIds.put(StringIds.thirdGroupTitle, 8);
		sViewsWithIds.put(StringIds.thirdGroupCheckBoxOne, 9);
		sViewsWithIds.put(StringIds.thirdGroupCheckBoxTwo, 10);
		sViewsWithIds.put(StringIds.thirdGroupCheckBoxThree, 11);
		sViewsWithIds.put(StringIds.thirdGroupCheckBoxFour, 12);
		sViewsWithIds.put(StringIds.thirdGroupCheckBoxFive, 13);
		sViewsWithIds.put(StringIds.thirdGroupCheckBoxSix, 14);
		sViewsWithIds.put(StringIds.thirdGroupCheckBoxSeven, 15);
		sViewsWithIds.put(StringIds.thirdGroupCheckBoxEight, 16);
		sViewsWithIds.put(StringIds.thirdGroupCheckBoxNine, 17);
	}
	// views
	private final android.widget.ScrollView mboundView0;
	// runtime flags: 0x1 = full rebind
	private long mDirtyFlags = -1L;
	
	public SettingsOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		// Eighteen slots hold the root plus the seventeen id-mapped views.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
	}
	private SettingsOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the base constructor's parameter order, not slot order; for example,
		// slot 3 comes first and slot 1 fifth. Any change to either side must keep the two orders
		// in step.
		super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[2]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.CheckBox) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.CheckBox) bindings[9]
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[8]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.CheckBox) bindings[5]
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[4]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.CheckBox) bindings[16]
            );
		// The root is kept in a private field so its binding tag can be cleared; the base class
		// receives no reference to it.
		this.mboundView0 = (android.widget.ScrollView) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	public void invalidateAll() {
		synchronized(this) {
				// A full rebind is the only state this class tracks, so invalidateAll simply sets
				// bit 0x1.
				mDirtyFlags = 0x1l;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// The flags start at -1, so this returns true until executeBindings has run once.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		// nothing is bound, only the flags are cleared
		synchronized(this) {
			// Zeroing under the lock is what makes hasPendingBindings return false after the first
			// pass.
			mDirtyFlags = 0;
		}
	}
}
