/*
 * Binds the study list screen on top of a drawer-screen base binding. The constructor resolves
 * twelve views, and each bindings pass wires the action button to onAccountClick and the floating
 * action button to onHomeClick on the current StudyListPresenter. setStudyViewModel and
 * invalidateAll mark bits in a dirty mask and schedule a pass. That pass takes the mask under a
 * lock and applies listeners reused between passes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import app.res.StringIds;
import jp.co.garnorio.nihongo.tango.screen.study.StudyListPresenter;

public class StudyBinding extends DrawerScreenBaseBinding {
  /**
   * Slots 3 to 11 come from ids; slots 0 to 2 (the drawer, the action button and the floating
   * action button) are found by tag.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    // view id -> index in the mapped bindings array
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(StringIds.coordinator, 3);
    sViewsWithIds.put(StringIds.recyclerView, 4);
    sViewsWithIds.put(StringIds.appBarLayout, 5);
    sViewsWithIds.put(StringIds.toolbar, 6);
    sViewsWithIds.put(StringIds.titleText, 7);
    sViewsWithIds.put(StringIds.progressBar, 8);
    sViewsWithIds.put(StringIds.bottomAppBar, 9);
    sViewsWithIds.put(StringIds.frameLayout, 10);
    sViewsWithIds.put(StringIds.navigationView, 11);
  }

  /**
   * Cached listener for actionButton, created on first need and retargeted at later passes.
   */
  private StudyNavClickListener mStudyViewModelAnkiDroidNotInstalledAndroidxDatabindingViewDataBindingSafeUnboxTYInterfaceAccountNavClickExtension;

  private StudyItemClickListener mStudyViewModelOnHomeClickAndroidViewViewOnClickListener;

  // fields
  private long mDirtyFlags = -1L;

  public StudyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }
  private StudyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Twelve views fill slots 0 to 11, passed in the base constructor's parameter order rather
    // than slot order; the DrawerLayout comes from slot 0.
    super(bindingComponent, root, 0
        , (Button) bindings[1]
        , (CoordinatorLayout) bindings[3]
        , (AppBarLayout) bindings[5]
        , (BottomAppBar) bindings[9]
        , (FrameLayout) bindings[10]
        , (DrawerLayout) bindings[0]
        , (FloatingActionButton) bindings[2]
        , (NavigationView) bindings[11]
        , (RecyclerView) bindings[4]
        , (TextView) bindings[7]
        , (Toolbar) bindings[6]
        , (ProgressBar) bindings[8]
        );
    // Removes the lookup tags from the three views resolved by tag, now that the fields hold them.
    this.actionButton.setTag(null);
    this.drawer.setTag(null);
    this.fab.setTag(null);
    setRootTag(root);
    // Sets bit 0x4 so the first pass runs even before a presenter is supplied.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and reset in one locked step; a bit that setStudyViewModel sets afterwards stays
    // for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    StudyListPresenter studyViewModel = this.mStudyViewModel;
    app.binding.StudyBinding.StudyNavClickListener studyViewModelAnkiDroidNotInstalledAndroidxDatabindingViewDataBindingSafeUnboxTYInterfaceAccountNavClickExtension = null;
    app.binding.StudyBinding.StudyItemClickListener studyViewModelOnHomeClickAndroidViewViewOnClickListener = null;

    // 0x6 covers 0x2 from setStudyViewModel and 0x4 from invalidateAll; for example, a mask of 0x2
    // gives 0x2 & 0x6 = 2, so the block runs.
    if ((dirtyFlags & 0x6L) != 0) {

      // A null presenter leaves both locals null, which removes the click listeners from both
      // buttons below.
      if (studyViewModel != null) {
        // read studyViewModel::onAccountClick
        studyViewModelAnkiDroidNotInstalledAndroidxDatabindingViewDataBindingSafeUnboxTYInterfaceAccountNavClickExtension = (((mStudyViewModelAnkiDroidNotInstalledAndroidxDatabindingViewDataBindingSafeUnboxTYInterfaceAccountNavClickExtension == null) ? (mStudyViewModelAnkiDroidNotInstalledAndroidxDatabindingViewDataBindingSafeUnboxTYInterfaceAccountNavClickExtension = new StudyNavClickListener()) : mStudyViewModelAnkiDroidNotInstalledAndroidxDatabindingViewDataBindingSafeUnboxTYInterfaceAccountNavClickExtension).setTarget(studyViewModel));
        // read studyViewModel::onHomeClick
        studyViewModelOnHomeClickAndroidViewViewOnClickListener = (((mStudyViewModelOnHomeClickAndroidViewViewOnClickListener == null) ? (mStudyViewModelOnHomeClickAndroidViewViewOnClickListener = new StudyItemClickListener()) : mStudyViewModelOnHomeClickAndroidViewViewOnClickListener).setTarget(studyViewModel));
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // actionButton reaches onAccountClick and fab reaches onHomeClick, and each receives the
      // clicked view.
      this.actionButton.setOnClickListener(studyViewModelAnkiDroidNotInstalledAndroidxDatabindingViewDataBindingSafeUnboxTYInterfaceAccountNavClickExtension);
      this.fab.setOnClickListener(studyViewModelOnHomeClickAndroidViewViewOnClickListener);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) return true;
    }
    return false;
  }

  /**
   * Sets the variable value for studyViewModel
   * @param studyViewModel the variable value to set
   */
  @Override
  public void setStudyViewModel(StudyListPresenter studyViewModel) {
    // The inherited field is assigned before the dirty bit, so the scheduled pass reads the new
    // presenter.
    this.mStudyViewModel = studyViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  /**
   * Upon calling this, the UI will later be updated to reflect any latest changes. Binding
   * changes trigger the update. If a change has been made, this update will take place before, up
   * until the next frame.
   */
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites the mask with 0x4 alone; that bit lies inside the 0x6 mask, so a full pass
      // follows.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  public static class StudyItemClickListener implements android.view.View.OnClickListener{
    private StudyListPresenter value;
    /**
     * Yields null for a null target so setOnClickListener receives null and the button loses its
     * listener.
     */
    public StudyItemClickListener setTarget(StudyListPresenter value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      this.value.onHomeClick(arg0); 
    }
  }
  public static class StudyNavClickListener implements android.view.View.OnClickListener{
    private StudyListPresenter value;
    public StudyNavClickListener setTarget(StudyListPresenter value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the click to onAccountClick on the presenter stored last.
      this.value.onAccountClick(arg0); 
    }
  }
}
