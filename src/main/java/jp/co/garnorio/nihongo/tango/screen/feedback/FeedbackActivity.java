/*
 * Hosts the general feedback form inside the drawer-navigation screen. It inflates the layout with
 * data binding and hands the binding to a FeedbackController that handles the clicks. On each
 * resume it either relaunches itself or pauses the background music.
 */
package jp.co.garnorio.nihongo.tango.screen.feedback;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import audio.BackgroundMusicPlayer;

import base.DrawerActivity;

import app.binding.FeedbackBaseBinding;

import res.R;

public class FeedbackActivity extends DrawerActivity {
	private FeedbackBaseBinding binding;
	private FeedbackController presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
		setupDrawer(binding.toolbar, binding.drawerLayout, binding.navigationView);

		// The controller must exist before it is set as the layout's binding variable, since the
		// layout reaches the click handlers through it.
		presenter = new FeedbackController(this, binding);
		binding.setFeedback(presenter);
	}

	@Override
	protected void onDestroy() {
		binding = null;
		presenter = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When a restart is required, the activity finishes and starts again with its own
		// launching intent, so it is rebuilt from scratch; the music pause is skipped on that
		// path.
		if (isRestartRequired()) {
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
		else {
			BackgroundMusicPlayer.getInstance().pause();
		}
	}
}
