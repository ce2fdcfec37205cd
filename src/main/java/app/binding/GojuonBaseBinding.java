/*
 * Shared view-binding base for the kana screen layouts. It holds final references to the layout's
 * views and a KanaController. The concrete subclasses map the inflated views, store the controller
 * through setViewModel and wire the button clicks during their bindings pass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import jp.co.garnorio.nihongo.tango.screen.gojuon.kana.KanaController;

public abstract class GojuonBaseBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final AppBarLayout appBarLayout;

  public final Guideline guidelineStart;

  /**
   * Can be null: the phone binding passes null because its layout maps no view for it, so code
   * that uses it must check.
   */
  public final Guideline guidelineEnd;

  public final TabLayout tabLayout;

  public final TabLayout secondTabLayout;

  public final Button firstButton;

  public final RecyclerView recyclerView;

  public final Button secondButton;

  public final Button thirdButton;

  public final Button fourthButton;

  public final TextView titleText;

  public final Toolbar toolbar;

  /**
   * Written by a subclass setViewModel and read at each bindings pass; in the shown subclasses a
   * null value leaves the four buttons without click listeners.
   */
  protected KanaController viewModel;

  protected GojuonBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppBarLayout appBarLayout, Guideline guidelineStart,
      Guideline guidelineEnd, TabLayout tabLayout, TabLayout secondTabLayout, Button firstButton,
      RecyclerView recyclerView, Button secondButton, Button thirdButton, Button fourthButton,
      TextView titleText, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.appBarLayout = appBarLayout;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.tabLayout = tabLayout;
    this.secondTabLayout = secondTabLayout;
    this.firstButton = firstButton;
    this.recyclerView = recyclerView;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  /**
   * An implementation stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setViewModel(KanaController viewModel);
}
