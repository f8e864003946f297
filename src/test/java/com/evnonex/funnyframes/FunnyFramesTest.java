/*
 * Drives the app end to end under Robolectric. Each test picks a generated JPEG through
 * FirstActivity with open, then works the second screen by clicking its views and galleries and
 * reading dialogs, toasts, started intents and the static second.resizeimage. photo writes the
 * test images, tap and press work the alert dialogs, block puts a plain file where the save folder
 * goes, and shown renders the photo layer to read back a displayed pixel.
 * FirstActivity.selectedImagePath and second.resizeimage are static, so each open overwrites what
 * the last one left.
 */
package com.evnonex.funnyframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.photo.sharekit.Photoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What a user does in the app, each from FirstActivity's pick into second. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunnyFramesTest {
	/**
	 * The photo's left half; the same colour as pixel A in EffectsTest.
	 */
	private static final int ORANGE = Color.rgb(200, 100, 50);

	@Test
	public void opensThePickedPhotoFittedAndUpright() throws Exception {
		// a cancelled pick keeps the path and opens nothing
		FirstActivity.selectedImagePath = "earlier.jpg";
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		first.findViewById(R.id.open).performClick();
		ShadowActivity shadow = shadowOf(first);
		// The picker intent is answered with RESULT_CANCELED and no data, so onActivityResult must
		// not touch data.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// The picker intent was taken off the queue by the line above, so anything found here
		// would have been started by onActivityResult.
		assertNull(shadow.getNextStartedActivity());
		assertEquals("earlier.jpg", FirstActivity.selectedImagePath);

		second editor = open(photo(1000, 500, ExifInterface.ORIENTATION_NORMAL));
		// The 1000x500 photo must come out as a 500x250 resizeimage, both sides halved so the 2:1
		// aspect stays.
		assertEquals(500, second.resizeimage.getWidth());
		assertEquals(250, second.resizeimage.getHeight());
		ViewGroup layer = editor.findViewById(R.id.Framelayout2);
		assertTrue(layer.getChildAt(0) instanceof SandboxView);

		// EXIF 6 turns it 90 degrees clockwise: the orange left half comes on top
		File turned = photo(1000, 500, ExifInterface.ORIENTATION_ROTATE_90);
		open(turned);
		// The file: URI takes getPath's file branch, so the stored path is the file's own.
		assertEquals(turned.getPath(), FirstActivity.selectedImagePath);
		assertEquals(250, second.resizeimage.getWidth());
		assertEquals(500, second.resizeimage.getHeight());
		// After the turn the image is 250 wide and 500 tall; y = 50 lies in the top half and y =
		// 450 in the bottom half.
		assertNear(ORANGE, second.resizeimage.getPixel(125, 50));
		assertNear(Color.BLUE, second.resizeimage.getPixel(125, 450));
	}

	@Test
	public void aFileThatIsNoImageClosesTheEditor() throws Exception {
		// Named .jpg but holding text, so it cannot be decoded as an image.
		File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("no image".getBytes());
		}
		second editor = open(text);
		assertEquals("unsupported media file", ShadowToast.getTextOfLatestToast());
		// The editor must toast and finish rather than show an empty screen.
		assertTrue(editor.isFinishing());
	}

	@Test
	public void aFrameThumbnailLaysItsFrameOverThePhoto() throws Exception {
		second editor = open(photo(400, 400, ExifInterface.ORIENTATION_NORMAL));
		Gallery frames = editor.findViewById(R.id.ga);
		Gallery effects = editor.findViewById(R.id.effect);
		// fx first, then frame: the later tap must show the frame gallery and hide the effect
		// gallery.
		editor.findViewById(R.id.fx).performClick();
		editor.findViewById(R.id.frame).performClick();
		assertEquals(View.VISIBLE, frames.getVisibility());
		assertEquals(View.GONE, effects.getVisibility());
		assertEquals(24, frames.getAdapter().getCount());
		int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
		// The frame gallery must be shifted left by half the screen width, e.g. a leftMargin of
		// -240 on a 480-pixel display.
		assertEquals(-(screenWidth / 2),
				((ViewGroup.MarginLayoutParams) frames.getLayoutParams()).leftMargin);

		// Positions count from 0, so position 12 is the thirteenth frame, framef13.
		frames.performItemClick(null, 12, 12);
		assertEquals(R.drawable.framef13, shadowOf(editor.findViewById(R.id.Frame1).getBackground())
				.getCreatedFromResId());
		// Picking a frame must hide the gallery again.
		assertEquals(View.GONE, frames.getVisibility());
	}

	@Test
	public void anEffectShowsThePhotoFilteredFromTheUnfilteredOne() throws Exception {
		second editor = open(photo(400, 400, ExifInterface.ORIENTATION_NORMAL));
		Gallery frames = editor.findViewById(R.id.ga);
		Gallery effects = editor.findViewById(R.id.effect);
		// The reverse order of the frame test, so the effect gallery must end up visible.
		editor.findViewById(R.id.frame).performClick();
		editor.findViewById(R.id.fx).performClick();
		assertEquals(View.VISIBLE, effects.getVisibility());
		assertEquals(View.GONE, frames.getVisibility());
		assertEquals(10, effects.getAdapter().getCount());
		View item = effects.getAdapter().getView(1, null, effects);
		// Position 1 is the greyscale entry, rendered through CustomListViewAdapter.
		assertEquals("Gray", ((TextView) item.findViewById(R.id.title)).getText().toString());

		int original = second.resizeimage.getPixel(100, 200);
		// Effect 2 and then effect 1: the shown result must be the greyscale of the original, not
		// of effect 2's output, and resizeimage itself must stay unchanged.
		effects.performItemClick(null, 2, 2);
		effects.performItemClick(null, 1, 1);
		// The same luminance weights as Effects; assertNear absorbs the JPEG and scaling error.
		int grey = Math.round(.299f * Color.red(original) + .587f * Color.green(original)
				+ .114f * Color.blue(original));
		assertNear(Color.rgb(grey, grey, grey), shown(editor, 100, 200));
		assertEquals(original, second.resizeimage.getPixel(100, 200));
		assertEquals(View.GONE, effects.getVisibility());
	}

	@Test
	public void saveAsksForAFrameThenWritesTheFramedPhotoOnConfirm() throws Exception {
		second editor = open(photo(400, 400, ExifInterface.ORIENTATION_NORMAL));
		File folder = new File(Environment.getExternalStorageDirectory(), "Funny Pic Frames");
		// Saving with no frame chosen must show this warning; item 0 then chooses the first frame.
		assertEquals("Please Select A Frame", tap(editor, R.id.save));
		((Gallery) editor.findViewById(R.id.ga)).performItemClick(null, 0, 0);

		assertEquals("Confirm Save", tap(editor, R.id.save));
		press(DialogInterface.BUTTON_NEGATIVE);
		// The negative button must write nothing into the folder.
		assertTrue(!folder.exists() || folder.list().length == 0);

		// a plain file where the folder goes: nothing can be written
		block(folder);
		tap(editor, R.id.save);
		press(DialogInterface.BUTTON_POSITIVE);
		// block made the folder path a file, so the write fails and must be reported by toast, not
		// by a crash.
		assertEquals("save failed", ShadowToast.getTextOfLatestToast());
		// The blocking file is removed so that the next save can create the folder.
		assertTrue(folder.delete());

		tap(editor, R.id.save);
		press(DialogInterface.BUTTON_POSITIVE);
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		assertEquals("save sucesses", ShadowToast.getTextOfLatestToast());
		// The new file must be handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
		View framed = editor.findViewById(R.id.ownphoto);
		// The written image must have the size of the ownphoto view, not the size of the photo.
		assertEquals(framed.getWidth(), written.getWidth());
		assertEquals(framed.getHeight(), written.getHeight());
		assertNear(Color.RED, written.getPixel(4, 4)); // frame1's border
	}

	@Test
	public void shareAsksForAFrameThenHandsTheWrittenFileToPhotoshare() throws Exception {
		second editor = open(photo(400, 400, ExifInterface.ORIENTATION_NORMAL));
		// The share prompt's wording differs from save's only in the case of "select"; both
		// asserts match the text exactly.
		assertEquals("Please select A Frame", tap(editor, R.id.share));
		((Gallery) editor.findViewById(R.id.ga)).performItemClick(null, 5, 5);

		File folder = new File(Environment.getExternalStorageDirectory(), "Funny Pic Frames");
		block(folder);
		// Cleared, so the check below sees only what this click starts.
		shadowOf(editor).clearNextStartedActivities();
		editor.findViewById(R.id.share).performClick();
		// With the folder blocked, share must start nothing.
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertTrue(folder.delete());

		editor.findViewById(R.id.share).performClick();
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		Intent started = shadowOf(editor).getNextStartedActivity();
		assertEquals(Photoshare.class.getName(), started.getComponent().getClassName());
		// Photoshare must receive the file: URI of the one file that was written.
		assertEquals(Uri.fromFile(saved[0]), started.getData());
	}

	@Test
	public void backClosesTheEditor() throws Exception {
		second editor = open(photo(400, 400, ExifInterface.ORIENTATION_NORMAL));
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}

	/** Picks the photo through FirstActivity and starts the editor it asks for. */
	private static second open(File photo) {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		first.findViewById(R.id.open).performClick();
		ShadowActivity shadow = shadowOf(first);
		// The picker intent must be queued as a start for result, unlike the editor intent read
		// below.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// A file: URI lets getPath return the path without a MediaStore query.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent next = shadow.getNextStartedActivity();
		assertEquals(second.class.getName(), next.getComponent().getClassName());
		// The editor is built from the exact intent that FirstActivity started.
		return Robolectric.buildActivity(second.class, next).setup().get();
	}

	/** A JPEG, orange on its left half and blue on its right, with the given EXIF orientation. */
	private static File photo(int width, int height, int orientation) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(ORANGE);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		// For width 1000 the blue rectangle covers x from 500 to 1000.
		canvas.drawRect(width / 2, 0, width, height, blue);
		// The name carries the orientation, so the two photos of one test are separate files,
		// photo1.jpg and photo6.jpg.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(),
				"photo" + orientation + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 keeps colours close, but JPEG is still lossy, hence assertNear.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		// The orientation tag is written into the saved file, since the bitmap itself carries no
		// orientation.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	/** Taps the button and gives the message of the dialog it opens. */
	private static String tap(second editor, int button) {
		editor.findViewById(button).performClick();
		// Reads the dialog opened most recently, so it must be called right after the click.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	private static void block(File folder) throws IOException {
		// The parent is made first so the empty file can be created at the folder's path.
		folder.getParentFile().mkdirs();
		new FileOutputStream(folder).close();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work that the click posted to the main thread before the test reads its
		// effects.
		ShadowLooper.idleMainLooper();
	}

	/** The colour that the photo layer shows at the photo's pixel (x, y). */
	private static int shown(second editor, int x, int y) {
		// Lets pending layout and posted work finish before the layer is drawn.
		ShadowLooper.idleMainLooper();
		View layer = editor.findViewById(R.id.Framelayout2);
		Bitmap screen = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(),
				Bitmap.Config.ARGB_8888);
		layer.draw(new Canvas(screen));
		// The same fit as SandboxView.onDraw: a 500x250 resizeimage in a 400x400 layer gives scale
		// 0.8, so photo pixel (100, 200) is read at (80, 260).
		float scale = Math.min(1f, Math.min((float) layer.getWidth() / second.resizeimage.getWidth(),
				(float) layer.getHeight() / second.resizeimage.getHeight()));
		return screen.getPixel(
				Math.round((layer.getWidth() - second.resizeimage.getWidth() * scale) / 2 + x * scale),
				Math.round((layer.getHeight() - second.resizeimage.getHeight() * scale) / 2 + y * scale));
	}

	private static void assertNear(int expected, int actual) {
		// Allows up to 11 per channel for JPEG and scaling error, ignores alpha, and reports the
		// actual colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
	}
}
