/*
 * Shows one photo from a file path so the user can pick a decorative frame and one colour effect,
 * then save or share the framed result. onCreate reads the path from
 * FirstActivity.selectedImagePath and computes the EXIF rotation and a target size that fits
 * within 500 by 500. It then decodes a scaled, rotated bitmap into resizeimage and places it in a
 * SandboxView inside the photo layout. The frame gallery sets a drawable as frame1's background,
 * and the effect gallery builds ImageEffect_one from resizeimage and swaps the visible
 * SandboxView. Save and share capture ownphoto's drawing cache and write it as JPEG with
 * SaveImage; share then opens Photoshare on the written file. Interstitial ads are requested when
 * the activity is created and on every back press, and each is shown when it finishes loading.
 */
package com.evnonex.funnyframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class second extends Activity {
	/**
	 * Latest drawing-cache capture of ownphoto, taken by save or share; clearCapture drops it
	 * after a successful write so the next capture is rebuilt.
	 */
	Bitmap frame1shot_save;
	Button frames;
	Button fxbut;
	Button save;
	Button share;
	/**
	 * Random UUID used as the file name (without extension) for the most recent save or share, so
	 * each one creates a new file.
	 */
	String fieName1;
	FrameLayout ownphoto;
	private InterstitialAd interstitial;
	AdRequest adRequest;
	AdRequest adRequest1;
	private InterstitialAd interstitial1;

	/**
	 * Scaled and rotated photo that every effect reads as its input; each effect call passes
	 * resizeimage, not ImageEffect_one, so a new effect starts from the unfiltered image.
	 */
	static Bitmap resizeimage = null;
	static Bitmap sample = null;
	/**
	 * Holds the bitmap returned by getResizedOriginalBitmap, so after onCreate it is the same
	 * object as resizeimage.
	 */
	static Bitmap original = null;
	/**
	 * Bitmap behind the current effect view; it starts as a mutable copy of resizeimage, and each
	 * filtered effect recycles it before building a replacement.
	 */
	public static Bitmap ImageEffect_one = null;
	/**
	 * Code of the chosen effect: 0 before any choice, 1 for the original, 2 to 10 for the filters.
	 * The codes do not follow gallery positions; for example, Saturation at position 8 sets 5 and
	 * Bright at position 4 sets 6.
	 */
	public static int currenteffect = 0;
	public static String ImagePath;

	/**
	 * Sub-folder of the external storage root that SaveImage writes into and creates if needed.
	 */
	String DefaultFolderName = "Funny Pic Frames";
	File isfile;
	float maxResolution = 0;
	/**
	 * view is the SandboxView added in onCreate; v2 shows a filtered bitmap, v3 shows the
	 * unfiltered one, and v1 is ownphoto as looked up for a capture.
	 */
	View view, v1, v2, v3;
	FrameLayout frame1;
	/**
	 * Drawable of the chosen frame. While it is null, save and share only show a "select a frame"
	 * dialog.
	 */
	Drawable images1;
	FrameLayout photo;
	static Bitmap image;
	int height;
	Uri uri;
	int width;
	RelativeLayout rel;
	Gallery effects;
	Gallery frame;
	/**
	 * EXIF rotation in degrees (0, 90, 180 or 270) that getResizedOriginalBitmap applies after
	 * scaling.
	 */
	public static float Orientation;
	/**
	 * Target bitmap size computed by getAspectRatio; the longer side is 500 and the other side
	 * keeps the photo's ratio.
	 */
	int imagwidth, imageheight;
	float degree = 45;
	/**
	 * Twenty-four frame thumbnails; the frame click handler maps gallery position i to the
	 * drawable frame(i+1), for example position 0 to frame1.
	 */
	Integer[] pics = { R.drawable.low1, R.drawable.low2, R.drawable.low3,
			R.drawable.low4, R.drawable.low5, R.drawable.low6, R.drawable.low7,
			R.drawable.low8, R.drawable.low9, R.drawable.low10,
			R.drawable.low11, R.drawable.low12, R.drawable.low13,
			R.drawable.low14, R.drawable.low15, R.drawable.low16,
			R.drawable.low17, R.drawable.low18, R.drawable.low19,
			R.drawable.low20, R.drawable.low21, R.drawable.low22,
			R.drawable.low23, R.drawable.low24, };
	String shareImageFileName;
	final Context context = this;

	/**
	 * Effect labels paired by index with image_effects; both arrays have ten entries, in the same
	 * order as the positions the effect click handler checks.
	 */
	public static final String[] titles = new String[] { "orginal", "Gray",
			"Invert", "Hue", "Bright", "Contrast", "Tint", "Blur", "Saturation",
			"ColorDepth", };

	Integer[] image_effects = { R.drawable.orginal, R.drawable.gray,
			R.drawable.invert, R.drawable.hue, R.drawable.bright,
			R.drawable.contrast, R.drawable.tint, R.drawable.blur,
			R.drawable.saturation, R.drawable.colordepth, };

	List<RowItem> rowItems;

	/**
	 * Builds the whole screen: it requests an ad, wires the views and galleries, decodes the
	 * selected image, and attaches click listeners. If any step of the decode throws, the activity
	 * finishes and shows an "unsupported media file" toast.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framehome);
		
		// The ad starts loading at once, and the listener shows it in onAdLoaded, so it appears
		// whenever the load completes rather than at a fixed point in the flow.
		interstitial = new InterstitialAd(second.this);

	    // Insert the Ad Unit ID
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	    AdRequest adRequest =  new AdRequest.Builder().build();

	    // Load ads into Interstitial Ads
	    interstitial.loadAd(adRequest);

	    interstitial.setAdListener(new AdListener() {
	        public void onAdLoaded() {
	            if (interstitial.isLoaded()) {
	                interstitial.show();
	            }
	        }
	    });
		
	    rel = findViewById(R.id.home);
		ownphoto = findViewById(R.id.ownphoto);
		frame1 = findViewById(R.id.Frame1);
		photo = findViewById(R.id.Framelayout2);
		frame = findViewById(R.id.ga);
		effects = findViewById(R.id.effect);

		// Both galleries get a left margin of minus half the screen width; on a display 1080
		// pixels wide, for example, the margin becomes -540.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) effects
				.getLayoutParams();
		mlp.setMargins(-(metrics.widthPixels / 2), mlp.topMargin,
				mlp.rightMargin, mlp.bottomMargin);

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frame
				.getLayoutParams();
		layoutParams.setMargins(-(metrics.widthPixels / 2), layoutParams.topMargin,
				layoutParams.rightMargin, layoutParams.bottomMargin);

		frames = findViewById(R.id.frame);
		save = findViewById(R.id.save);
		fxbut = findViewById(R.id.fx);
		share = findViewById(R.id.share);

		// Both galleries start hidden; the frames and fx buttons each show one gallery and hide
		// the other.
		frame.setVisibility(View.GONE);
		effects.setVisibility(View.GONE);

		// Width and height are the display size in pixels; maxResolution is the width minus 20.
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		maxResolution = width - 20;

		// Builds one RowItem per effect icon and title. The catch would cover a titles array
		// shorter than image_effects, but both arrays have ten entries.
		rowItems = new ArrayList<RowItem>();
		for (int i = 0; i < image_effects.length; i++) {
			try {
				RowItem item = new RowItem(image_effects[i], titles[i]);
				rowItems.add(item);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

		frame.setAdapter(new ImageAdapter(this));
		effects.setAdapter(new effects(this));

		// The path is copied into a static field that getImageOrientation and
		// getResizedOriginalBitmap read.
		ImagePath = FirstActivity.selectedImagePath;

		// Order matters here: Orientation and imagwidth/imageheight must be set before
		// getResizedOriginalBitmap reads them. If that method returns null, the copy call throws,
		// and the catch below ends the activity.
		try {
			Orientation = getImageOrientation(ImagePath);
			getAspectRatio();
			resizeimage = getResizedOriginalBitmap();
			// copy with true yields a mutable bitmap, so ImageEffect_one is separate from
			// resizeimage from the start.
			ImageEffect_one = resizeimage.copy(resizeimage.getConfig(), true);
			view = new SandboxView(getApplicationContext(), resizeimage);
			photo.addView(view);
		} catch (Exception e) {
			finish();
			Toast.makeText(this, "unsupported media file", Toast.LENGTH_SHORT)
					.show();
		}

		// Switches the bottom area to the frame gallery and hides the effect gallery.
		frames.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				effects.setVisibility(View.GONE);
				frame.setVisibility(View.VISIBLE);
			}
		});

		// ********** Frame Code start*************************

		frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Each branch drops the previous frame reference, loads the drawable for that position
			// (frame1 to frame24, with framef13 at position 12), sets it as frame1's background,
			// and hides the gallery. Positions 11 to 18 skip refreshDrawableState, and positions
			// above 23 change nothing.
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				if (position == 0) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame1);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}

				if (position == 1) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame2);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 2) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame3);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 3) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame4);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 4) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame5);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 5) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame6);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 6) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame7);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 7) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame8);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 8) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame9);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 9) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame10);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 10) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame11);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 11) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}

					images1 = getResources().getDrawable(R.drawable.frame12);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 12) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}

					images1 = getResources().getDrawable(R.drawable.framef13);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 13) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}

					images1 = getResources().getDrawable(R.drawable.frame14);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 14) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}

					images1 = getResources().getDrawable(R.drawable.frame15);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 15) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}

					images1 = getResources().getDrawable(R.drawable.frame16);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 16) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}

					images1 = getResources().getDrawable(R.drawable.frame17);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 17) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}

					images1 = getResources().getDrawable(R.drawable.frame18);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 18) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}

					images1 = getResources().getDrawable(R.drawable.frame19);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 19) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame20);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 20) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame21);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 21) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame22);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 22) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame23);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
				if (position == 23) {
					if (images1 != null) {
						images1 = null;
						System.gc();
					}
					frame1.refreshDrawableState();
					images1 = getResources().getDrawable(R.drawable.frame24);
					frame1.setBackgroundDrawable(images1);
					frame.setVisibility(View.GONE);
				}
			}
		});

		// ********** Frame Code end*************************
		fxbut.setOnClickListener(new View.OnClickListener() {
			// Switches the bottom area to the effect gallery and hides the frame gallery.
			public void onClick(View v) {
				frame.setVisibility(View.GONE);
				effects.setVisibility(View.VISIBLE);
			}
		});

		// ************** Effect Code Start***********
		CustomListViewAdapter adapter = new CustomListViewAdapter(this,
				R.layout.list_item, rowItems);
		// This adapter replaces the effects adapter set earlier, so the effect gallery draws from
		// rowItems.
		effects.setAdapter(adapter);
		effects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Original: removes the initial view and any effect views, then shows resizeimage
				// in a new v3. ImageEffect_one is left as it is.
				if (position == 0) {
					photo.clearDisappearingChildren();
					if (resizeimage != null) {
						photo.removeView(view);
						photo.removeView(v2);
						photo.removeView(v3);
						v3 = null;
						System.gc();
					}
					currenteffect = 1;
					v3 = new SandboxView(getApplicationContext(), resizeimage);
					photo.addView(v3);
					effects.setVisibility(View.GONE);
				}
				// Grayscale: frees the previous effect bitmap and removes every photo view before
				// building a new v2 from resizeimage.
				if (position == 1) {
					photo.clearDisappearingChildren();
					if (ImageEffect_one != null
							&& !resizeimage.isRecycled()) {
						ImageEffect_one.recycle();
						ImageEffect_one = null;
						photo.removeView(view);
						photo.removeView(v2);
						photo.removeView(v3);
						System.gc();
					}
					currenteffect = 2;
					photo.removeView(v3);
					ImageEffect_one = Effects
							.doGreyscale(resizeimage);
					v2 = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(v2);
					effects.setVisibility(View.GONE);
				}
				// Each filter branch below follows the same steps: if the previous effect bitmap
				// is still live, recycle it and remove every photo view; set currenteffect; build
				// the filtered bitmap from resizeimage; then show it in a fresh v2 and hide the
				// gallery.
				if (position == 2) {
					photo.clearDisappearingChildren();
					if (ImageEffect_one != null
							&& !ImageEffect_one.isRecycled()) {
						photo.removeView(view);
						ImageEffect_one.recycle();
						ImageEffect_one = null;
						photo.removeView(v2);
						photo.removeView(v3);
						v2 = null;
						System.gc();
					}
					currenteffect = 3;
					// Removing v3 outside the guard also clears the unfiltered view when the guard
					// did not run.
					photo.removeView(v3);
					ImageEffect_one = Effects.doInvert(resizeimage);
					v2 = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(v2);
					effects.setVisibility(View.GONE);
				}
				if (position == 3) {
					if (ImageEffect_one != null
							&& !ImageEffect_one.isRecycled()) {
						photo.removeView(view);
						ImageEffect_one.recycle();
						ImageEffect_one = null;
						photo.removeView(v2);
						photo.removeView(v3);
						v2 = null;
						System.gc();
					}
					currenteffect = 4;
					photo.removeView(v3);
					ImageEffect_one = Effects.dohuefilter(resizeimage);
					v2 = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(v2);
					effects.setVisibility(View.GONE);
				}
				// Saturation sits at gallery position 8 but sets code 5, so currenteffect cannot
				// be read as the position plus one.
				if (position == 8) {
					if (ImageEffect_one != null
							&& !ImageEffect_one.isRecycled()) {
						photo.removeView(view);

						ImageEffect_one.recycle();
						ImageEffect_one = null;
						photo.removeView(v2);
						photo.removeView(v3);
						v2 = null;
						System.gc();
					}
					currenteffect = 5;
					photo.removeView(v3);
					ImageEffect_one = Effects.dosaturation(resizeimage);
					v2 = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(v2);
					effects.setVisibility(View.GONE);
				}
				if (position == 4) {
					if (ImageEffect_one != null
							&& !ImageEffect_one.isRecycled()) {
						photo.removeView(view);
						ImageEffect_one.recycle();
						ImageEffect_one = null;
						photo.removeView(v2);
						photo.removeView(v3);
						v2 = null;
						System.gc();
					}
					currenteffect = 6;
					photo.removeView(v3);
					ImageEffect_one = Effects.dobrihtness(resizeimage);
					v2 = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(v2);
					effects.setVisibility(View.GONE);
				}

				if (position == 5) {
					if (ImageEffect_one != null
							&& !ImageEffect_one.isRecycled()) {
						photo.removeView(view);
						ImageEffect_one.recycle();
						ImageEffect_one = null;
						photo.removeView(v2);
						photo.removeView(v3);
						v2 = null;
						System.gc();
					}
					currenteffect = 7;
					photo.removeView(v3);
					ImageEffect_one = Effects.docontrast(resizeimage);
					v2 = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(v2);
					effects.setVisibility(View.GONE);
				}
				if (position == 6) {
					if (ImageEffect_one != null
							&& !ImageEffect_one.isRecycled()) {
						photo.removeView(view);
						ImageEffect_one.recycle();
						ImageEffect_one = null;
						photo.removeView(v2);
						photo.removeView(v3);
						v2 = null;
						System.gc();
					}
					currenteffect = 8;
					photo.removeView(v3);
					// The tint call always receives 60; no control on this screen changes it.
					int value = 60;
					ImageEffect_one = Effects.dotint(resizeimage, value);
					v2 = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(v2);
					effects.setVisibility(View.GONE);
				}
				if (position == 7) {
					if (ImageEffect_one != null
							&& !ImageEffect_one.isRecycled()) {
						photo.removeView(view);
						ImageEffect_one.recycle();
						ImageEffect_one = null;
						photo.removeView(v2);
						photo.removeView(v3);
						v2 = null;
						System.gc();
					}
					currenteffect = 9;
					photo.removeView(v3);
					// The blur call always receives radius 10.
					int radius = 10;
					ImageEffect_one = Effects.doblurimage(resizeimage,
							radius);
					v2 = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(v2);
					effects.setVisibility(View.GONE);
				}
				if (position == 9) {
					if (ImageEffect_one != null
							&& !ImageEffect_one.isRecycled()) {
						photo.removeView(view);
						ImageEffect_one.recycle();
						ImageEffect_one = null;
						photo.removeView(v2);
						photo.removeView(v3);
						v2 = null;
						System.gc();
					}
					currenteffect = 10;
					// The colour-depth call always receives 60.
					int depth = 60;
					photo.removeView(v3);
					ImageEffect_one = Effects.docolordepth(resizeimage,
							depth);
					v2 = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(v2);
					effects.setVisibility(View.GONE);
				}
			}
		});

		// ************** Effect Code end***********
		// *************** saved code start***********
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (images1 == null) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					alertDialogBuilder.setMessage("Please Select A Frame")
							.setCancelable(false)
							.setNegativeButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					alertDialogBuilder
							.setMessage("Confirm Save")
							.setCancelable(false)
							.setPositiveButton("Save",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// The drawing cache of ownphoto captures the frame
											// layer and the photo layer as one bitmap. SaveImage
											// later calls clearCapture(), which clears this cache, so
											// the next save captures a fresh one.
											v1 = rel.findViewById(R.id.ownphoto);
											v1.setDrawingCacheEnabled(true);
											frame1shot_save = v1
													.getDrawingCache();

											// A fresh UUID per save keeps earlier files from being
											// overwritten.
											fieName1 = UUID.randomUUID()
													.toString();
											// SaveImage runs on the UI thread here, and its
											// boolean result selects the toast text.
											Toast.makeText(
													getApplicationContext(),
													SaveImage(fieName1, 100,
															frame1shot_save) ? "save sucesses"
															: "save failed",
													Toast.LENGTH_SHORT).show();

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (images1 == null) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					alertDialogBuilder.setMessage("Please select A Frame")
							.setCancelable(false)
							.setNegativeButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {
					v1 = rel.findViewById(R.id.ownphoto);
					v1.setDrawingCacheEnabled(true);
					frame1shot_save = v1.getDrawingCache();
					fieName1 = UUID.randomUUID().toString();
					// Only a file that SaveImage has written is shared.
					if (SaveImage(fieName1, 100, frame1shot_save)) {
						Intent shareIntent = new Intent(second.this, Photoshare.class);
						// shareImageFileName was set by SaveImage to the full path of the JPEG it
						// just wrote.
						shareIntent.setData(Uri.fromFile(new File(
								shareImageFileName)));
						startActivity(shareIntent);
					}
				}
			}
		});
		// *************** saved code end***********
	}

	/**
	 * Every back press creates and loads a new interstitial. super.onBackPressed runs right away
	 * without waiting for the load, and the listener shows the ad only once it has loaded.
	 */
	@Override
	public void onBackPressed() {
		interstitial1 = new InterstitialAd(second.this);

	    // Insert the Ad Unit ID
	    interstitial1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	    AdRequest adRequest1 =  new AdRequest.Builder().build();

	    // Load ads into Interstitial Ads
	    interstitial1.loadAd(adRequest1);

	    interstitial1.setAdListener(new AdListener() {
		    public void onAdLoaded() {
		        super.onAdLoaded();
				if (interstitial1.isLoaded()) {
		            interstitial1.show();
				}
		    }
		});
	    super.onBackPressed();
	}

	/**
	 * Writes myImage as JPEG into DefaultFolderName under external storage. quality follows
	 * Bitmap.compress, from 0 to 100. The result is false when the file could not be written.
	 */
	public boolean SaveImage(String nameFile, int quality, Bitmap myImage) {
		// The directory is the external storage root plus DefaultFolderName; a name "abc" becomes
		// "<root>/Funny Pic Frames/abc.jpg". If mkdirs fails, the FileOutputStream below throws
		// FileNotFoundException and the method returns false.
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString()
				+ File.separator
				+ DefaultFolderName
				+ File.separator;
		(new File(extStorageDirectory)).mkdirs();
		try {
			// The path is stored before writing, so it names this file even when the write then
			// fails; share reads it only after a true result.
			shareImageFileName = extStorageDirectory
					+ nameFile + ".jpg";
			isfile = new File(extStorageDirectory, nameFile + ".jpg");
			FileOutputStream fileOutputStream = new FileOutputStream(isfile);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			boolean written = myImage.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			// The stream is flushed and closed before the compress result is checked, so a failed
			// compress can still leave a partial file behind.
			bos.flush();
			bos.close();
			if (!written) {
				return false;
			}

			// Asks the media scanner to index the new file; the completion callback does nothing.
			MediaScannerConnection.scanFile(this, new String[] {
					isfile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
			// The capture is released only on the success path; after an exception,
			// frame1shot_save and the drawing cache stay in place.
			clearCapture();

		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Drops the captured bitmap reference and destroys ownphoto's drawing cache, so the next
	 * getDrawingCache call renders the current view again. Does nothing when no capture is held.
	 */
	private void clearCapture() {
		if (frame1shot_save != null) {
			frame1shot_save = null;
			ownphoto.clearDisappearingChildren();
			ownphoto.destroyDrawingCache();
			System.gc();

		}

	}

	/**
	 * A result carrying request code 30 releases any held capture; other request codes are only
	 * passed to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 30) {
			clearCapture();
		}
	}

	/**
	 * Frame gallery adapter. Each item is a new ImageView showing pics[position] with the theme's
	 * gallery item background; convertView is never reused, and items and ids are simply the
	 * positions.
	 */
	class ImageAdapter extends BaseAdapter {
		int imageBackground;
		private Context context;

		public ImageAdapter(Context c) {
			context = c;
			// Reads galleryItemBackground from the GalleryTheme styleable, using 1 when it is
			// absent, and recycles the TypedArray as the API requires.
			TypedArray ta = obtainStyledAttributes(R.styleable.GalleryTheme);
			imageBackground = ta.getResourceId(
					R.styleable.GalleryTheme_android_galleryItemBackground, 1);
			ta.recycle();
		}

		public int getCount() {
			return pics.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(pics[position]);
			iv.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setBackgroundResource(imageBackground);
			return iv;
		}
	}

	/**
	 * Effect icon adapter with the same structure as ImageAdapter, backed by image_effects; its
	 * fallback background id is 2.
	 */
	class effects extends BaseAdapter {
		int imageBackground;
		private Context context;

		public effects(Context c) {
			context = c;
			TypedArray ta = obtainStyledAttributes(R.styleable.GalleryTheme);
			imageBackground = ta.getResourceId(
					R.styleable.GalleryTheme_android_galleryItemBackground, 2);
			ta.recycle();
		}

		public int getCount() {
			return image_effects.length;
		}

		public Object getItem(int position) {
			return position;

		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(image_effects[position]);
			iv.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setBackgroundResource(imageBackground);
			return iv;
		}
	}

	/**
	 * Two-pass decode: the first pass reads only the bounds, then the sample size doubles while
	 * half the current width still exceeds imagwidth. For a 4000x3000 file with a 500x375 target,
	 * it halves to 2000 and then 1000 and stops, because 500 is not greater than 500. That gives
	 * sampleSize 4 and scales of 500/1000 = 0.5 and 375/750 = 0.5. An IOException makes it return
	 * null.
	 */
	private Bitmap getResizedOriginalBitmap() {
		BitmapFactory.Options options;
		InputStream inputStream1;
		Bitmap sourceBitmap = null;
		try {

			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			inputStream1 = new FileInputStream(ImagePath);

			BitmapFactory.decodeStream(inputStream1, null, options);
			inputStream1.close();

			int scaleWidth, scaleHeight;
			scaleWidth = options.outWidth;
			scaleHeight = options.outHeight;
			int desiredWidth = imagwidth;
			int desiredHeight = imageheight;
			int sampleSize = 1;

			// halve the sample size until the image is close to the target width
			while (scaleWidth / 2 > desiredWidth) {
				scaleWidth = scaleWidth / 2;
				scaleHeight = scaleHeight / 2;
				sampleSize = sampleSize * 2;
			}

			// These scale factors assume the decoder returns the halved size the loop computed;
			// the matrix then brings the sampled bitmap to imagwidth by imageheight.
			float desiredScaleWidth = (float) desiredWidth / scaleWidth;
			float desiredScaleheight = (float) desiredHeight / scaleHeight;

			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = sampleSize;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			inputStream1 = new FileInputStream(ImagePath);
			sourceBitmap = BitmapFactory.decodeStream(inputStream1, null,
					options);
			inputStream1.close();

			Matrix matrix = new Matrix();
			matrix.postScale(desiredScaleWidth, desiredScaleheight);

			// The rotation is applied after scaling, so for 90 or 270 degrees the 500x375 result
			// becomes 375x500. The filter argument true smooths the resampling.
			matrix.postRotate(Orientation);
			original = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix,
					true);
			return original;

		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Fits the photo's bounds into a 500 by 500 box: a landscape image keeps width 500, while a
	 * portrait or square image keeps height 500. For example, 3000x4000 has ratio 0.75, which
	 * gives 375x500, and a square gives 500x500. It reads FirstActivity.selectedImagePath
	 * directly.
	 */
	private void getAspectRatio() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(FirstActivity.selectedImagePath, options);

		float width = options.outWidth;
		float height = options.outHeight;
		float aspectRatio = width / height;
		float desiredwidth = 500;
		float desiredHeight = 500;
		if (aspectRatio > 1) {
			desiredHeight = desiredwidth / aspectRatio;
		} else {
			desiredwidth = desiredHeight * aspectRatio;
		}
		imagwidth = (int) desiredwidth;
		imageheight = (int) desiredHeight;
	}

	/**
	 * Maps the EXIF orientation tag of ImagePath to degrees: the rotate-90, rotate-180 and
	 * rotate-270 tags give 90, 180 and 270. Any other tag value, a missing tag, or a read failure
	 * returns 0.
	 */
	private float getImageOrientation(String selectedImagePath) {
		float orientation1 = 0;
		int orientation;
		try {
			ExifInterface exif = new ExifInterface(ImagePath);
			orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				orientation1 = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				orientation1 = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				orientation1 = 270;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return orientation1;
	}
}
