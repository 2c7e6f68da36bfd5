/*
 * Onboarding step where the user picks a content path. The paths either arrive in the launch
 * intent or are fetched for the joined organisation. With neither source, or with an empty or
 * failed fetch, the step is skipped through onDone. Picking a path sends the choice to the server,
 * then either opens a required survey or shows a confirmation dialog. Both lead to onDone, which
 * hands control to the wizard step resolver. Back navigation is blocked, so the step can only be
 * left forward.
 */
package com.valleria.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valleria.R
import com.valleria.content.api.ContentPath
import com.valleria.content.api.ContentPaths
import com.valleria.utilities.Log
import rx.functions.Action1

class OnboardingContentPathActivity : OnboardingActivity(R.layout.content_paths_activity) {

  private lateinit var adapter: ContentPathAdapter

  /**
   * Read from the intent on every access; it is null when the activity was not started through
   * launch.
   */
  private val paths: ContentPaths?
    get() = intent.getParcelableExtra(CONTENT_PATHS)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The adapter must exist before setUI runs, because setUI attaches it and fills it.
    adapter = ContentPathAdapter { onPathSelected(it) }

    // The property getter is copied into a local so the null check can smart-cast it.
    val paths = paths
    if (paths != null) {
      setUI(paths)
    } else if (onboardingState.organisation != null) {
      // An empty list from the server counts as nothing to choose and moves straight on, and so
      // does a failed request.
      performAPIOperation(api.contentPathsInOrganisation(onboardingState.organisation.id), "content-paths",
        Action1 {
          if (it.paths.isEmpty()) onDone() else setUI(it)
        }, Action1 {
        Log.e(TAG, "Failed to fetch content paths for joined organisation", it)
        onDone()
      })
    } else {
      onDone()
    }
  }

  private fun setUI(paths: ContentPaths) {
    findViewById<TextView>(R.id.title).text = paths.title
    findViewById<TextView>(R.id.description).text = paths.description

    findViewById<RecyclerView>(R.id.recycler_view).apply {
      layoutManager = LinearLayoutManager(context)
      // Converts 30 dp to pixels with the screen density for the gap between path rows.
      addItemDecoration(VerticalSpaceItemDecoration(30 * context.resources.displayMetrics.density))
      adapter = this@OnboardingContentPathActivity.adapter
    }
    // Items are set after the adapter is attached to the RecyclerView.
    adapter.setItems(paths.paths)

    Glide.with(this).load(paths.backgroundImageUrl).into(findViewById<ImageView>(R.id.image_view_cover_background))
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      // Only a completed survey finishes this step; a cancelled survey leaves the user on the path
      // list.
      SurveyDescriptionActivity.SURVEY_TAKEN -> if (resultCode == Activity.RESULT_OK) onDone()
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Called from every exit path of this screen: skip, fetch failure, empty list, finished survey
   * and confirmed selection.
   */
  fun onDone() {
    wizardStepResolver().nextStepAfterContentPaths()
  }

  /**
   * Uses the server's reply to decide about the survey, while the dialog title uses the title of
   * the locally selected path.
   */
  private fun onPathSelected(path: ContentPath) {
    performAPIOperation(api.selectContentPath(path.organisationId, path.id), "content-path-selection",
      Action1<ContentPath> {
        Log.d(TAG, "User successfully selected path ${it.id}")

        if (it.survey != null) {
          Log.d(TAG, "The selected path has a compulsory survey to take")
          SurveyDescriptionActivity.launch(this, it.survey!!, 0, true, true)
        } else {
          AlertDialog.Builder(this).setTitle(getString(R.string.content_path_title).format(path.title))
            .setMessage(R.string.content_path_selected_description).setPositiveButton(R.string.ok) { _, _ -> onDone() }
            .show()
        }
      },
      Action1<Throwable> {
        // On failure the error is only logged, so the user stays on the list and can pick again.
        Log.e(TAG, "Could not select the content path", it)
      })
  }

  override fun onBackPressed() { /* back navigation is disabled here */
  }

  companion object {
    @JvmField val TAG = OnboardingContentPathActivity::class.java

    private const val CONTENT_PATHS = "paths"

    /**
     * With emptyStack, the new task flags clear the earlier screens, so this becomes the only
     * screen in the task.
     */
    fun launch(activity: Activity, paths: ContentPaths, emptyStack: Boolean) {
      val intent = Intent(activity, TAG)
      intent.putExtra(CONTENT_PATHS, paths)
      if (emptyStack) {
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
      }
      activity.startActivity(intent)
    }
  }
}
