/*
 * Fills the study-history screen for one day and supplies its share text. The constructor writes
 * the date and placeholder values, then either shows zeros for a day with no record, or shows the
 * time totals and starts a StatsLoader. The loaded ScoreRecord comes back through onResult to
 * showStats, which fills the counts, sets up as many as three word buttons and rebuilds the
 * options menu. onWordsClicked passes the stored codes to a CursorWordLoader whose result opens
 * WordActivity. buildShareText and getShareTitle read back the texts already shown, so they
 * reflect whatever has loaded when they are called.
 */
package jp.co.garnorio.nihongo.tango.screen.home.studyHistory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;

import app.binding.StudyHistoryHomeBinding;

import app.startup.AppLocale;
import app.startup.DurationFormatter;
import app.startup.Settings;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jp.co.garnorio.nihongo.tango.screen.common.item.WordActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

import app.loader.BackgroundTask;
import app.loader.CursorWordLoader;
import app.loader.StatsLoader;

import menu.MenuHelper;

import app.res.RawIds;
import app.res.ViewIds;

import app.study.ScoreRecord;

import app.ui.screen.FuriganaHelper;

public class StudyHistoryPresenter
    implements BackgroundTask.Callback, MenuHelper.Listener {

  private final StudyHistoryActivity activity;
  private final StudyHistoryHomeBinding binding;
  private final Context context;
  /**
   * Codes 1 to 3 of the loaded record, with each index matching the first, second and third
   * button. They stay 0 unless showStats finds at least one nonzero code.
   */
  private final int[] shareCounts = new int[3];

  StudyHistoryPresenter(
      StudyHistoryActivity studyHistoryActivity,
      StudyHistoryHomeBinding binding,
      int month,
      int day,
      ScoreRecord studyHistory) {
    this.activity = studyHistoryActivity;
    this.binding = binding;
    context = studyHistoryActivity.getApplicationContext();

    Resources resources = activity.getResources();
    // Placeholder texts: the count and word plurals, formatted for quantity 0.
    int quantity = RawIds.COUNT_QUANTITY;
    int countZero = 0;
    String countText = resources.getQuantityString(quantity, 0, countZero);
    int wordCount = 0;
    int quantity1 = RawIds.WORD_QUANTITY;
    String wordCountText = resources.getQuantityString(quantity1, 0, wordCount);

    binding.secondaryActionText.setText(formatDate(month, day));
    FuriganaHelper.applyFuriganaStyle(context, binding.coordinatorLayout);

    // With no record, all times use a 0 ms duration and counts use the zero placeholders. The word
    // buttons are hidden and counterText is shown in their place. No loader starts, so the
    // progress bar stays hidden.
    if (studyHistory == null) {

      String totalText = DurationFormatter.durationFromMills(context, 0);

      binding.extraText.setText(totalText);
      binding.rowText.setText(totalText);
      binding.countText.setText(ViewIds.EMPTY_VALUE);
      binding.wordText.setText(wordCountText);
      binding.tagText.setText(wordCountText);
      binding.statusText.setText(totalText);
      binding.subtitleText.setText(ViewIds.EMPTY_VALUE);
      binding.meaningText.setText(countText);
      binding.quaternaryActionText.setText(countText);
      binding.noteText.setText(countText);
      binding.subText.setText("-　");
      binding.counterText.setVisibility(View.VISIBLE);
      binding.firstButton.setVisibility(View.GONE);
      binding.secondButton.setVisibility(View.GONE);
      binding.thirdButton.setVisibility(View.GONE);
      binding.progressBar.setVisibility(View.INVISIBLE);
    } else {
      binding.extraText.setText(DurationFormatter.durationFromMills(context, studyHistory.getTotalTime()));
      binding.rowText.setText(
          DurationFormatter.durationFromMills(context, studyHistory.getCardStudyTime()));
      binding.statusText.setText(
          DurationFormatter.durationFromMills(context, studyHistory.getQuizStudyTime()));
      binding.progressBar.setVisibility(View.VISIBLE);
      // The progress bar stays visible until showStats receives a non-null result.
      new StatsLoader(context, this, studyHistory).execute();
    }
  }

  // 完全な日付表記から月と日の部分だけを切り出す（日/일 の接尾辞を含む）
  private String formatDate(int month, int day) {
    // Only month and day are set, so the year and time stay current. The month uses Calendar's
    // 0-based numbering.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    Date date = calendar.getTime();
    StringBuffer _dateStr = new StringBuffer();
    FieldPosition mdFp = new FieldPosition(DateFormat.MONTH_FIELD);
    DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, AppLocale.getLocale());
    // The FieldPosition records where the month field lands in the formatted text. Formatting
    // again with DATE_FIELD gives the day span; the buffer is emptied first because format
    // appends.
    df.format(date, _dateStr, mdFp);
    int mdBeginIdx = mdFp.getBeginIndex();
    int mdEndIdx = mdFp.getEndIndex();
    mdFp = new FieldPosition(DateFormat.DATE_FIELD);
    _dateStr.setLength(0);
    df.format(date, _dateStr, mdFp);
    int dBeginIdx = mdFp.getBeginIndex();
    // Taking the minimum start and the maximum end covers locales that put the day before the
    // month. Example: month span 5–7 and day span 8–9 with '日' at index 9 moves the end to 10, so
    // the result is substring(5, 10).
    int begIdx = Math.min(mdBeginIdx, dBeginIdx);
    int endIdx = mdFp.getEndIndex();
    if (_dateStr.charAt(endIdx) == '日'
        || _dateStr.charAt(endIdx) == '일') {
      endIdx++;
    }
    endIdx = Math.max(mdEndIdx, endIdx);

    return _dateStr.substring(begIdx, endIdx);
  }

  /**
   * Returns an empty string when the activity has no title view, so the share text can still be
   * built.
   */
  private String getTitleText() {
    TextView titleView = activity.getTitleView();
    if (titleView != null) {
      return titleView.getText().toString();
    }
    return "";
  }

  /**
   * A null result opens nothing. The task is cast to CursorWordLoader to read the starting index,
   * so only that loader may deliver here.
   */
  private void openWordList(BackgroundTask task, ArrayList result) {
    if (result != null) {
      Intent i = new Intent(activity, WordActivity.class);
      i.putParcelableArrayListExtra("itemList", result);
      i.putExtra("startingItemNo", ((CursorWordLoader) task).getIndex());
      i.putExtra("oboetaLineVisible", 0);
      String title = FuriganaTextView.toPlainText(activity.getResources().getString(ViewIds.WORD_LIST_TITLE));
      i.putExtra("title", title);
      i.putExtra("keepAlive", true);
      activity.startActivity(i);
    }
  }

  /**
   * A null or empty label hides the button with GONE, which removes it from the layout.
   */
  private void bindOptionalButton(Button btn, String str) {
    if (str != null && !str.isEmpty()) {
      btn.setText(str);
      btn.setVisibility(View.VISIBLE);
    } else {
      btn.setVisibility(View.GONE);
    }
  }

  /**
   * Builds a multi-line plain-text report: the title, the plan title, label/value pairs read back
   * from the bound views, and the word-button labels joined with '、'. The second label is added
   * only if it is non-empty, and the third only when the second was too.
   */
  @Override
  public String buildShareText() {
    String newln = System.getProperty("line.separator");
    Resources resources = context.getResources();
    StringBuilder string1 = new StringBuilder();
    string1.append(binding.firstButton.getText());
    String string2 = binding.secondButton.getText().toString();
    if (!string2.isEmpty()) {
      string1.append("、").append(string2);
      String string3 = binding.thirdButton.getText().toString();
      if (!string3.isEmpty()) {
        string1.append("、").append(string3);
      }
    }

    StringBuilder sb = new StringBuilder();
    sb.append(getTitleText());
    sb.append(newln);
    sb.append("  ").append(resources.getString(ViewIds.STREAK_LABEL)).append(": ")
            .append(Settings.getPlanTitle(context)).append(newln);
    sb.append("  ").append(binding.hintText.getHonbun()).append(": ").append(binding.secondaryActionText.getHonbun()).append(newln);
    sb.append("  ").append(binding.badgeText.getHonbun()).append(": ").append(binding.extraText.getHonbun()).append(newln);
    sb.append("  ").append(binding.headerText.getHonbun()).append(newln);
    sb.append("    ").append(binding.notesText.getHonbun()).append(": ").append(binding.countText.getText()).append(newln);
    sb.append("    ").append(binding.tertiaryActionText.getHonbun()).append(": ").append(binding.rowText.getHonbun()).append(newln);
    sb.append("    ").append(binding.readingText.getHonbun()).append(": ").append(binding.wordText.getHonbun()).append(newln);
    sb.append("    ").append(binding.labelTwoText.getHonbun()).append(": ").append(binding.tagText.getHonbun()).append(newln);
    sb.append("  ").append(binding.labelText.getHonbun()).append(newln);
    sb.append("    ").append(binding.detailText.getHonbun()).append(": ").append(binding.subtitleText.getText()).append(newln);
    sb.append("    ").append(binding.footerText.getHonbun()).append(": ").append(binding.statusText.getHonbun()).append(newln);
    sb.append("    ").append(binding.exampleText.getHonbun()).append(": ").append(binding.meaningText.getHonbun()).append(newln);
    sb.append("    ").append(binding.mainText.getHonbun()).append(": ").append(binding.quaternaryActionText.getHonbun()).append(newln);
    sb.append("    ").append(binding.primaryActionText.getHonbun()).append(": ").append(binding.noteText.getHonbun()).append(newln);
    sb.append("    ").append(binding.captionText.getHonbun()).append(": ").append(binding.subText.getHonbun()).append(newln);
    sb.append("    ").append(binding.kanaText.getHonbun()).append(": ").append(string1).append(newln);
    sb.append("----").append(newln);
    sb.append(resources.getString(ViewIds.SHARE_TITLE_PREFIX)).append(newln);
    sb.append(resources.getString(ViewIds.SHARE_FOOTER)).append(newln);
    return sb.toString();
  }

  /**
   * Any view other than the first two buttons counts as the third. The chosen code and the whole
   * array go to CursorWordLoader, and openWordList handles the result.
   */
  public void onWordsClicked(View _view) {
    int countId;
    if (_view.equals(binding.firstButton)) {
      countId = shareCounts[0];
    } else if (_view.equals(binding.secondButton)) {
      countId = shareCounts[1];
    } else {
      countId = shareCounts[2];
    }

    new CursorWordLoader(
            context,
            (_task, _result) -> openWordList(_task, (ArrayList) _result),
            shareCounts,
            countId)
        .execute();
  }

  @Override
  public boolean onShareTargetSelected(ShareActionProvider _source, Intent _intent) {
    activity.logEvent("ShareHistory", null);
    return false;
  }

  /**
   * Joins the share prefix, the screen title and the shown date text with single spaces.
   */
  @Override
  public String getShareTitle() {
    Resources resources = context.getResources();

    return resources.getString(ViewIds.SHARE_TITLE_PREFIX)
        + ' '
        + getTitleText()
        + ' '
        + binding.secondaryActionText.getHonbun();
  }

  @Override
  public void onResult(BackgroundTask task, Object result) {
    showStats(task, (ScoreRecord) result);
  }

  /**
   * A null result leaves the constructor's values in place, including the visible progress bar. If
   * all three codes are 0, the buttons are hidden, counterText is shown and shareCounts is not
   * changed. Otherwise each button appears only when its note is non-empty. The menu is then
   * rebuilt so sharing uses the loaded values.
   */
  public void showStats(BackgroundTask _task, ScoreRecord studyHistory) {
    if (studyHistory != null) {
      Resources resources = activity.getResources();
      String emptyValue = context.getString(ViewIds.EMPTY_VALUE);
      binding.countText.setText(studyHistory.labelOr(emptyValue));
      binding.wordText.setText(
          resources.getQuantityString(
              RawIds.WORD_QUANTITY,
              studyHistory.getHits(),
              studyHistory.getHits()));
      binding.tagText.setText(
          resources.getQuantityString(
              RawIds.WORD_QUANTITY,
              studyHistory.getMisses(),
              studyHistory.getMisses()));
      binding.subtitleText.setText(studyHistory.noteOr(emptyValue));
      binding.meaningText.setText(
          resources.getQuantityString(
              RawIds.COUNT_QUANTITY,
              studyHistory.getTotalCount(),
              studyHistory.getTotalCount()));
      binding.quaternaryActionText.setText(
          resources.getQuantityString(
              RawIds.COUNT_QUANTITY,
              studyHistory.getCorrectCount(),
              studyHistory.getCorrectCount()));
      binding.noteText.setText(
          resources.getQuantityString(
              RawIds.COUNT_QUANTITY,
              studyHistory.getSkips(),
              studyHistory.getSkips()));
      binding.subText.setText(studyHistory.formatAccuracy());

      if (studyHistory.getCode1() == 0
          && studyHistory.getCode2() == 0
          && studyHistory.getCode3() == 0) {
        binding.counterText.setVisibility(View.VISIBLE);
        binding.firstButton.setVisibility(View.GONE);
        binding.secondButton.setVisibility(View.GONE);
        binding.thirdButton.setVisibility(View.GONE);
      } else {
        bindOptionalButton(binding.firstButton, studyHistory.getNote1());
        bindOptionalButton(binding.secondButton, studyHistory.getNote2());
        bindOptionalButton(binding.thirdButton, studyHistory.getNote3());
        shareCounts[0] = studyHistory.getCode1();
        shareCounts[1] = studyHistory.getCode2();
        shareCounts[2] = studyHistory.getCode3();
      }

      binding.progressBar.setVisibility(View.INVISIBLE);

      activity.invalidateOptionsMenu();
    }
  }
}
