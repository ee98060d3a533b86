/*
 * Lists every gallery by title and starts the one tapped. onCreate resolves GALLERY_TITLES into
 * strings and shows them in a ListView that it builds in code and sets as the whole content. A tap
 * on row i goes to GALLERIES[i] through Navigator.startActivity.
 */
package com.evdalor.indonesia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Start screen: lists the galleries by title and opens the one tapped. It is the parent the
 * galleries name in R.array.activity_000_classes.
 */
public class Dashboard extends AppCompatActivity {

	/**
	 * A row's position indexes this array directly, so its order must match GALLERY_TITLES entry
	 * for entry.
	 */
	private static final Class<?>[] GALLERIES = { Gallery201258.class, Gallery201374.class,
			Gallery201395.class, Gallery201409.class, Gallery201413.class, Gallery201871.class,
			Gallery201906.class, Gallery201913.class, Gallery201916.class };

	/**
	 * If this array is longer than GALLERIES, its extra rows throw when tapped; if it is shorter,
	 * the last galleries go unlisted.
	 */
	private static final int[] GALLERY_TITLES = { R.string.Gallery201258_activity_title,
			R.string.Gallery201374_activity_title, R.string.Gallery201395_activity_title,
			R.string.Gallery201409_activity_title, R.string.Gallery201413_activity_title,
			R.string.Gallery201871_activity_title, R.string.Gallery201906_activity_title,
			R.string.Gallery201913_activity_title, R.string.Gallery201916_activity_title };

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String[] titles = new String[GALLERY_TITLES.length];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getString(GALLERY_TITLES[i]);
		}
		final ListView galleryList = new ListView(this);
		galleryList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// position is the row index, e.g. row 3 starts Gallery201409.
				Navigator.startActivity(Dashboard.this, new Intent(Dashboard.this, GALLERIES[position]));
			}
		});
		setContentView(galleryList);
	}
}
