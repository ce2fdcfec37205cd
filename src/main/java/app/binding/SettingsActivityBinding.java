/*
 * Binds the settings layout, whose root is a drawer layout, connecting a SettingsPresenter to two
 * buttons. Views are gathered into a fourteen-slot array and passed to the base class in its
 * parameter order. setSettingsHandler stores the presenter, raises bit 0x2 and requests a rebind.
 * executeBindings snapshots and clears the flags. When bit 0x2 or the full-rebind bit 0x4 is set,
 * it attaches listeners that call onResetClick and onTutorialResetClick, or removes them if the
 * presenter is null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.res.StringIds;
import jp.co.garnorio.nihongo.tango.screen.settings.SettingsPresenter;

public class SettingsActivityBinding extends SettingsBaseBinding {

	/**
	 * Slots 0 to 2 (the drawer root and the two buttons) are not in this map; they are located
	 * through binding tags. The coordinator layout is an ordinary id-mapped view in slot 3.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(StringIds.coordinatorLayout, 3);
		sViewsWithIds.put(StringIds.settingsScrollView, 4);
		sViewsWithIds.put(StringIds.settingsSpace, 5);
		sViewsWithIds.put(StringIds.resetLayout, 6);
		sViewsWithIds.put(StringIds.resetText, 7);
		sViewsWithIds.put(StringIds.tutorialResetLayout, 8);
		sViewsWithIds.put(StringIds.tutorialResetText, 9);
		sViewsWithIds.put(StringIds.appBar, 10);
		sViewsWithIds.put(StringIds.toolbar, 11);
		sViewsWithIds.put(StringIds.toolbarTitle, 12);
		sViewsWithIds.put(StringIds.navigationView, 13);
	}
	// listeners
	private app.binding.SettingsActivityBinding.SettingsFirstClickListener mActivityClickListener;
	/**
	 * Both listeners are reused across rebinds; setValue only replaces the presenter they call.
	 */
	private app.binding.SettingsActivityBinding.SettingsSecondClickListener mNavClickListener;
	// runtime flags: 0x2 = handler changed, 0x4 = full rebind
	private long mDirtyFlags = -1L;
	/**
	 * Forwards clicks to onResetClick. executeBindings attaches this listener to saveButton.
	 */
	public static class SettingsFirstClickListener implements android.view.View.OnClickListener{
		private SettingsPresenter value;
		@Override
		public void onClick(android.view.View arg0) {
			value.onResetClick(arg0);
		}

		/**
		 * Returns null when the presenter is null, so setOnClickListener removes the button's
		 * listener.
		 */
		public app.binding.SettingsActivityBinding.SettingsFirstClickListener setValue(SettingsPresenter value) {
			this.value = value;
			return value == null ? null : this;
		}
	}
	/**
	 * Forwards clicks to onTutorialResetClick. executeBindings attaches this listener to
	 * resetButton.
	 */
	public static class SettingsSecondClickListener implements android.view.View.OnClickListener{
		private SettingsPresenter value;
		@Override
		public void onClick(android.view.View arg0) {
			value.onTutorialResetClick(arg0);
		}

		public app.binding.SettingsActivityBinding.SettingsSecondClickListener setValue(SettingsPresenter value) {
			this.value = value;
			return value == null ? null : this;
		}
	}
	
	public SettingsActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		// Fourteen slots cover indices 0 to 13; the id map above fills 3 to 13.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
	}
	private SettingsActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 0, passed in the sixth position, is the DrawerLayout root. The CoordinatorLayout in
		// the first position is a child found by id.
		super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            , (com.google.android.material.appbar.AppBarLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[1]
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[7]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.Space) bindings[5]
            , (com.google.android.material.navigation.NavigationView) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.Button) bindings[2]
            , (jp.co.garnorio.nihongo.util.FuriganaTextView) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            );
		// Clears the binding tags on the three tagged views after mapping.
		this.saveButton.setTag(null);
		this.drawerLayout.setTag(null);
		this.resetButton.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	public void invalidateAll() {
		synchronized(this) {
				// Uses bit 0x4 for a full rebind. Bit 0x1 is never raised in this class, which is
				// why executeBindings tests the mask 0x6.
				mDirtyFlags = 0x4l;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// True from construction, when the flags are -1, until the first executeBindings pass
			// zeroes them.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setSettingsHandler(SettingsPresenter SettingsHandler) {
		this.settingsHandler = SettingsHandler;
		synchronized(this) {
			mDirtyFlags |= 0x2l;
		}
		// Property id 2 goes to observers; the dirty bit for this change is 0x2.
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// The snapshot and the reset share one lock, so a presenter set during a pass raises
			// new bits and gets another pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		jp.co.garnorio.nihongo.tango.screen.settings.SettingsPresenter settingsHandler = this.settingsHandler;
		app.binding.SettingsActivityBinding.SettingsFirstClickListener activityClickListener = null;
		app.binding.SettingsActivityBinding.SettingsSecondClickListener NavClickListener = null;

		// Example: setSettingsHandler(p) leaves the flags at 0x2, and 0x2 & 0x6 is 0x2, so both
		// listeners are built around p. With flags 0x4 and no presenter yet, both locals stay
		// null.
		if ((dirtyFlags & 0x6l) != 0) {

				if (settingsHandler != null) {
					// read settingsHandler::onResetClick
					activityClickListener = (((mActivityClickListener == null) ? (mActivityClickListener = new app.binding.SettingsActivityBinding.SettingsFirstClickListener()) : mActivityClickListener).setValue(settingsHandler));
					// read settingsHandler::onTutorialResetClick
					NavClickListener = (((mNavClickListener == null) ? (mNavClickListener = new app.binding.SettingsActivityBinding.SettingsSecondClickListener()) : mNavClickListener).setValue(settingsHandler));
				}
		}
		if ((dirtyFlags & 0x6l) != 0) {

			// saveButton receives the listener that calls onResetClick, and resetButton the one
			// that calls onTutorialResetClick; the local variable names do not follow this
			// pairing.
			this.saveButton.setOnClickListener(activityClickListener);
			this.resetButton.setOnClickListener(NavClickListener);
		}
	}
}
