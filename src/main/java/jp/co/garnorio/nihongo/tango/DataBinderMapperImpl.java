/*
 * Maps a layout resource id and the tag on an inflated root view to the binding class for that
 * layout variant, for the AndroidX data binding framework. A static table turns each of 31
 * resource ids into a local case number from 1 to 31. getDataBinder switches on that number, then
 * compares the view's tag with the tag strings of that layout's variants (plain, land, w900dp) to
 * choose which binding to build. Ids not in the table give null, while a known id with a missing
 * or unmatched tag throws. collectDependencies names one more mapper to consult, and the array
 * overload only checks the first view's tag before returning null.
 */
package jp.co.garnorio.nihongo.tango;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.res.DrawableIds;

import app.binding.AccountBindingImpl;
import app.binding.AnkiCardBinding;
import app.binding.AnkiCardBinding2;
import app.binding.AnkiCardFullBinding;
import app.binding.BottomAppBarGuidelineBinding;
import app.binding.BottomAppBarSimpleBinding;
import app.binding.BottomBarBindingImpl;
import app.binding.CheckBoxPairBinding;
import app.binding.CheckBoxScrollBinding;
import app.binding.CheckBoxScrollBinding2;
import app.binding.DrawerAppBarBinding;
import app.binding.DrawerGuidelineBinding;
import app.binding.DrawerToolbarBindingImpl;
import app.binding.ExampleItemBindingImpl;
import app.binding.FeedbackBinding;
import app.binding.FeedbackBottomBarBinding;
import app.binding.FeedbackOnWordBinding;
import app.binding.FeedbackOnWordBindingImpl;
import app.binding.FeedbackSimpleBinding;
import app.binding.GojuonBinding2;
import app.binding.HistoryHomeBinding;
import app.binding.HistoryHomeLargeBinding;
import app.binding.HomeAltBindingImpl;
import app.binding.HomeBindingImpl;
import app.binding.ItemListBinding;
import app.binding.KanaFragmentBinding;
import app.binding.KanaTabletBinding;
import app.binding.MainBinding;
import app.binding.OpeningBindingImpl;
import app.binding.PlayerControlsBinding;
import app.binding.QuestionBinding;
import app.binding.QuestionFullBinding;
import app.binding.ReviewItemBinding;
import app.binding.SettingsActivityBinding;
import app.binding.SettingsOptionsBinding;
import app.binding.SimpleAppBarBinding;
import app.binding.StartingAnkiCardBinding;
import app.binding.StartingQuestionBindingImpl;
import app.binding.StartingQuestionLandscapeBindingImpl;
import app.binding.StoreBindingImpl;
import app.binding.StudyBinding;
import app.binding.TextSelectionBindingImpl;
import app.binding.WordDetailBinding;
import app.binding.WordListBinding;
import app.binding.WordSummaryBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers start at 1 and run without gaps to 31. They cannot start at 0 because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not one of these
   * layouts". Adding a layout needs the next free number, a matching put in the static block and a
   * case in the switch.
   */
  private static final int LAYOUT_ACTIVITYACCOUNT = 1;
  private static final int LAYOUT_ACTIVITYANKICARD = 2;
  private static final int LAYOUT_ACTIVITYDICTIONARY = 3;
  private static final int LAYOUT_ACTIVITYFEEDBACK = 4;
  private static final int LAYOUT_ACTIVITYFEEDBACKONQUESTION = 5;
  private static final int LAYOUT_ACTIVITYFEEDBACKONWORD = 6;
  private static final int LAYOUT_ACTIVITYGOJUON = 7;
  private static final int LAYOUT_ACTIVITYHOME = 8;
  private static final int LAYOUT_ACTIVITYITEM = 9;
  private static final int LAYOUT_ACTIVITYKANA = 10;
  private static final int LAYOUT_ACTIVITYOPENING = 11;
  private static final int LAYOUT_ACTIVITYPRIVACYPOLICY = 12;
  private static final int LAYOUT_ACTIVITYQUESTION = 13;
  private static final int LAYOUT_ACTIVITYSEARCHRESULTLIST = 14;
  private static final int LAYOUT_ACTIVITYSETTINGS = 15;
  private static final int LAYOUT_ACTIVITYSTARTINGANKICARD = 16;
  private static final int LAYOUT_ACTIVITYSTARTINGQUESTION = 17;
  private static final int LAYOUT_ACTIVITYSTORE = 18;
  private static final int LAYOUT_ACTIVITYSTUDYHISTORY = 19;
  private static final int LAYOUT_ACTIVITYSTUDYLIST = 20;
  private static final int LAYOUT_ACTIVITYTEXTSELECTION = 21;
  private static final int LAYOUT_ACTIVITYWORDLIST = 22;
  private static final int LAYOUT_DIALOGAUDIOOUTPUT = 23;
  private static final int LAYOUT_DIALOGPLAYSPEED = 24;
  private static final int LAYOUT_DIALOGQUESTIONFILTER = 25;
  private static final int LAYOUT_DIALOGWORDFILTER = 26;
  private static final int LAYOUT_DIALOGWORDOUTPUT = 27;
  private static final int LAYOUT_FRAGMENTBASEWORDLIST = 28;
  private static final int LAYOUT_FRAGMENTITEMLIST = 29;
  private static final int LAYOUT_FRAGMENTQUESTIONRESULT = 30;
  private static final int LAYOUT_FRAGMENTWORD = 31;

  /**
   * Maps a resource id to its case number. The initial capacity of 31 equals the number of entries
   * put below, so the array does not need to grow. It is filled once in the static initializer and
   * only read with get afterwards.
   */
  private static final SparseIntArray layoutIds=new SparseIntArray(31);

  static {
    // Each resource id is a key and its case number is the value. A repeated key would make the
    // later put overwrite the earlier one, so the ids must be distinct for every case to stay
    // reachable.
    layoutIds.put(DrawableIds.activity_account, LAYOUT_ACTIVITYACCOUNT);
    layoutIds.put(DrawableIds.activity_anki_card, LAYOUT_ACTIVITYANKICARD);
    layoutIds.put(DrawableIds.activity_dictionary, LAYOUT_ACTIVITYDICTIONARY);
    layoutIds.put(DrawableIds.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    layoutIds.put(DrawableIds.activity_feedback_on_question, LAYOUT_ACTIVITYFEEDBACKONQUESTION);
    layoutIds.put(DrawableIds.activity_feedback_on_word, LAYOUT_ACTIVITYFEEDBACKONWORD);
    layoutIds.put(DrawableIds.activity_gojuon, LAYOUT_ACTIVITYGOJUON);
    layoutIds.put(DrawableIds.activity_home, LAYOUT_ACTIVITYHOME);
    layoutIds.put(DrawableIds.activity_item, LAYOUT_ACTIVITYITEM);
    layoutIds.put(DrawableIds.activity_kana, LAYOUT_ACTIVITYKANA);
    layoutIds.put(DrawableIds.activity_opening, LAYOUT_ACTIVITYOPENING);
    layoutIds.put(DrawableIds.activity_privacy_policy, LAYOUT_ACTIVITYPRIVACYPOLICY);
    layoutIds.put(DrawableIds.activity_question, LAYOUT_ACTIVITYQUESTION);
    layoutIds.put(DrawableIds.activity_search_result_list, LAYOUT_ACTIVITYSEARCHRESULTLIST);
    layoutIds.put(DrawableIds.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    layoutIds.put(DrawableIds.activity_starting_anki_card, LAYOUT_ACTIVITYSTARTINGANKICARD);
    layoutIds.put(DrawableIds.activity_starting_question, LAYOUT_ACTIVITYSTARTINGQUESTION);
    layoutIds.put(DrawableIds.activity_store, LAYOUT_ACTIVITYSTORE);
    layoutIds.put(DrawableIds.activity_study_history, LAYOUT_ACTIVITYSTUDYHISTORY);
    layoutIds.put(DrawableIds.activity_study_list, LAYOUT_ACTIVITYSTUDYLIST);
    layoutIds.put(DrawableIds.activity_text_selection, LAYOUT_ACTIVITYTEXTSELECTION);
    layoutIds.put(DrawableIds.activity_word_list, LAYOUT_ACTIVITYWORDLIST);
    layoutIds.put(DrawableIds.dialog_audio_output, LAYOUT_DIALOGAUDIOOUTPUT);
    layoutIds.put(DrawableIds.dialog_play_speed, LAYOUT_DIALOGPLAYSPEED);
    layoutIds.put(DrawableIds.dialog_question_filter, LAYOUT_DIALOGQUESTIONFILTER);
    layoutIds.put(DrawableIds.dialog_word_filter, LAYOUT_DIALOGWORDFILTER);
    layoutIds.put(DrawableIds.dialog_word_output, LAYOUT_DIALOGWORDOUTPUT);
    layoutIds.put(DrawableIds.fragment_base_word_list, LAYOUT_FRAGMENTBASEWORDLIST);
    layoutIds.put(DrawableIds.fragment_item_list, LAYOUT_FRAGMENTITEMLIST);
    layoutIds.put(DrawableIds.fragment_question_result, LAYOUT_FRAGMENTQUESTIONRESULT);
    layoutIds.put(DrawableIds.fragment_word, LAYOUT_FRAGMENTWORD);
  }

  /**
   * Returns the other mappers the data binding framework should consult as well. Here that is a
   * single new instance of the base adapters mapper from the data binding library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Picks the binding for a single root view. The case number from layoutIds selects a switch
   * branch, and inside it the tag, whose text names a layout folder such as layout or layout-land,
   * decides the concrete class. For example, a layoutId equal to DrawableIds.activity_home gives
   * case 8. A tag of layout-land/activity_home_0 then returns a HomeAltBindingImpl, while
   * layout/activity_home_0 returns a HomeBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent, so any id not put in the static block
    // yields 0 here.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only known ids go on. For 0, control skips to the final return null without reading the
    // view, so an untagged view is accepted in that case.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout without a tag cannot be matched to a variant. It fails at once with a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws IllegalArgumentException carrying the
      // received tag, so no case falls through to the next. The string literal is the receiver of
      // equals, so a tag that is not a String matches nothing and ends in that case's throw.
      // Within a case the literals are distinct, so at most one branch matches and their order
      // does not change the result.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNT: {
          if ("layout/activity_account_0".equals(tag)) {
            return new AccountBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_account is invalid. Received: " + tag);
        }
        // Two variants: the default folder gives AnkiCardBinding and the landscape folder gives
        // AnkiCardFullBinding. Any other tag, for example layout-w900dp/activity_anki_card_0,
        // reaches the throw.
        case  LAYOUT_ACTIVITYANKICARD: {
          if ("layout/activity_anki_card_0".equals(tag)) {
            return new AnkiCardBinding(mapper, view);
          }
          if ("layout-land/activity_anki_card_0".equals(tag)) {
            return new AnkiCardFullBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_anki_card is invalid. Received: " + tag);
        }
        // The wide-screen variant is tested before the default one. Since exactly one literal can
        // equal the tag, this order has no effect on which binding is returned.
        case  LAYOUT_ACTIVITYDICTIONARY: {
          if ("layout-w900dp/activity_dictionary_0".equals(tag)) {
            return new DrawerGuidelineBinding(mapper, view);
          }
          if ("layout/activity_dictionary_0".equals(tag)) {
            return new DrawerAppBarBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_dictionary is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new FeedbackBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACKONQUESTION: {
          if ("layout/activity_feedback_on_question_0".equals(tag)) {
            return new FeedbackBottomBarBinding(mapper, view);
          }
          if ("layout-land/activity_feedback_on_question_0".equals(tag)) {
            return new FeedbackSimpleBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback_on_question is invalid. Received: " + tag);
        }
        // The default folder maps to FeedbackOnWordBinding and the landscape folder maps to
        // FeedbackOnWordBindingImpl. The two classes are tied to different variants and cannot be
        // swapped.
        case  LAYOUT_ACTIVITYFEEDBACKONWORD: {
          if ("layout/activity_feedback_on_word_0".equals(tag)) {
            return new FeedbackOnWordBinding(mapper, view);
          }
          if ("layout-land/activity_feedback_on_word_0".equals(tag)) {
            return new FeedbackOnWordBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback_on_word is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGOJUON: {
          if ("layout/activity_gojuon_0".equals(tag)) {
            return new GojuonBinding2(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_gojuon is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout-land/activity_home_0".equals(tag)) {
            return new HomeAltBindingImpl(mapper, view);
          }
          if ("layout/activity_home_0".equals(tag)) {
            return new HomeBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYITEM: {
          if ("layout/activity_item_0".equals(tag)) {
            return new SimpleAppBarBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKANA: {
          if ("layout/activity_kana_0".equals(tag)) {
            return new KanaFragmentBinding(mapper, view);
          }
          if ("layout-land/activity_kana_0".equals(tag)) {
            return new KanaTabletBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_kana is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPENING: {
          if ("layout/activity_opening_0".equals(tag)) {
            return new OpeningBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_opening is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIVACYPOLICY: {
          if ("layout/activity_privacy_policy_0".equals(tag)) {
            return new DrawerToolbarBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUESTION: {
          if ("layout/activity_question_0".equals(tag)) {
            return new QuestionBinding(mapper, view);
          }
          if ("layout-land/activity_question_0".equals(tag)) {
            return new QuestionFullBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_question is invalid. Received: " + tag);
        }
        // As with activity_dictionary, the w900dp tag is checked first. A tag for a landscape
        // folder matches neither literal and throws.
        case  LAYOUT_ACTIVITYSEARCHRESULTLIST: {
          if ("layout-w900dp/activity_search_result_list_0".equals(tag)) {
            return new BottomAppBarGuidelineBinding(mapper, view);
          }
          if ("layout/activity_search_result_list_0".equals(tag)) {
            return new BottomAppBarSimpleBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_result_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new SettingsActivityBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARTINGANKICARD: {
          if ("layout/activity_starting_anki_card_0".equals(tag)) {
            return new StartingAnkiCardBinding(mapper, view);
          }
          if ("layout-land/activity_starting_anki_card_0".equals(tag)) {
            return new AnkiCardBinding2(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_starting_anki_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARTINGQUESTION: {
          if ("layout/activity_starting_question_0".equals(tag)) {
            return new StartingQuestionBindingImpl(mapper, view);
          }
          if ("layout-land/activity_starting_question_0".equals(tag)) {
            return new StartingQuestionLandscapeBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_starting_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTORE: {
          if ("layout/activity_store_0".equals(tag)) {
            return new StoreBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDYHISTORY: {
          if ("layout/activity_study_history_0".equals(tag)) {
            return new HistoryHomeBinding(mapper, view);
          }
          if ("layout-land/activity_study_history_0".equals(tag)) {
            return new HistoryHomeLargeBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_study_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDYLIST: {
          if ("layout/activity_study_list_0".equals(tag)) {
            return new StudyBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_study_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEXTSELECTION: {
          if ("layout/activity_text_selection_0".equals(tag)) {
            return new TextSelectionBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORDLIST: {
          if ("layout-w900dp/activity_word_list_0".equals(tag)) {
            return new MainBinding(mapper, view);
          }
          if ("layout/activity_word_list_0".equals(tag)) {
            return new BottomBarBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_word_list is invalid. Received: " + tag);
        }
        // The dialog layouts from here to dialog_word_output each have only the default variant,
        // so a tag naming any qualified folder throws.
        case  LAYOUT_DIALOGAUDIOOUTPUT: {
          if ("layout/dialog_audio_output_0".equals(tag)) {
            return new CheckBoxPairBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for dialog_audio_output is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPLAYSPEED: {
          if ("layout/dialog_play_speed_0".equals(tag)) {
            return new PlayerControlsBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for dialog_play_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGQUESTIONFILTER: {
          if ("layout/dialog_question_filter_0".equals(tag)) {
            return new CheckBoxScrollBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for dialog_question_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWORDFILTER: {
          if ("layout/dialog_word_filter_0".equals(tag)) {
            return new SettingsOptionsBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for dialog_word_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWORDOUTPUT: {
          if ("layout/dialog_word_output_0".equals(tag)) {
            return new CheckBoxScrollBinding2(mapper, view);
          }
          throw new IllegalArgumentException("The tag for dialog_word_output is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASEWORDLIST: {
          if ("layout/fragment_base_word_list_0".equals(tag)) {
            return new WordListBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_word_list is invalid. Received: " + tag);
        }
        // This is the only layout with three variants: plain, landscape and w900dp each map to a
        // different class. A tag from any other folder throws.
        case  LAYOUT_FRAGMENTITEMLIST: {
          if ("layout/fragment_item_list_0".equals(tag)) {
            return new ExampleItemBindingImpl(mapper, view);
          }
          if ("layout-land/fragment_item_list_0".equals(tag)) {
            return new WordDetailBinding(mapper, view);
          }
          if ("layout-w900dp/fragment_item_list_0".equals(tag)) {
            return new WordSummaryBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for fragment_item_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUESTIONRESULT: {
          if ("layout/fragment_question_result_0".equals(tag)) {
            return new ReviewItemBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for fragment_question_result is invalid. Received: " + tag);
        }
        // This is the last case. A case number added to layoutIds without a branch in this switch
        // would drop out silently and return null instead of throwing.
        case  LAYOUT_FRAGMENTWORD: {
          if ("layout/fragment_word_0".equals(tag)) {
            return new ItemListBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for fragment_word is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from layoutIds or for a case number without a switch branch.
    // The null result means this mapper has no binding for the id.
    return null;
  }

  /**
   * Overload for a binding spread over several root views. It returns null for a null or empty
   * array and for ids not in layoutIds. For a known id it throws if the first view has no tag, and
   * otherwise also returns null, so none of the 31 layouts here is bound from a view array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; tags on the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
