/*
 * Shows all words as one unpaged, searchable list. A UnitListLoader does the loading, and its
 * result comes back through onResult and onWordListLoaded to fill the WordListAdapter, with a
 * progress bar covering the list while it is empty. The same reload runs after the filter dialog
 * saves its nine options, and after a unit of the current plan loads but is missing from the
 * adapter; a unit already present is refreshed alone through UnitNameLoader. The fragment also
 * provides the tutorial's "levelMeter" target.
 */
package jp.co.garnorio.nihongo.tango.screen.wordList;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.list.ItemAdapter;
import app.ui.list.SearchListFragment;

import jp.co.garnorio.nihongo.tango.tutorial.TutorialOverlayFragment;

import app.res.StringIds;
import app.res.ViewIds;

import app.study.StudyUnit;

import app.ui.screen.WordFilterDialog;

import app.loader.BackgroundTask;
import app.loader.UnitListLoader;
import app.loader.UnitNameLoader;

import app.startup.Logger;
import app.startup.Settings;

import base.BaseActivity;

public class WordListFragment extends SearchListFragment implements BackgroundTask.Callback, TutorialOverlayFragment.TargetProvider {
    @Override
    public int getTotalPage() {
        return 1;
    }

    @Override
    protected ItemAdapter createAdapter(Context context, RecyclerView listView, ItemAdapter.Listener listener, Bundle savedInstanceState) {
        return new WordListAdapter(context, listView, listener, savedInstanceState);
    }

    @Override
    public String getQuery() {
        return null;
    }

    @Override
    public int getTotalWords() {
        return -1;
    }

    /**
     * Swaps the list and the progress bar; both helpers do nothing when binding is null, since
     * they run later through post.
     */
    private void showProgress() {
        if (this.binding != null) {
            this.binding.progressBar.setVisibility(View.VISIBLE);
            this.binding.listView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideProgress() {
        if (this.binding != null) {
            this.binding.progressBar.setVisibility(View.INVISIBLE);
            this.binding.listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onContextReady(Context context) {
        // With no adapter there is nothing to fill, so no load starts.
        if (this.adapter == null) {
            return;
        }

        // Progress covers the list only when it is empty, so a reload keeps the existing rows
        // visible until the new words arrive.
        if (this.adapter.getItemCount() == 0 && this.binding != null) {
            this.binding.progressBar.post(this::showProgress);
        }
        Logger.logDebug(this, "word list starts loading");
        new UnitListLoader(context, this, false).execute();
    }

    void attachTutorial(TutorialOverlayFragment tutorial) {
        tutorial.registerTargetProvider("levelMeter", this);
    }

    /**
     * A null selection leaves the adapter unchanged.
     */
    private static void selectUnit(WordListAdapter wordAdapter, BackgroundTask task, StudyUnit selection) {
        if (selection != null) {
            wordAdapter.updateGroup(selection);
        }
    }

    public void onWordListLoaded(BackgroundTask task, List result) {
        // A null result, or a fragment whose adapter or binding is gone, returns before
        // hideProgress, so the progress state stays as it was.
        if (result == null || this.adapter == null || this.binding == null) {
            return;
        }

        Logger.logDebug(this, "word list finished loading");
        ((WordListAdapter) this.adapter).setWords(result);
        this.binding.progressBar.post(this::hideProgress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass creates the binding, so the hiding below has to follow this call.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // hide the unused UI elements
        this.binding.nextButton.setVisibility(View.GONE);
        this.binding.currentPageText.setVisibility(View.GONE);
        this.binding.totalPageText.setVisibility(View.GONE);
        this.binding.emptyText.setVisibility(View.GONE);
        this.binding.previousButton.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onPreviousClick(View previousButton) {
    }

    @Override
    public void onNextClick(View nextButton) {
    }

    @Override
    public void onLoaded(StudyUnit unit) {
        final BaseActivity activity = (BaseActivity) this.getActivity();
        if (activity != null) {
            final Context appContext = activity.getApplicationContext();
            // Only units of the current plan matter: the plan type must equal the unit's text
            // number and the variant its level number. Example: plan type 3 with variant 1 accepts
            // a unit with text 3 and level 1 and ignores one with level 2.
            if (Settings.getPlanType(appContext) == unit.getTextNo() && Settings.getPlanVariant(appContext) == unit.getLevelNo() && this.adapter != null) {
                // update the unit in place if the adapter holds it, otherwise reload the whole list
                WordListAdapter wordAdapter = (WordListAdapter) this.adapter;
                if (wordAdapter.containsGroup(unit)) {
                    new UnitNameLoader(appContext, (task, result) -> selectUnit(wordAdapter, task, (StudyUnit) result), unit).execute();
                } else {
                    this.onContextReady(appContext);
                }
            }
        }
    }

    @Override
    public View getTargetView() {
        // Returns null while the list is laying out or animating, so the tutorial gets no view
        // while rows are still moving.
        if (this.adapter == null || this.binding == null || this.binding.listView.isComputingLayout() || this.binding.listView.isAnimating()) {
            return null;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) this.binding.listView.getLayoutManager();
        if (layoutManager != null) {
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (first != RecyclerView.NO_POSITION) {
                int last = layoutManager.findLastCompletelyVisibleItemPosition();
                // Only completely visible rows count. Example: with first 0 and last 4, where row
                // 0 has another type and row 1 has type 2, the result is row 1's indicator; with
                // no type-2 row in range, the result is null.
                for (int i = first; i <= last; i++) {
                    // first visible word row
                    if (this.adapter.getItemViewType(i) == 2) {
                        WordListAdapter.WordViewHolder holder = (WordListAdapter.WordViewHolder) this.binding.listView.findViewHolderForAdapterPosition(i);
                        return holder != null ? holder.getIndicator() : null;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void onResult(BackgroundTask task, Object result) {
        // Results from the UnitListLoader started in onContextReady arrive here and are cast to a
        // List.
        this.onWordListLoaded(task, (List) result);
    }

    @Override
    protected void onQueryChanged(String query) {
        ((WordListAdapter) this.adapter).setSearchQuery(query);
    }

    @Override
    public void onSearchRequested() {
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            final Context context = activity.getApplicationContext();
            // The current values of the nine options preset the dialog, which is shown under the
            // tag wordFilterDialog.
            WordFilterDialog.newInstance(ViewIds.V0, Settings.isOptionR(context), Settings.isOptionS(context), Settings.isOptionT(context), Settings.isOptionU(context), Settings.isOptionV(context), Settings.isOptionW(context), Settings.isOptionX(context), Settings.isOptionY(context), Settings.isOptionZ(context)).show(activity.getSupportFragmentManager(), "wordFilterDialog");
        }
    }

    @Override
    public void onDialogClosed(DialogInterface dialog) {
        // The casts assume the closed dialog is an AlertDialog that holds all nine check boxes.
        AppCompatDialog d = (AlertDialog) dialog;
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // Each check box's state goes to setThirdOptionGroup by position, so reordering the
            // lookups changes which setting each box writes.
            final Context context = activity.getApplicationContext();
            //noinspection ConstantConditions
            Settings.setThirdOptionGroup(context,
                    ((CheckBox) d.findViewById(StringIds.A)).isChecked(),
                    ((CheckBox) d.findViewById(StringIds.g1)).isChecked(),
                    ((CheckBox) d.findViewById(StringIds.j0)).isChecked(),
                    ((CheckBox) d.findViewById(StringIds.D0)).isChecked(),
                    ((CheckBox) d.findViewById(StringIds.L1)).isChecked(),
                    ((CheckBox) d.findViewById(StringIds.w0)).isChecked(),
                    ((CheckBox) d.findViewById(StringIds.y2)).isChecked(),
                    ((CheckBox) d.findViewById(StringIds.O2)).isChecked(),
                    ((CheckBox) d.findViewById(StringIds.U1)).isChecked());

            // Reloads the word list so the saved options take effect.
            this.onContextReady(context);
        }
    }
}
