/*
 * Opens the screen for one entry in one of three ways: from a full Entry object, from an id plus
 * kind string, or from an https deep link to an organisation megaphone. The static launch helpers
 * only fill intent extras. onCreate turns a matching deep link into the same id and kind extras
 * before the base class sets up the layout. It then chooses the soft-input mode from the keyboard
 * flag.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.valleria.R;
import com.valleria.content.api.Entry;

import java.util.List;

public class EntryActivity extends HeiaActionBarActivity {
	/**
	 * Intent extra keys. ENTRY_EXTRA goes through putExtra with an Entry, so the whole object
	 * travels in the intent as a Parcelable or Serializable extra, while ENTRY_ID_EXTRA and
	 * ENTRY_KIND carry only an id and a kind string.
	 */
	public static final String ENTRY_EXTRA = "com.valleria.activities.EntryActivity.ENTRY",
			ENTRY_ID_EXTRA = "com.valleria.activities.EntryActivity.ENTRY_ID",
			ENTRY_KIND = "com.valleria.activities.EntryActivity.ENTRY_KIND",
			SHOW_KEYBOARD_EXTRA = "com.valleria.activities.EntryActivity.SHOW_KEYBOARD",
	        SCROLL_TO_COMMENTS_EXTRA = "com.valleria.activities.EntryActivity.SCROLL_TO_COMMENTS";
	public static final String FROM_NOTIFICATION = "com.valleria.activities.EntryActivity.FROM_NOTIFICATION";
	public static final String FROM_AGENDA = "com.valleria.activities.EntryActivity.FROM_AGENDA";
	private static final Class TAG = EntryActivity.class;

	/**
	 * Id-based launch for callers that have no Entry object. It always clears both the keyboard
	 * and scroll-to-comments flags.
	 */
	public static void launch(Context context, long entryId, String kind) {
		Intent i = new Intent(context, EntryActivity.class);
		i.putExtra(ENTRY_ID_EXTRA, entryId);
		i.putExtra(ENTRY_KIND, kind);
		i.putExtra(SHOW_KEYBOARD_EXTRA, false);
		i.putExtra(SCROLL_TO_COMMENTS_EXTRA, false);
		context.startActivity(i);
	}

	public EntryActivity() {
		super(R.layout.entry);
	}

	public static void launch(Context context, Entry entry) {
		launch(context, entry, false, false);
	}

	/**
	 * One flag drives both options, so launch(context, entry, true) both opens the keyboard and
	 * scrolls to the comments.
	 */
	public static void launch(Context context, Entry entry, boolean focusComment) {
		launch(context, entry, focusComment, focusComment);
	}

	public static void launch(Context context, Entry entry, boolean showKeyboard, boolean scrollToComments) {
		// A null entry is ignored and no activity starts.
		if (entry == null) {
			return;
		}
		context.startActivity(createLaunchIntent(context, entry, showKeyboard, scrollToComments));
	}

	/**
	 * Builds the intent without starting it, so the caller decides how and when to start it.
	 */
	public static Intent createLaunchIntent(Context context, Entry entry, boolean showKeyboard, boolean scrollToComments) {
		Intent i = new Intent(context, EntryActivity.class);
		i.putExtra(ENTRY_EXTRA, entry);
		i.putExtra(SHOW_KEYBOARD_EXTRA, showKeyboard);
		i.putExtra(SCROLL_TO_COMMENTS_EXTRA, scrollToComments);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String megaphoneIdFromIntent = getMegaphoneIdFromIntent();
		if (megaphoneIdFromIntent != null) {
			getIntent().putExtra(ENTRY_ID_EXTRA, Long.parseLong(megaphoneIdFromIntent));
			getIntent().putExtra(ENTRY_KIND, "Megaphone");
			getIntent().putExtra(SHOW_KEYBOARD_EXTRA, false);
			getIntent().putExtra(SCROLL_TO_COMMENTS_EXTRA, false);
		}

		super.onCreate(savedInstanceState);

        // Both modes resize the window for the keyboard. When the keyboard flag is false,
        // SOFT_INPUT_STATE_UNCHANGED is added so the keyboard's current visibility is left alone;
        // when it is true, no state flag is set.
        getWindow().setSoftInputMode(getIntent().getBooleanExtra(SHOW_KEYBOARD_EXTRA, false) ?
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				: WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
	}

	// Extracts the megaphone id from an https deep link ending in .../organisation_megaphones/<id>
	private String getMegaphoneIdFromIntent() {
		if (getIntent() == null || getIntent().getData() == null) {
			return null;
		}

		String host = getIntent().getData().getHost();
		String scheme = getIntent().getData().getScheme();
		String entryId = null;
		List<String> path = getIntent().getData().getPathSegments();
		// Only the last two segments are checked, so any prefix is accepted:
		// /x/organisation_megaphones/42 yields "42". Non-https links, links with fewer than two
		// segments and links whose last segment is not a number yield null.
		if ("https".equals(scheme) && path.size() >= 2) {
			if (("organisation_megaphones").equals(path.get(path.size() - 2)) && TextUtils.isDigitsOnly(path.get(path.size() - 1))) {
				entryId = path.get(path.size() - 1);
			}
		}
		return entryId;
	}
}
