/*
 * Fetches wellness types from the API through the inherited support.progress helper under the key
 * "wellness-types" and shows them in a grid. The adapter drops tip entries and sorts the rest by
 * title. Tapping a cell returns the chosen WellnessType to the caller as the
 * SELECTED_WELLNESS_TYPE extra with RESULT_OK and finishes, so callers start this screen for a
 * result.
 */
package com.valleria.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valleria.R;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.WellnessType;
import com.valleria.utilities.Collections;

import java.util.List;

public class WellnessTypeListActivity extends HeiaActionBarActivity {
	/**
	 * Intent extra key under which the selected WellnessType is returned to the caller.
	 */
	public static final String SELECTED_WELLNESS_TYPE = "SelectedWellnessType";

	public WellnessTypeListActivity() {
		super(R.layout.wellness_types_list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ValleRiaAPI2 valleRiaApi = ValleRiaAPI2.get(getApplication());
		support.progress(
				valleRiaApi.wellnessTypes(),
				"wellness-types",
				(wellnessTypes) -> {
					GridView gridView = (GridView) findViewById(R.id.gridview_wellness_types);
					gridView.setAdapter(new WellnessTypeAdapter(this, wellnessTypes));
				});
	}

	private static class WellnessTypeAdapter extends BaseAdapter {
		private Activity activity;
		private LayoutInflater layoutInflater;
		private List<WellnessType> wellnessTypes;

		WellnessTypeAdapter(Activity activity, List<WellnessType> wellnessTypes) {
			this.activity = activity;
			this.layoutInflater = LayoutInflater.from(activity);

			// Tips are removed first, then the remaining types are ordered with String.compareTo,
			// which is case-sensitive: "Yoga" sorts before "walk".
			this.wellnessTypes = Collections.filter(wellnessTypes, (wellnessType) -> !wellnessType.getIsTip());
			this.wellnessTypes = Collections.sorted(this.wellnessTypes, (t1, t2) -> t1.getTitle().compareTo(t2.getTitle()));
		}

		@Override
		public int getCount() {
			return wellnessTypes.size();
		}

		@Override
		public long getItemId(int position) {
			// Ids come from WellnessType.getId, which is what lets hasStableIds report true.
			return wellnessTypes.get(position).getId();
		}

		@Override
		public Object getItem(int position) {
			return wellnessTypes.get(position);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Inflates only when no recycled view is offered; recycled views get their text,
				// icon and click listener overwritten below.
				view = layoutInflater.inflate(R.layout.wellness_type_list_item, parent, false);
			}

			WellnessType wellnessType = wellnessTypes.get(position);

			TextView titleView = (TextView) view.findViewById(R.id.text_view_wellness_type_list_item);
			titleView.setText(wellnessType.getTitle());

			ImageView imageView = (ImageView) view.findViewById(R.id.image_view_wellness_type_list_item);
			// Asks ApiTools.getImageUrlBySize for an icon URL at size 48 and lets Glide load it
			// into the cell.
			Glide.with(activity).load(ApiTools.getImageUrlBySize(activity, wellnessType.getIconUrl(), 48)).into(imageView);

			view.setOnClickListener((v) -> {
				Intent intent = new Intent();
				intent.putExtra(SELECTED_WELLNESS_TYPE, wellnessType);
				// The result is set on the hosting activity before finishing, so the caller's
				// onActivityResult receives the selected type.
				activity.setResult(RESULT_OK, intent);
				activity.finish();
			});
			return view;
		}
	}
}
