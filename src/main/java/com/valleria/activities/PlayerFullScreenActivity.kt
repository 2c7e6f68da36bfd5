/*
 * Shows the workout player in a full-screen window without a title, using the player view that the
 * application's shared WorkoutPlayerHelper supplies. The view is attached to the container on
 * every resume, with keepScreenOn set. The activity finishes itself on pause or on a change to
 * portrait, so it lives only while it is visible and not in portrait. Back presses do nothing, so
 * rotating the device or leaving the screen are the only ways out.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.valleria.ValleRiaApplication
import com.valleria.R
import com.valleria.video.WorkoutPlayerHelper

class PlayerFullScreenActivity : AppCompatActivity() {
	private var playerView: PlayerView? = null
	lateinit var playerHelper: WorkoutPlayerHelper
	lateinit var videoContainer: ViewGroup

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// requestWindowFeature has to run before setContentView, because the platform rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		)
		setContentView(R.layout.player_fullscreen)
		videoContainer = findViewById(R.id.video_container)
		playerHelper = (application as ValleRiaApplication).workoutPlayerHelper
	}

	override fun onResume() {
		super.onResume()
		// A new view is fetched and attached on every resume.
		playerView = playerHelper.getPlayerViewFullscreen()
		playerView?.run {
			keepScreenOn = true
		}
		videoContainer.addView(playerView)
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			finish()
		}
	}

	override fun onPause() {
		super.onPause()
		playerView?.keepScreenOn = false
		// Finishing on pause means this screen never comes back from the background; showing full
		// screen again needs a new launch.
		finish()
	}

	override fun onBackPressed() {
		// Back presses are ignored while the player is in full screen.
	}

	companion object {
		fun launch(from: Context) {
			from.startActivity(Intent(from, PlayerFullScreenActivity::class.java))
		}
	}
}
