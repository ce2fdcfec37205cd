/*
 * Hosts the text selection screen: it binds the layout, attaches the navigation drawer, and hands
 * a TextSelectionPresenter to the binding as its view model. Lifecycle callbacks are forwarded to
 * the presenter, with resume refreshing visibility, saving writing state and destroy unregistering
 * it.
 */
package jp.co.garnorio.nihongo.tango.screen.textSelection;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.databinding.DataBindingUtil;

import audio.BackgroundMusicPlayer;

import base.DrawerActivity;

import app.binding.TextSelectionBaseBinding;

import menu.MenuHelper;

import res.R;

public class TextSelectionActivity extends DrawerActivity {

    private TextSelectionBaseBinding b;
    private TextSelectionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.b = DataBindingUtil.setContentView(this, R.layout.activity_text_selection);

        setupDrawer(b.toolbar, b.drawer, b.navigationView);

        // The presenter must exist before setViewModel, because the layout's click handlers call
        // into it.
        presenter = new TextSelectionPresenter(this, b, savedInstanceState);
        b.setViewModel(presenter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuHelper.addMenu(this, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        b = null;
        // release removes the presenter from UnitDataManager's listeners, so later load callbacks
        // no longer reach this activity.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a restart is required the activity finishes and relaunches with its own intent, and
        // the presenter refresh and music start are skipped.
        if (isRestartRequired()) {
            Intent i = getIntent();
            finish();
            startActivity(i);
        } else if (presenter != null) {
            presenter.updateVisibility();
            BackgroundMusicPlayer.getInstance().play(getApplicationContext());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

}
