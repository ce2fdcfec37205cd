/*
 * Drives the home screen. It shows the plan title, goal, target date and days left, then loads a
 * HomeData in the background and renders its total time, done/total progress and a paged calendar
 * of ScoreRecord entries. reload() refreshes the header from Settings and starts a
 * QuizStatsLoader, whose result arrives through onResult and onHomeLoaded. DataBroadcaster events
 * start another loader when the changed unit matches the current plan. The homeData and position
 * fields are shared by the loaders, the scroll listener and the nav buttons, and saveState and the
 * constructor pass them through a Bundle under the same keys. Tutorial targets are registered at
 * construction, and the tutorial check starts only once homeData exists.
 */
package jp.co.garnorio.nihongo.tango.screen.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import base.BaseActivity;

import app.binding.HomeBinding;

import app.startup.DurationFormatter;
import app.startup.Settings;

import app.unitdata.DataBroadcaster;

import highlight.HighlightSource;

import jp.co.garnorio.nihongo.tango.screen.home.studyHistory.StudyHistoryActivity;
import jp.co.garnorio.nihongo.tango.screen.study.StudyListActivity;
import jp.co.garnorio.nihongo.tango.tutorial.HomeTutorialFragment;

import app.loader.BackgroundTask;
import app.loader.QuizStatsLoader;

import app.res.DimenIds;
import app.res.RawIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.study.HomeData;
import app.study.ScoreRecord;
import app.study.StudyUnit;

import app.ui.screen.FuriganaHelper;

/**
 * ホーム画面の状態とビュー操作を担当するコントローラ。
 */
public class HomeController
        implements DatePickerDialog.OnDateSetListener,
        DataBroadcaster.Listener,
        BackgroundTask.Callback {

    private final BaseActivity activity;
    private final HomeBinding binding;
    private final CalendarAdapter adapter;
    private final Context context;
    private final HomeTutorialFragment tutorial;
    /**
     * Holds the last fully loaded data. It is null before the first load finishes, when nothing
     * was saved, or after reload() finds no plan. onHomeLoaded needs it non-null to apply a
     * total-only result.
     */
    private HomeData homeData;
    /**
     * Index of the calendar page to show; -1 means none chosen yet, and updateHome turns that into
     * the last page. The scroll listener and the previous/next handlers keep it current.
     */
    private int position;

    HomeController(
            BaseActivity activity, HomeBinding binding, HomeTutorialFragment tutorial, Bundle savedInstanceState) {
        this.activity = activity;
        this.binding = binding;
        this.context = activity.getApplicationContext();
        this.tutorial = tutorial;
        // When focus leaves the goal editor its text is committed; onTitleEditClick is the
        // matching step that opens the editor.
        binding.searchField.setOnFocusChangeListener(
                (View view, boolean hasFocus) -> onTitleFocusChange(binding, activity, view, hasFocus));
        // Nested scrolling is off, so the list does not hand its scroll movement on to the
        // enclosing scroll view.
        binding.recyclerView.setNestedScrollingEnabled(false);
        adapter =
                new CalendarAdapter(
                        activity,
                        (int m, int d, ScoreRecord h) -> openStudyHistory(activity, m, d, h));
        // The snap helper settles the list on whole pages, so the first visible item is the page
        // actually shown, which the nav code relies on.
        new PagerSnapHelper().attachToRecyclerView(binding.recyclerView);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Position is tracked only while the list is visible. reload() hides the
                        // list during loading, so scrolls caused by replacing the items do not
                        // overwrite the saved position.
                        if (binding.recyclerView.getVisibility() == View.VISIBLE) {
                            position = firstVisiblePosition();
                            updateNavButtons();
                        }
                    }
                });
        FuriganaHelper.applyFuriganaStyle(context, binding.coordinatorLayout);

        // Bundle.getInt returns 0 for a missing key, so a bundle saved without a position opens on
        // the first page rather than the last.
        int currentPosition = -1;
        if (savedInstanceState != null) {
            homeData = savedInstanceState.getParcelable("home");
            currentPosition = savedInstanceState.getInt("currentPosition");
        }
        position = currentPosition;
        setupTutorial();
    }

    /**
     * Returns -1 when no layout manager is set, which matches the "no position" sentinel. The cast
     * requires the list to use a LinearLayoutManager or a subclass of it.
     */
    private int firstVisiblePosition() {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        return layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : -1;
    }

    /**
     * Acts only when the search field loses focus, not when it gains it. It swaps the editor back
     * to the read-only label and stores the goal text in Settings.
     */
    private static void onTitleFocusChange(
            HomeBinding binding, BaseActivity activity, View view, boolean hasFocus) {
        if (binding.searchField.equals(view) && !hasFocus) {
            String title = binding.searchField.getText().toString();
            binding.statusText.setText(title);
            binding.searchField.setVisibility(View.INVISIBLE);
            binding.statusText.setVisibility(View.VISIBLE);
            Settings.setGoal(activity, title);
        }
    }

    private static void openStudyHistory(
            BaseActivity activity, int month, int day, ScoreRecord studyHistory) {
        Intent i = new Intent(activity, StudyHistoryActivity.class);
        i.putExtra("month", month);
        i.putExtra("day", day);
        i.putExtra("studyHistory", studyHistory);
        activity.startActivity(i);
    }

    private void scrollToTop() {
        binding.scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Registers three highlight targets by key: the calendar list (reached by scrolling down), the
     * divider near the goal (reached by scrolling up) and the toolbar for "share". The toolbar
     * highlight uses the tutorial offset dimension as its padding values.
     */
    private void setupTutorial() {
        tutorial.registerTargetFull(
                "calendar",
                binding.recyclerView,
                binding.scrollView.getId(),
                View.FOCUS_DOWN,
                binding.appBarLayout.getId());
        int pad = activity.getResources().getDimensionPixelSize(DimenIds.TUTORIAL_OFFSET);
        tutorial.registerTargetScroll("goal", binding.divider, binding.scrollView.getId(), View.FOCUS_UP);
        tutorial.registerTargetScrollUp(
                "share",
                HighlightSource.create(
                        context, binding.toolbar, 1, -pad, 0, pad, pad),
                binding.appBarLayout.getId());
    }

    /**
     * Requires homeData to be non-null. Example: 12 entries with position -1 gives position 11, so
     * the list jumps to the last entry. With done 7 and total 20 the title reads "7 <separator>
     * 20", and the bar gets max 20 and progress 7.
     */
    private void updateHome() {
        String totalText =
                DurationFormatter.durationFromMills(context, homeData.getTotalMillis()).trim();
        binding.furiganaNote.setText(totalText);
        adapter.setItems(homeData.getEntries());
        if (position == -1) {
            position = adapter.getItemCount() - 1;
        }
        binding.recyclerView.scrollToPosition(position);
        binding.recyclerView.setVisibility(View.VISIBLE);
        updateNavButtons();
        String progressSeparator = context.getResources().getString(ViewIds.PROGRESS_SEPARATOR);
        int done = homeData.getDone();
        int total = homeData.getTotal();
        String progressText = done + " " + progressSeparator + " " + total;
        binding.titleText.setText(progressText);
        binding.progressBar.setMax(total);
        binding.progressBar.setProgress(done);
    }

    /**
     * actionButton is hidden on the first page and footerButton on the last; both are hidden when
     * there are no items or no position. Example: 3 items at position 2 gives a last index of 2,
     * so footerButton is hidden and actionButton shown. With 0 items the last index is -1.
     */
    private void updateNavButtons() {
        if (position == -1 || adapter.getItemCount() == 0 || position == 0) {
            binding.actionButton.setVisibility(View.INVISIBLE);
        } else {
            binding.actionButton.setVisibility(View.VISIBLE);
        }

        int itemCount = adapter.getItemCount() - 1;
        if (position == -1 || itemCount == -1 || position == itemCount) {
            binding.footerButton.setVisibility(View.INVISIBLE);
        } else {
            binding.footerButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both millisecond values are cut to whole days since the epoch before subtracting, so the
     * time of day is ignored. Example: a target at 25.4 days of millis and now at 20.9 days gives
     * 25 - 20 = 5. The result also picks the plural form.
     */
    private void updateDaysLeft() {
        int daysLeft =
                (int)
                        (Settings.getTargetDateMillis(context) / DateUtils.DAY_IN_MILLIS
                                - System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS);
        binding.furiganaSubtitle.setText(activity.getResources().getQuantityString(RawIds.DAYS_LEFT, daysLeft, daysLeft));
    }

    /**
     * Skipped while homeData is null, so the tutorial starts only after a full load or from
     * restored state.
     */
    private void showTutorialIfNeeded() {
        if (homeData != null) {
            tutorial.startCheck();
        }
    }

    /**
     * The reverse of onTitleFocusChange: it hides the label, shows and focuses the editor, and
     * asks for the soft keyboard. getSystemService may return null, hence the check.
     */
    public void onTitleEditClick(View _view) {
        binding.statusText.setVisibility(View.INVISIBLE);
        binding.searchField.setVisibility(View.VISIBLE);
        binding.searchField.requestFocus();
        InputMethodManager imm =
                (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.searchField, 0);
        }
    }

    /**
     * Reloads only when the broadcast unit's text and level numbers equal the plan type and
     * variant stored in Settings; any other unit leaves the screen unchanged.
     */
    @Override
    public void onLoaded(StudyUnit item) {
        if (Settings.getPlanType(context) == item.getTextNo()
                && Settings.getPlanVariant(context) == item.getLevelNo()) {
            new QuizStatsLoader(context, this, 2).execute();
        }
    }

    /**
     * Expects every loader result delivered here to be a HomeData or null.
     */
    @Override
    public void onResult(BackgroundTask task, Object result) {
        onHomeLoaded(task, (HomeData) result);
    }

    /**
     * Must be called before onLoaded can receive DataBroadcaster events.
     */
    void registerListener() {
        DataBroadcaster.register(this);
    }

    /**
     * Steps back from the first visible page, not from position, and does nothing on page 0.
     * Example: first visible 4 gives position 3 and a smooth scroll to 3. The buttons update at
     * once instead of waiting for the scroll listener.
     */
    public void onPreviousClick(View _view) {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int targetScrollState = layoutManager.findFirstVisibleItemPosition() - 1;
            if (targetScrollState >= 0) {
                position = targetScrollState;
                binding.recyclerView.smoothScrollToPosition(targetScrollState);
                updateNavButtons();
            }
        }
    }

    /**
     * Mirrors onPreviousClick with an upper bound. Example: with 5 items and first visible 4, the
     * target 5 is not below 5, so nothing happens.
     */
    public void onNextClick(View _view) {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int targetScrollState = layoutManager.findFirstVisibleItemPosition() + 1;
            if (targetScrollState < adapter.getItemCount()) {
                position = targetScrollState;
                binding.recyclerView.smoothScrollToPosition(targetScrollState);
                updateNavButtons();
            }
        }
    }

    /**
     * Refills the header fields from Settings. If a plan title exists it loads fresh data;
     * otherwise it clears every progress view. In both branches the list and nav buttons stay
     * hidden until onHomeLoaded shows them.
     */
    void reload() {
        String resource = Settings.getPlanTitle(context);
        binding.furiganaBody.setText(resource == null ? "" : resource);
        String title = Settings.getGoal(context);
        binding.searchField.setText(title);
        binding.statusText.setText(title);
        binding.emptyText.setText(Settings.getTargetDateText(context));

        updateDaysLeft();
        if (resource != null) {
            binding.recyclerView.setVisibility(View.INVISIBLE);
            binding.actionButton.setVisibility(View.INVISIBLE);
            binding.footerButton.setVisibility(View.INVISIBLE);
            binding.loadingBar.setVisibility(View.VISIBLE);
            // homeDataがnullの場合もnullではない場合も、nullでない状態（全画面ローディングバー）にして、リロードする
            new QuizStatsLoader(context, this, 1).execute();
        } else {
            // Clearing homeData also makes a later total-only result be ignored and skips the
            // tutorial check.
            homeData = null;
            binding.furiganaNote.setText(null);
            binding.titleText.setText(null);
            binding.progressBar.setMax(0);
            binding.progressBar.setProgress(0);
            binding.recyclerView.setVisibility(View.INVISIBLE);
            binding.actionButton.setVisibility(View.INVISIBLE);
            binding.footerButton.setVisibility(View.INVISIBLE);
        }

        showTutorialIfNeeded();
    }

    /**
     * On API 27 and below, the scroll view is reset to the top after the current layout pass; this
     * happens even for a null result. Status 1 replaces all data, and any other status only
     * updates the total of the existing data.
     */
    public void onHomeLoaded(BackgroundTask _task, HomeData newData) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            binding.scrollView.post(this::scrollToTop);
        }

        if (newData == null) {
            return;
        }

        if (newData.getStatus() == 1) {
            binding.loadingBar.setVisibility(View.INVISIBLE);

            homeData = newData;
            updateHome();
            showTutorialIfNeeded();
        } else if (homeData == null) {
            return;
        } else {
            // Keeps the existing entries and done count and replaces just the total. Example: done
            // 5, old total 0 and new total 40 show "5 <separator> 40". Because the total went from
            // 0 to nonzero, the tutorial check starts.
            int oldTotal = homeData.getTotal();
            homeData.setTotal(newData.getTotal());
            String progressSeparator = context.getResources().getString(ViewIds.PROGRESS_SEPARATOR);
            int done = homeData.getDone();
            int total = homeData.getTotal();
            String progressText = done + " " + progressSeparator + " " + total;
            binding.titleText.setText(progressText);
            binding.progressBar.setMax(total);
            binding.progressBar.setProgress(done);

            if (oldTotal == 0 && total != 0) {
                showTutorialIfNeeded();
            }
        }
    }

    public void onStudyListClick(View _view) {
        Intent i = new Intent(activity, StudyListActivity.class);
        activity.startActivity(i);
    }

    /**
     * The picker is seeded with the stored target year, month and day.
     */
    public void onDatePickerClick(View _view) {
        DatePickerDialogFragment.newInstance(
                        Settings.getTargetYear(context),
                        Settings.getTargetMonth(context),
                        Settings.getTargetDay(context))
                .show(activity.getSupportFragmentManager(), "datePickerDialog");
    }

    /**
     * month follows DatePicker's 0-based numbering and is stored as given. The date label and day
     * count refresh right away.
     */
    @Override
    public void onDateSet(DatePicker _view, int year, int month, int dayOfMonth) {
        Settings.setTargetDate(context, year, month, dayOfMonth);
        binding.emptyText.setText(Settings.getTargetDateText(context));
        updateDaysLeft();
    }

    /**
     * Stores the editor text even if it never lost focus, so an unfinished edit is kept.
     */
    void saveTitle() {
        Settings.setGoal(activity, binding.searchField.getText().toString());
    }

    /**
     * These keys must match the ones the constructor reads back.
     */
    void saveState(Bundle outState) {
        outState.putParcelable("home", homeData);
        outState.putInt("currentPosition", position);
    }
}
