/*
 * Checks each colour filter of Effects against values worked by hand on a 3x1 bitmap, and checks
 * the blur on a row and a column of three pixels. The native graphics mode of Robolectric runs the
 * real Bitmap code, so getPixel returns the colours the filters actually computed. Pixels A and B
 * check exact values and clamping, while the third pixel only checks that alpha 128 survives.
 */
package com.evnonex.funnyframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {
	// A, B and a half-transparent black whose alpha must stay
	private static final int[] SOURCE = { Color.rgb(200, 100, 50), Color.rgb(250, 10, 128),
			Color.argb(128, 0, 0, 0) };

	@Test
	public void colourFiltersFollowTheirFormulasClampAndKeepAlpha() {
		Bitmap src = Bitmap.createBitmap(SOURCE, 3, 1, Bitmap.Config.ARGB_8888);
		// grey = .299 R + .587 G + .114 B: 124.2 and 95.2
		assertPixels(Effects.doGreyscale(src), 124, 124, 124, 95, 95, 95);
		// 255 minus each channel: B's blue of 128 gives 127.
		assertPixels(Effects.doInvert(src), 55, 155, 205, 5, 245, 127);
		// a turn of 180 degrees keeps max and min: each channel becomes max + min - itself
		assertPixels(Effects.dohuefilter(src), 50, 150, 200, 10, 250, 132);
		// grey + 1.5 (c - grey): A 237.9, 87.9, 12.9; B clamps red and green
		assertPixels(Effects.dosaturation(src), 238, 88, 13, 255, 0, 144);
		// Adding 50 moves A's 200 to 250 but B's 250 clamps to 255.
		assertPixels(Effects.dobrihtness(src), 250, 150, 100, 255, 60, 178);
		// (c - 128) 1.5 + 128: B's 311 and -49 clamp
		assertPixels(Effects.docontrast(src), 236, 86, 11, 255, 0, 128);
		// a quarter of the way to hue 60, yellow (255, 255, 0)
		assertPixels(Effects.dotint(src, 60), 214, 139, 38, 251, 71, 96);
		// Each channel rounds to a multiple of 60: 200/60 = 3.33 gives 180, 50 gives 60, and B's
		// 10 gives 0.
		assertPixels(Effects.docolordepth(src, 60), 180, 120, 60, 240, 0, 120);

		// src must come out of all eight filters unchanged.
		int[] after = new int[3];
		src.getPixels(after, 0, 3, 0, 0, 3, 1);
		assertArrayEquals(SOURCE, after);
	}

	@Test
	public void blurTakesTheMeanOverTheSquareWithEdgesClamped() {
		int[] reds = { Color.rgb(0, 0, 0), Color.rgb(90, 0, 0), Color.rgb(180, 0, 0) };
		// x = 0 sees 0, 0, 90 in each of three rows: 30; x = 2 sees 90, 180, 180: 150
		Bitmap row = Effects.doblurimage(Bitmap.createBitmap(reds, 3, 1, Bitmap.Config.ARGB_8888), 1);
		Bitmap column = Effects.doblurimage(Bitmap.createBitmap(reds, 1, 3, Bitmap.Config.ARGB_8888), 1);
		for (int i = 0; i < 3; i++) {
			// The middle pixel sees 0, 90 and 180, whose mean is 90, so the expected values are
			// 30, 90 and 150.
			assertEquals(30 + 60 * i, Color.red(row.getPixel(i, 0)));
			assertEquals(30 + 60 * i, Color.red(column.getPixel(0, i)));
		}
	}

	/**
	 * Checks config and width, the exact colours of pixels A and B, and only the alpha of the
	 * third pixel.
	 */
	private static void assertPixels(Bitmap out, int... rgb) {
		assertEquals(Bitmap.Config.ARGB_8888, out.getConfig());
		assertEquals(3, out.getWidth());
		assertEquals(Color.rgb(rgb[0], rgb[1], rgb[2]), out.getPixel(0, 0));
		assertEquals(Color.rgb(rgb[3], rgb[4], rgb[5]), out.getPixel(1, 0));
		assertEquals(128, Color.alpha(out.getPixel(2, 0)));
	}
}
