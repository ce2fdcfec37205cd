/*
 * Shows the privacy policy inside the drawer layout. onCreate binds the layout, wires the drawer
 * and hands the binding to PrivacyPolicyPresenter, which loads the policy and fills in the text.
 * On each resume the screen either relaunches itself or pauses the shared background music player.
 */
package jp.co.garnorio.nihongo.tango.screen.privacyPolicy;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import app.binding.DrawerToolbarViewBindingBase;

import app.res.DrawableIds;

import audio.BackgroundMusicPlayer;

import base.DrawerActivity;

public class PrivacyPolicyActivity extends DrawerActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final DrawerToolbarViewBindingBase binding = DataBindingUtil.setContentView(this, DrawableIds.PRIVACY_POLICY);
        setupDrawer(binding.toolbar, binding.drawer, binding.navigation);
        new PrivacyPolicyPresenter(this, binding);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // When a restart is needed, the activity finishes and starts again with its own intent, so
        // onCreate runs afresh and the music is left alone.
        if (isRestartRequired())
        {
            final Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        else
        {
            BackgroundMusicPlayer.getInstance().pause();
        }
    }
}
