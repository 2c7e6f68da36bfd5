/*
 * Shows one image full screen. launch stores the Uri in the intent under IMAGE_URL, and onCreate
 * reads it back and loads it into iv_photo with Glide.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.valleria.R

class PhotoViewActivity : AppCompatActivity(R.layout.photo_view_activity) {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// getParcelableExtra returns null when the extra is absent, and that null is passed to
		// load unchanged.
		val imageUrl = intent.getParcelableExtra<Uri>(IMAGE_URL)

		val imageView = findViewById<ImageView>(R.id.iv_photo)
		Glide.with(this).load(imageUrl)
				.into(imageView)
	}

	companion object {

		const val IMAGE_URL = "com.valleria.activities.PhotoViewActivity.URL"

		fun launch(context: Context, uri: Uri) {
			val intent = Intent(context, PhotoViewActivity::class.java)
			intent.putExtra(IMAGE_URL, uri)
			context.startActivity(intent)
		}
	}
}
