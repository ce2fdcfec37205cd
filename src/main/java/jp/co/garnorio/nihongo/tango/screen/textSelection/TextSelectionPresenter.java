/*
 * Lets the user choose between a gojuon option and two text options, and stores the choice in
 * Settings as a plan type and variant. The constructor checks the radio buttons from the saved
 * plan, restores displayStatus, and registers with UnitDataManager. Confirming a changed plan
 * saves it, switches to the loading state and starts a UnitDataManager. Its background callbacks
 * are moved to the UI thread, and success restarts the app at Home or Gojuon while failure shows a
 * snackbar. updateVisibility turns displayStatus into which buttons, progress bar and options are
 * shown.
 */
package jp.co.garnorio.nihongo.tango.screen.textSelection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;

import base.BaseActivity;

import app.binding.TextSelectionBaseBinding;

import res.R;

import app.unitdata.UnitDataManager;

import app.ui.screen.FuriganaHelper;

import app.startup.Settings;

public class TextSelectionPresenter implements UnitDataManager.RefreshListener {

    private final BaseActivity activity;
    private final TextSelectionBaseBinding b;
    private int displayStatus; // 0: 初期　1:選択済み　2:メニューへ

    TextSelectionPresenter(BaseActivity activity, TextSelectionBaseBinding b, Bundle savedInstanceState) {
        this.activity = activity;
        this.b = b;

        Context ctx = activity.getApplicationContext();
        int kakukotoba = Settings.getPlanType(ctx);
        int wariate = Settings.getPlanVariant(ctx);

        restoreSelection(kakukotoba, wariate);

        if (savedInstanceState != null) {
            displayStatus = savedInstanceState.getInt("displayStatus", 0);
        }

        // The second argument is true only when the saved state was the loading state 2.
        UnitDataManager.addListener(this, displayStatus == 2);

        FuriganaHelper.applyFuriganaStyle(ctx, b.coordinator);
    }


    @Override
    public void onFailed() {
        // コールバックはbackgroundで呼び出される
        activity.runOnUiThread(this::showError);
    }

    @Override
    public void onReady() {
        // コールバックはbackgroundで呼び出される
        activity.runOnUiThread(this::returnToMenuIfAlive);
    }

    private void showError() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.showSnackbar(b.coordinator, R.string.language_not_set, 0);
    }

    private void returnToMenuIfAlive() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        returnToMenu();
    }

    private void restoreSelection(int kakukotoba, int wariate) {
        // 適当に選択
        if (kakukotoba == -1 || wariate == -1) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            b.drawer.setDrawerLockMode(1);
            displayStatus = 0;
        } else {
            displayStatus = 1;
        }
        // A plan type of 1 checks only the gojuon option. Otherwise the variant picks the button,
        // 0 for primary and 1 for secondary, and any other value, including -1, leaves none
        // checked.
        if (kakukotoba == 1) {
            b.gojuonOption.setChecked(true);
            b.primaryTextOption.setChecked(false);
            b.secondaryTextOption.setChecked(false);
        } else {
            b.gojuonOption.setChecked(false);
            switch (wariate) {
                case 0:
                    b.primaryTextOption.setChecked(true);
                    b.secondaryTextOption.setChecked(false);
                    break;
                case 1:
                    b.primaryTextOption.setChecked(false);
                    b.secondaryTextOption.setChecked(true);
                    break;
                case 2:
                default:
                    b.primaryTextOption.setChecked(false);
                    b.secondaryTextOption.setChecked(false);
                    break;
            }
        }
    }

    public void onOptionClick(View view) {
        updateVisibility();
    }

    private void setOptionsEnabled(boolean enabled) {
        for (int i = 0, cnt = b.radioGroup.getChildCount(); i < cnt; i++) {
            b.radioGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    void release() {
        UnitDataManager.removeListener(this);
    }

    private void returnToMenu() {
        // The Intent flags clear the existing task, so the chosen screen becomes its only
        // activity. Plan type 0 leads to Home and every other value leads to Gojuon.
        activity.finish();
        Intent i;
        if (Settings.getPlanType(activity.getApplicationContext()) == 0) {
            i = new Intent(activity, HomeActivity.class);
        } else {
            i = new Intent(activity, GojuonActivity.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
    }

    public void onCancelClick(View view) {
        activity.finish();
    }

    public void onConfirmClick(View view) {
        Context ctx = activity.getApplicationContext();

        int oldKakukotoba = Settings.getPlanType(ctx);
        int oldWariate = Settings.getPlanVariant(ctx);

        // Gojuon maps to (1, 0), primary to (0, 0) and secondary to (0, 1). With nothing checked
        // the method returns without saving.
        boolean dialogGojin = b.gojuonOption.isChecked();
        int newKakukotoba = dialogGojin ? 1 : 0;

        int newWariate;
        if (dialogGojin) {
            newWariate = 0;
        } else if (b.primaryTextOption.isChecked()) {
            newWariate = 0;
        } else if (b.secondaryTextOption.isChecked()) {
            newWariate = 1;
        } else {
            return;
        }

        // An unchanged plan just closes the screen without reloading unit data.
        if (oldKakukotoba == newKakukotoba && oldWariate == newWariate) {
            activity.finish();
            return;
        }

        Settings.setPlan(ctx, newKakukotoba, newWariate);
        // The plan is saved before the manager starts, and status 2 switches the views to the
        // loading state until onReady or onFailed.
        displayStatus = 2;

        updateVisibility();
        new UnitDataManager(ctx).start();

        Bundle params = new Bundle();
        // The event records the plan code read back after saving.
        params.putString("text", Settings.getPlanCode(ctx));
        activity.logEvent("SelectedText", params);
    }

    void saveState(Bundle outState) {
        outState.putInt("displayStatus", displayStatus);
    }

    void updateVisibility() {
        // Status 0 and 1 share the default branch, where confirm shows only when some option is
        // checked and cancel is visible for 1 but gone for 0. Status 2 hides both buttons, shows
        // progress and disables every option.
        switch (displayStatus) {
            case 1:
            default:
                if (!b.gojuonOption.isChecked() && !b.primaryTextOption.isChecked() && !b.secondaryTextOption.isChecked()) {
                    b.confirmButton.setVisibility(View.INVISIBLE);
                } else {
                    b.confirmButton.setVisibility(View.VISIBLE);
                }
                b.cancelButton.setVisibility(displayStatus == 1 ? View.VISIBLE : View.GONE);
                b.progressBar.setVisibility(View.INVISIBLE);
                b.translationText.setVisibility(View.INVISIBLE);
                setOptionsEnabled(true);
                break;
            case 2:
                b.confirmButton.setVisibility(View.INVISIBLE);
                b.cancelButton.setVisibility(View.INVISIBLE);
                b.progressBar.setVisibility(View.VISIBLE);
                b.translationText.setVisibility(View.VISIBLE);
                setOptionsEnabled(false);
                break;
        }
    }
}
