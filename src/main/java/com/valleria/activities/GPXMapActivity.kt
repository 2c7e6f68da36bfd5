/*
 * Shows a GPX track on a map. launch packs the track URL and an optional title and subtitle into
 * the intent. onCreate turns off the support swipe view, applies the titles, and requests the
 * track from ValleRiaAPI2 wrapped in the support progress helper. When the Gpx arrives, an
 * EntryMapFragment is added to R.id.map_layout.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valleria.R
import com.valleria.content.Gpx
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.fragments.EntryMapFragment

class GPXMapActivity : HeiaActionBarActivity(R.layout.gpx_map_view,true) {
  private lateinit var api: ValleRiaAPI2
  companion object {
    const val URL = "gpxURL"
    const val TITLE = "title"
    const val SUBTITLE = "subtitle"
    fun launch(context: Context,gpxUrl:String,title:String?=null,subtitle:String?=null) {
      val intent = Intent(context,GPXMapActivity::class.java)
      intent.putExtra(URL,gpxUrl)
      intent.putExtra(TITLE,title)
      intent.putExtra(SUBTITLE,subtitle)
      context.startActivity(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    support.withSwipe {
      it.isEnabled = false
    }

    intent.getStringExtra(TITLE)?.let {
      val subtitle = intent.getStringExtra(SUBTITLE)
      // The subtitle is read only when a title exists, so a subtitle sent without a title is
      // ignored.
      if(subtitle==null) title = it else setTitleAndSubtitle(it,subtitle)
    }
    api = ValleRiaAPI2.get(application)

    val gpxUrl = intent.getStringExtra(URL)


    support.subscribe(support.progress(api.gpx(gpxUrl),"gpx")) {
      showMap(it)
    }

  }

  private fun showMap(gpx: Gpx) {
    // add is used rather than replace, so each emitted Gpx puts one more map fragment into the
    // container.
    supportFragmentManager.beginTransaction().add(R.id.map_layout,EntryMapFragment.newInstance(gpx,true,this)).commit()
  }
}
