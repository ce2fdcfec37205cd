/*
 * Store screen in the drawer layout. onCreate binds the layout, wires the drawer and creates
 * StorePresenter with the optional "startingProductId" extra, then sets the presenter as the view
 * model. Each resume either relaunches the screen or refreshes the presenter and plays music.
 * onDestroy releases the presenter before dropping the references.
 */
package jp.co.garnorio.nihongo.tango.screen.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.databinding.DataBindingUtil;

import app.res.DrawableIds;

import app.binding.StoreBinding;

import audio.BackgroundMusicPlayer;

import base.DrawerActivity;

import menu.MenuHelper;

public class StoreActivity extends DrawerActivity
{
    private StorePresenter presenter;
    private StoreBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, DrawableIds.STORE);
        setupDrawer(binding.toolbar, binding.drawerLayout, binding.navigationView);
        // getStringExtra returns null when the intent has no such extra, and the presenter then
        // skips the initial scroll.
        presenter = new StorePresenter(this, binding, getIntent().getStringExtra("startingProductId"));
        binding.setViewModel(presenter);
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
        if (presenter != null)
        {
            // release ends the presenter's billing connection before the reference is dropped.
            presenter.release();
            presenter = null;
        }
        binding = null;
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
            if (presenter != null)
            {
                // refresh runs on every resume, including the first one after onCreate, so the
                // billing connection is started here rather than in onCreate.
                presenter.refresh();
                BackgroundMusicPlayer.getInstance().play(getApplicationContext());
            }
        }
    }
}
