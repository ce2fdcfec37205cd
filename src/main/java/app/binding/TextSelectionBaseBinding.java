/*
 * Base binding for the text selection screen. It keeps final references to that layout's views,
 * among them two FuriganaTextView fields and a radio group with three options. It also holds a
 * TextSelectionPresenter that subclasses store through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import jp.co.garnorio.nihongo.tango.screen.textSelection.TextSelectionPresenter;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public abstract class TextSelectionBaseBinding extends ViewDataBinding {
  public final CoordinatorLayout coordinator;

  public final AppBarLayout appBar;

  public final FuriganaTextView furiganaText;

  public final DrawerLayout drawer;

  public final RadioButton primaryTextOption;

  public final RadioButton secondaryTextOption;

  public final RadioButton gojuonOption;

  public final NavigationView navigationView;

  public final RadioGroup radioGroup;

  public final Button cancelButton;

  public final Button confirmButton;

  public final FuriganaTextView translationText;

  public final TextView titleText;

  public final Toolbar toolbar;

  public final ProgressBar progressBar;

  /**
   * Held for subclasses, which set it in setViewModel.
   */
  protected TextSelectionPresenter viewModel;

  /**
   * Subclasses must pass views in this parameter order; swapping two arguments of the same type,
   * such as the radio buttons or the two buttons, still compiles but binds the wrong view to a
   * field.
   */
  protected TextSelectionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinator, AppBarLayout appBar, FuriganaTextView furiganaText,
      DrawerLayout drawer, RadioButton firstRadio, RadioButton secondRadio, RadioButton thirdRadio,
      NavigationView navigationView, RadioGroup radioGroup, Button leftButton, Button rightButton,
      FuriganaTextView translationText, TextView titleText, Toolbar toolbar,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.appBar = appBar;
    this.furiganaText = furiganaText;
    this.drawer = drawer;
    // Parameter names differ from the field names: firstRadio becomes primaryTextOption,
    // secondRadio becomes secondaryTextOption and thirdRadio becomes gojuonOption.
    this.primaryTextOption = firstRadio;
    this.secondaryTextOption = secondRadio;
    this.gojuonOption = thirdRadio;
    this.navigationView = navigationView;
    this.radioGroup = radioGroup;
    // leftButton is stored as cancelButton and rightButton as confirmButton.
    this.cancelButton = leftButton;
    this.confirmButton = rightButton;
    this.translationText = translationText;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(TextSelectionPresenter viewModel);
}
