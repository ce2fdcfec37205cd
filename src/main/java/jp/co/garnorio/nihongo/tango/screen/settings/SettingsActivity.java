/*
 * Settings screen in the drawer layout. onCreate binds the layout, wires the drawer, creates
 * SettingsPresenter and registers it as the binding's click handler. The options menu is filled by
 * MenuHelper. On resume the screen relaunches itself if a restart is needed and otherwise plays
 * background music. onDestroy drops the binding and the presenter.
 */
package jp.co.garnorio.nihongo.tango.screen.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.databinding.DataBindingUtil;

import app.res.DrawableIds;

import app.binding.SettingsBaseBinding;

import app.startup.Logger;

import audio.BackgroundMusicPlayer;

import base.DrawerActivity;

import menu.MenuHelper;

/**
 * The activity for setting up application preferences.
 */
public class SettingsActivity extends DrawerActivity
{
    private SettingsPresenter presenter;
    private SettingsBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.logDebug(this, "onCreate");

        binding = DataBindingUtil.setContentView(this, DrawableIds.SETTINGS);
        setupDrawer(binding.toolbar, binding.drawerLayout, binding.navigationView);
        presenter = new SettingsPresenter(this, binding);
        // The layout's reset buttons call SettingsPresenter's click methods through this handler.
        binding.setSettingsHandler(presenter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        MenuHelper.addMenu(this, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // The references are cleared before super.onDestroy so that the binding's views are not
        // held past destruction.
        binding = null;
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (isRestartRequired())
        {
            final Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        else
        {
            // The null check skips starting music once onDestroy has cleared the presenter.
            if (presenter != null)
            {
                BackgroundMusicPlayer.getInstance().play(getApplicationContext());
            }
        }
    }
}
