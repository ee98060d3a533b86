/*
 * Pads every grid cell by one fixed pixel spacing on all four sides, converted from dp once.
 */
package com.evdalor.indonesia;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Surrounds each grid cell with the same spacing, given in dp.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public SpacingItemDecoration(final Context context, final float spacingDp) {
		// E.g. 4 dp at density 1.5 rounds to 6 px.
		this.spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
			final RecyclerView.State state) {
		// Neighbouring cells each add this spacing, so the gap between two cells is twice the
		// spacing.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
