/*
 * Binds a list of RowItem entries to rows of one layout: ArrayAdapter holds the items and answers
 * getCount and getItem, and getView fills one row per position from the matching item.
 */
package com.evnonex.funnyframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** Shows each RowItem as the layout resourceId, its icon in R.id.icon and its title in R.id.title. */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {
	private final int resourceId;

	public CustomListViewAdapter(Context context, int resourceId, List<RowItem> items) {
		super(context, resourceId, items);
		// Kept because getView inflates this layout itself, so rows may hold an ImageView beside
		// the TextView instead of the bare TextView that ArrayAdapter's own getView expects.
		this.resourceId = resourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is refilled as it is and only a missing one is inflated; attachToRoot is
		// false because the parent adds the returned view itself.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
		}
		RowItem item = getItem(position);
		((ImageView) row.findViewById(R.id.icon)).setImageResource(item.getImageId());
		((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
		return row;
	}
}
