/*
 * An immutable pair of an icon resource and a title, read once per row by
 * CustomListViewAdapter.getView.
 */
package com.evnonex.funnyframes;

/** One entry of the effects gallery: an icon resource and a title. */
public class RowItem {
	private final int imageId;
	private final String title;

	public RowItem(int imageId, String title) {
		this.imageId = imageId;
		this.title = title;
	}

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}
}
