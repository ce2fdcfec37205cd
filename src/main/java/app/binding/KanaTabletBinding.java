/*
 * Binds the tablet kana layout. Apart from the listener class names, it differs from the phone
 * binding only in mapping an end guideline, so its slots shift and the array has thirteen entries.
 * The constructor resolves the views, and each bindings pass attaches four cached listeners that
 * point at the current KanaController. setViewModel and invalidateAll drive those passes through a
 * dirty-bit mask guarded by this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.res.StringIds;
import jp.co.garnorio.nihongo.tango.screen.gojuon.kana.KanaController;

public class KanaTabletBinding extends GojuonBaseBinding {
  /**
   * Slots 5 and 6 hold the two guidelines, which pushes the app bar, toolbar, title, tab layouts
   * and list to slots 7 through 12.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    // view id -> index in the mapped bindings array
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(StringIds.guidelineStart, 5);
    sViewsWithIds.put(StringIds.guidelineEnd, 6);
    sViewsWithIds.put(StringIds.appBarLayout, 7);
    sViewsWithIds.put(StringIds.toolbar, 8);
    sViewsWithIds.put(StringIds.titleText, 9);
    sViewsWithIds.put(StringIds.secondTabLayout, 10);
    sViewsWithIds.put(StringIds.tabLayout, 11);
    sViewsWithIds.put(StringIds.recyclerView, 12);
  }

  /**
   * Held across passes so each rebind only retargets the existing listener instead of creating a
   * new one.
   */
  private FirstKanaTabletClickListener mViewModelOnNextPageClickAndroidViewViewOnClickListener;

  private SecondKanaTabletClickListener mViewModelOnPreviousPageClickAndroidViewViewOnClickListener;

  private ThirdKanaTabletClickListener mViewModelOnPrevClickAndroidViewViewOnClickListener;

  private FourthKanaTabletClickListener mViewModelOnNextClickAndroidViewViewOnClickListener;

  // fields
  private long mDirtyFlags = -1L;

  public KanaTabletBinding(DataBindingComponent bindingComponent, View root) {
    // Thirteen slots: the root at 0, the buttons at 1 to 4, and the eight id-mapped views at 5 to
    // 12.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }
  private KanaTabletBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Both guidelines are non-null here, unlike in the phone binding; secondTabLayout reads slot
    // 10 and tabLayout slot 11, matching the id table.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (AppBarLayout) bindings[7]
        , (Guideline) bindings[5]
        , (Guideline) bindings[6]
        , (TabLayout) bindings[11]
        , (TabLayout) bindings[10]
        , (Button) bindings[1]
        , (RecyclerView) bindings[12]
        , (Button) bindings[2]
        , (Button) bindings[3]
        , (Button) bindings[4]
        , (TextView) bindings[9]
        , (Toolbar) bindings[8]
        );
    // The root and the buttons are the views missing from the id table; their lookup tags are
    // cleared once the fields hold them.
    this.rootLayout.setTag(null);
    this.firstButton.setTag(null);
    this.secondButton.setTag(null);
    this.thirdButton.setTag(null);
    this.fourthButton.setTag(null);
    setRootTag(root);
    // Starts with bit 0x2 so the first pass runs and installs listeners, or null listeners while
    // no controller is set.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking the mask and zeroing it in one locked step means bits set afterwards by another
    // thread survive for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    KanaController viewModel = this.viewModel;
    app.binding.KanaTabletBinding.FirstKanaTabletClickListener viewModelOnNextPageClickAndroidViewViewOnClickListener = null;
    app.binding.KanaTabletBinding.SecondKanaTabletClickListener viewModelOnPreviousPageClickAndroidViewViewOnClickListener = null;
    app.binding.KanaTabletBinding.ThirdKanaTabletClickListener viewModelOnPrevClickAndroidViewViewOnClickListener = null;
    app.binding.KanaTabletBinding.FourthKanaTabletClickListener viewModelOnNextClickAndroidViewViewOnClickListener = null;

    // Either bit passes: after setViewModel the mask holds 0x1 and 0x1 & 0x3 = 1; after
    // invalidateAll it holds 0x2 and 0x2 & 0x3 = 2.
    if ((dirtyFlags & 0x3L) != 0) {

      // Each expression creates the cached listener if it is still null, retargets it and keeps
      // the result of setTarget, which is the listener itself for a non-null controller.
      if (viewModel != null) {
        // read viewModel::onNextPageClick
        viewModelOnNextPageClickAndroidViewViewOnClickListener = (((mViewModelOnNextPageClickAndroidViewViewOnClickListener == null) ? (mViewModelOnNextPageClickAndroidViewViewOnClickListener = new FirstKanaTabletClickListener()) : mViewModelOnNextPageClickAndroidViewViewOnClickListener).setTarget(viewModel));
        // read viewModel::onPreviousPageClick
        viewModelOnPreviousPageClickAndroidViewViewOnClickListener = (((mViewModelOnPreviousPageClickAndroidViewViewOnClickListener == null) ? (mViewModelOnPreviousPageClickAndroidViewViewOnClickListener = new SecondKanaTabletClickListener()) : mViewModelOnPreviousPageClickAndroidViewViewOnClickListener).setTarget(viewModel));
        // read viewModel::onPrevClick
        viewModelOnPrevClickAndroidViewViewOnClickListener = (((mViewModelOnPrevClickAndroidViewViewOnClickListener == null) ? (mViewModelOnPrevClickAndroidViewViewOnClickListener = new ThirdKanaTabletClickListener()) : mViewModelOnPrevClickAndroidViewViewOnClickListener).setTarget(viewModel));
        // read viewModel::onNextClick
        viewModelOnNextClickAndroidViewViewOnClickListener = (((mViewModelOnNextClickAndroidViewViewOnClickListener == null) ? (mViewModelOnNextClickAndroidViewViewOnClickListener = new FourthKanaTabletClickListener()) : mViewModelOnNextClickAndroidViewViewOnClickListener).setTarget(viewModel));
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // firstButton gets the onPrevClick listener, secondButton onNextClick, thirdButton
      // onPreviousPageClick and fourthButton onNextPageClick; a null local removes that button's
      // listener.
      this.firstButton.setOnClickListener(viewModelOnPrevClickAndroidViewViewOnClickListener);
      this.secondButton.setOnClickListener(viewModelOnNextClickAndroidViewViewOnClickListener);
      this.thirdButton.setOnClickListener(viewModelOnPreviousPageClickAndroidViewViewOnClickListener);
      this.fourthButton.setOnClickListener(viewModelOnNextPageClickAndroidViewViewOnClickListener);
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
   * Sets the variable value for viewModel
   * @param viewModel the variable value to set
   */
  @Override
  public void setViewModel(KanaController viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // ORs in 0x1 so bits already pending, such as 0x2 from invalidateAll, are kept.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    // Only schedules a pass; the listeners change when executeBindings runs, not when this call
    // returns.
    super.requestRebind();
  }

  /**
   * Upon calling this, the UI will later be updated to reflect any latest changes. Binding
   * changes trigger the update. If a change has been made, this update will take place before, up
   * until the next frame.
   */
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment drops any pending 0x1 bit, which does not change the outcome because the
      // 0x3 mask treats both bits the same.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public static class FirstKanaTabletClickListener implements android.view.View.OnClickListener{
    private KanaController value;
    /**
     * Stores the target even when it is null but returns null then, so the result can be passed to
     * setOnClickListener directly.
     */
    public FirstKanaTabletClickListener setTarget(KanaController value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      // Delegates to the controller held at click time, which a later setTarget may have replaced.
      this.value.onNextPageClick(arg0); 
    }
  }
  public static class SecondKanaTabletClickListener implements android.view.View.OnClickListener{
    private KanaController value;
    public SecondKanaTabletClickListener setTarget(KanaController value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      this.value.onPreviousPageClick(arg0); 
    }
  }
  public static class ThirdKanaTabletClickListener implements android.view.View.OnClickListener{
    private KanaController value;
    public ThirdKanaTabletClickListener setTarget(KanaController value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      this.value.onPrevClick(arg0); 
    }
  }
  public static class FourthKanaTabletClickListener implements android.view.View.OnClickListener{
    private KanaController value;
    public FourthKanaTabletClickListener setTarget(KanaController value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      this.value.onNextClick(arg0); 
    }
  }
}
