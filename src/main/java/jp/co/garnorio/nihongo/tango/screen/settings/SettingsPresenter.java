/*
 * Click handler for the settings screen's two reset actions: one clears the audio cache and the
 * other clears all tutorial steps. Each confirms with a short snackbar on the coordinator layout.
 * The constructor only applies the furigana style. The View parameters are unused and are there so
 * the methods fit the binding's click signature.
 */
package jp.co.garnorio.nihongo.tango.screen.settings;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.res.ViewIds;

import app.ui.screen.FuriganaHelper;

import app.binding.SettingsBaseBinding;

import audio.AudioCacheBase;

import jp.co.garnorio.nihongo.tango.tutorial.TutorialStep;

import base.BaseActivity;

public class SettingsPresenter
{
    private final BaseActivity activity;
    private final SettingsBaseBinding binding;

    SettingsPresenter(BaseActivity activity, SettingsBaseBinding binding)
    {
        this.activity = activity;
        this.binding = binding;
        Context context = activity.getApplicationContext();
        FuriganaHelper.applyFuriganaStyle(context, binding.coordinatorLayout);
    }

    public void onResetClick(View view)
    {
        AudioCacheBase.clearCache(activity.getApplicationContext());
        activity.showSnackbar(binding.coordinatorLayout, ViewIds.resetDone, Snackbar.LENGTH_SHORT);
    }

    public void onTutorialResetClick(View view)
    {
        TutorialStep.clearAll(activity.getApplicationContext());
        activity.showSnackbar(binding.coordinatorLayout, ViewIds.resetDone, Snackbar.LENGTH_SHORT);
    }
}
