/*
 * Small working replacement for the photo share kit's activity, which no registry here serves.
 * It hands the image URI of its intent's data to the system's share sheet and finishes.
 */
package com.photo.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Photoshare extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/jpeg");
		send.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
		startActivity(Intent.createChooser(send, "Share"));
		finish();
	}
}
