/*
 * Runs the app's real flow once and saves a screenshot of where it ends. show resolves each
 * intent's component to an Activity class and builds it with Robolectric, so the screens reached
 * are the ones named by the manifest and by the app's own intents, not fixed classes. The photo
 * comes from the photo system property and the image goes to target under the working directory.
 */
package com.evnonex.funnyframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app on its host, Robolectric, as `mvn -q test -Dtest=Launch -Dphoto=PHOTO`.
 * It launches the manifest's launcher activity, taps its button, answers the picker with PHOTO as
 * a file: URI, starts the activity the app then asks for and writes that screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest, so whichever activity it names is the one
		// started.
		Activity launcher = show(app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()));
		launcher.findViewById(R.id.open).performClick();

		ShadowActivity shadow = shadowOf(launcher);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		// Without -Dphoto the property is null and new File throws NullPointerException; the path
		// is made absolute so Uri.fromFile gives a full file: URI.
		File photo = new File(System.getProperty("photo")).getAbsoluteFile();
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The activity that onActivityResult started, built with its own intent.
		Activity editor = show(shadow.getNextStartedActivity());
		// Lets posted work finish so the screen is drawn in its settled state.
		ShadowLooper.idleMainLooper();

		// The decor view covers the whole window, including the title and system decor, not just
		// the content layout.
		View screen = editor.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// A path relative to the working directory, which is the project folder when Maven runs
		// the tests.
		File out = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("screen: " + out);
	}

	private static Activity show(Intent intent) throws ClassNotFoundException {
		// asSubclass throws ClassCastException when the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
