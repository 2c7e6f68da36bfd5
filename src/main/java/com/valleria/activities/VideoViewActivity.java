/*
 * Plays the video whose URI arrives as the launch intent's data, in an immersive fullscreen window
 * with a media controller, a loading spinner that is hidden once playback is prepared, and a close
 * button. Playback loops by restarting on completion. The position is saved in onPause and
 * restored in onResume, where the URI is set again before seeking and starting.
 */
package com.valleria.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.valleria.R;

public class VideoViewActivity extends AppCompatActivity {
	private static final Class TAG = VideoViewActivity.class;
	private static final int FULLSCREEN_FLAGS =
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private ProgressBar progressBar;
	private VideoView videoView;
	private int resumePosition;

	/**
	 * Starts this activity on API level 23 (M) and later, and VideoActivity on older devices,
	 * passing the URL as the intent data that onResume reads back.
	 */
	public static void launch(Activity activity, String videoUrl) {
		Class activityClass = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				? VideoViewActivity.class
				: VideoActivity.class;
		Intent intent = new Intent(activity, activityClass);
		intent.setData(Uri.parse(videoUrl));
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_video_player);

		// Make sure the fullscreen view remains visible even if user
		// interaction had hidden it.
		getWindow().getDecorView().setSystemUiVisibility(FULLSCREEN_FLAGS);
		// Re-applies the flags whenever system UI visibility changes, so bars revealed by a touch
		// are hidden again.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(v ->
				getWindow().getDecorView().setSystemUiVisibility(FULLSCREEN_FLAGS));

		videoView = (VideoView) findViewById(R.id.videoView1);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		View closeButton = findViewById(R.id.video_close);
		closeButton.setOnClickListener(v -> finish());

		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setOnPreparedListener(mediaPlayer -> progressBar.setVisibility(View.GONE));
		// Restarting on completion makes the video loop until the screen is closed.
		videoView.setOnCompletionListener(mediaPlayer -> videoView.start());
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onPause() {
		// Saved before pausing so onResume can seek back; on first start the field is still 0, so
		// playback begins at the start.
		resumePosition = videoView.getCurrentPosition();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		Uri videoUri = getIntent().getData();
		videoView.setVideoURI(videoUri);
		videoView.seekTo(resumePosition);
		videoView.start();
	}
}
