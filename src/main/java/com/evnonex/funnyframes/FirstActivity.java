/*
 * Entry screen that lets the user pick a photo from the media store and then opens the editor on
 * it. The button starts a pick under SELECT_PICTURE. onActivityResult turns the returned URI into
 * a file path with getPath, stores it in the static selectedImagePath and only then starts second.
 * A cancelled pick changes nothing and starts nothing.
 */
package com.evnonex.funnyframes;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

public class FirstActivity extends Activity {
	/**
	 * The request code that onActivityResult matches, so results of other requests are ignored.
	 */
	private static final int SELECT_PICTURE = 1;

	/** The file path of the picked photo, read by second. */
	public static String selectedImagePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);

		Button open = findViewById(R.id.open);
		open.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, SELECT_PICTURE);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result for another request, leaves selectedImagePath as it was.
		if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
			// Set before second is started, so the path is in place by the time second is created.
			selectedImagePath = getPath(data.getData());
			startActivity(new Intent(FirstActivity.this, second.class));
		}
	}

	/**
	 * A file: URI gives its own path; a content: URI the MediaStore DATA column of its row, or null
	 * when the provider has no such row.
	 */
	private String getPath(Uri uri) {
		// A file: URI already holds the path, so no provider is asked.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		if (cursor == null) {
			return null;
		}
		try {
			// Throws IllegalArgumentException when the provider's cursor lacks the DATA column;
			// the finally block still closes the cursor.
			int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			return cursor.moveToFirst() ? cursor.getString(column) : null;
		} finally {
			cursor.close();
		}
	}
}
