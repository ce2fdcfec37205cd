/*
 * Drives the study list screen. It owns the adapter, restores the list contents and scroll
 * position from a saved bundle, and handles the home and account clicks bound through the view
 * model. Loading is asynchronous: showPrompt starts a UnitListLoader whose onResult passes the
 * units to showList. showList merges them into the adapter, swaps the progress bar for the list,
 * and on the first load scrolls to the index from findReviewIndex. onLoaded from DataBroadcaster
 * either reloads one unit's name or the whole list, and updateView, called on each resume, sets
 * the login bar and the fab anchor before reloading.
 */
package jp.co.garnorio.nihongo.tango.screen.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

import jp.co.garnorio.nihongo.tango.screen.account.AccountActivity;
import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import jp.co.garnorio.nihongo.tango.tutorial.TutorialOverlayFragment;

import app.res.ViewIds;

import util.AppUtils;

import app.study.StudyUnit;

import app.ui.screen.FuriganaHelper;

import app.binding.DrawerScreenBaseBinding;

import app.loader.BackgroundTask;

import app.loader.UnitListLoader;

import app.loader.UnitNameLoader;

import app.startup.Settings;

import base.BaseActivity;

import app.unitdata.DataBroadcaster;

public class StudyListPresenter implements BackgroundTask.Callback, DataBroadcaster.Listener,
        TutorialOverlayFragment.TargetProvider {

    private final StudyListAdapter adapter;
    private final BaseActivity activity;
    private final Context context;
    private final DrawerScreenBaseBinding binding;
    /**
     * True once a list result has been shown; saved across recreation so the first-load scroll
     * does not run again after a rotation.
     */
    private boolean loaded;

    StudyListPresenter(StudyListActivity activity, DrawerScreenBaseBinding binding, Bundle savedInstanceState) {
        this.binding = binding;
        this.activity = activity;
        this.context = activity.getApplicationContext();

        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setHasFixedSize(false);
        this.adapter = new StudyListAdapter(activity);
        recyclerView.setAdapter(adapter);
        if (savedInstanceState == null) {
            this.loaded = false;
        } else {
            // On restore the saved list is shown at once, and the first visible position and pixel
            // offset from saveState put the scroll back where it was.
            this.loaded = savedInstanceState.getBoolean("isLoaded");
            ArrayList itemList = savedInstanceState.getParcelableArrayList("studyList");
            if (itemList != null) {
                adapter.setItems(itemList);

                int position = savedInstanceState.getInt("displayPosition");
                if (position != RecyclerView.NO_POSITION) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(position, savedInstanceState.getInt("displayOffset"));
                    }
                }
            }
        }

        // The fab's accessibility text follows the same plan type check that onHomeClick uses to
        // pick its target screen.
        if (Settings.getPlanType(this.context) == 1)
            binding.fab.setContentDescription(context.getResources().getString(ViewIds.GOJUON_BUTTON_DESCRIPTION));
        else
            binding.fab.setContentDescription(context.getResources().getString(ViewIds.HOME_BUTTON_DESCRIPTION));

        FuriganaHelper.applyFuriganaStyle(context,binding.coordinator);
    }

    public void onHomeClick(View view) {
        Intent openScreen;
        if (Settings.getPlanType(context) == 1) {
            openScreen = new Intent(activity, GojuonActivity.class);
        } else {
            openScreen = new Intent(activity, HomeActivity.class);
        }
        activity.startActivity(openScreen);
    }

    public void onAccountClick(View view) {
        Intent openScreen = new Intent(activity, AccountActivity.class);
        activity.startActivity(openScreen);
    }

    public void showList(BackgroundTask task, List<StudyUnit> results) {
        if (results != null) {
            adapter.updateItems(results);

            binding.progress.setVisibility(View.INVISIBLE);
            binding.recyclerView.setVisibility(View.VISIBLE);

            // With units 3, -1, 4 the first result scrolls to index 1, and later results only
            // merge. An empty list gives -1, which skips the scroll but still sets loaded.
            if (!loaded) {
                int optimalIndex = adapter.findReviewIndex();
                if (optimalIndex != -1) {
                    binding.recyclerView.smoothScrollToPosition(optimalIndex);
                }
                loaded = true;
            }
        }
    }

    private void refreshItem(BackgroundTask task, StudyUnit resultItem) {
        if (resultItem != null) {
            adapter.updateItem(resultItem);
        }
    }

    void updateView() {
        // The bar and action button are hidden when the login prompt is off or a Firebase user is
        // signed in, and shown otherwise.
        if (!AppUtils.isLoginPromptEnabled(context) ||
                FirebaseAuth.getInstance().getCurrentUser() != null) {
            binding.bottomAppBar.setVisibility(View.GONE);
            binding.actionButton.setVisibility(View.GONE);

            CoordinatorLayout.LayoutParams p =
                    (CoordinatorLayout.LayoutParams) binding.fab.getLayoutParams();
            // The anchor is changed only when it differs, so repeated resumes leave the layout
            // params alone; anchor -1 detaches the fab to the bottom-end corner.
            if (p.getAnchorId() != -1) {
                p.gravity = Gravity.BOTTOM | Gravity.END;
                p.setAnchorId(-1);
            }
        } else {
            binding.bottomAppBar.setVisibility(View.VISIBLE);
            binding.actionButton.setVisibility(View.VISIBLE);

            CoordinatorLayout.LayoutParams p =
                    (CoordinatorLayout.LayoutParams) binding.fab.getLayoutParams();
            // While the bar is shown, the fab is anchored to the bar's top-end instead.
            if (p.getAnchorId() != binding.bottomAppBar.getId()) {
                p.anchorGravity = Gravity.TOP | Gravity.END;
                p.setAnchorId(binding.bottomAppBar.getId());
            }
        }

        // An empty adapter shows the progress indicator until showList receives a non-null result.
        if (this.adapter.getItemCount() == 0) {
            binding.progress.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.INVISIBLE);
        }

        // Each updateView starts a fresh full list load.
        this.showPrompt();
    }

    @Override
    public void onLoaded(StudyUnit startItem) {
        // A unit already in the list has only its name reloaded, and the result goes to
        // refreshItem; any other unit causes a full reload.
        if (adapter.containsItem(startItem)) {
            new UnitNameLoader(this.context, (task, result) -> refreshItem(task, (StudyUnit) result), startItem).execute();
        } else {
            showPrompt();
        }
    }

    @Override
    public void onResult(BackgroundTask task, Object resultItem) {
        // Unchecked cast: this assumes the loader started in showPrompt delivers a list of
        // StudyUnit.
        List<StudyUnit> list = (List<StudyUnit>)resultItem;
        showList(task,list);
    }

    @Override
    public View getTargetView() {
        // Returns a view only from a settled list: null while it lays out or animates, or when no
        // row is fully visible. Otherwise it gives the question view of the first fully visible
        // row.
        if (binding.recyclerView.isComputingLayout() ||
                binding.recyclerView.isAnimating())
            return null;

        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION)
                return null;
            StudyListAdapter.StudyListViewHolder holder = (StudyListAdapter.StudyListViewHolder)binding.recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
            if (holder != null) {
                return holder.getQuestionView();
            }
        }

        return null;
    }

    private void showPrompt() {
        new UnitListLoader(this.context, this, true).execute();
    }

    /**
     * Stores what the constructor reads back: the loaded flag, the item list, the first visible
     * position, and the first child's top minus the top padding. For example, a child top of 40
     * with 16 padding saves an offset of 24, and no child saves 0.
     */
    void saveState(Bundle outState) {
        outState.putBoolean("isLoaded",this.loaded);
        outState.putParcelableArrayList("studyList",adapter.getItems());

        LinearLayoutManager layoutManager =
                (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int displayPosition = layoutManager.findFirstVisibleItemPosition();
            outState.putInt("displayPosition",displayPosition);
        }

        View itemView = binding.recyclerView.getChildAt(0);
        int displayOffset = itemView != null ? itemView.getTop() - binding.recyclerView.getPaddingTop() : 0;
        outState.putInt("displayOffset",displayOffset);
    }
}
