/*
 * Implements the photo filters as per-pixel lambdas over packed ARGB ints. Each public filter
 * hands its lambda to filter, which takes a copy of src's pixels from pixels, maps every one in
 * turn and builds a new bitmap from the array. rgb and clamp turn a lambda's double channels back
 * into a valid colour that carries the old alpha. doblurimage works outside filter because each
 * output pixel needs its neighbours, but it reads and writes the same row-major array layout.
 */
package com.evnonex.funnyframes;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The photo filters of the effects gallery. Each returns a new ARGB_8888 bitmap of src's size,
 * computed per pixel; it keeps each pixel's alpha and leaves src untouched.
 */
public class Effects {
	/**
	 * Half a turn of the colour wheel: with the % 360 in dohuefilter a hue of 300 becomes 120.
	 */
	static final float HUE_SHIFT = 180;
	static final float SATURATION = 1.5f;
	/**
	 * Added to each channel before clamping, so 220 becomes 255 and 10 becomes 60.
	 */
	static final int BRIGHTNESS = 50;
	/**
	 * Applied about 128 in docontrast: 200 becomes 236 and 10 becomes -49, which clamps to 0.
	 */
	static final float CONTRAST = 1.5f;
	static final float TINT_STRENGTH = 0.25f;

	/**
	 * Maps one packed ARGB pixel to another; filter calls it once for each pixel, in array order.
	 */
	private interface PixelFilter {
		int apply(int pixel);
	}

	/** Grey by luminance. */
	public static Bitmap doGreyscale(Bitmap src) {
		return filter(src, p -> {
			double grey = luminance(p);
			return rgb(p, grey, grey, grey);
		});
	}

	public static Bitmap doInvert(Bitmap src) {
		return filter(src, p -> rgb(p, 255 - Color.red(p), 255 - Color.green(p),
				255 - Color.blue(p)));
	}

	/** Turns each hue by HUE_SHIFT degrees; saturation and value stay. */
	public static Bitmap dohuefilter(Bitmap src) {
		return filter(src, p -> {
			float[] hsv = new float[3];
			Color.colorToHSV(p, hsv);
			// The % 360 brings the sum back into 0..360, so 270 + 180 = 450 gives 90.
			hsv[0] = (hsv[0] + HUE_SHIFT) % 360;
			return Color.HSVToColor(Color.alpha(p), hsv);
		});
	}

	/** Moves each channel away from the pixel's luminance by SATURATION. */
	public static Bitmap dosaturation(Bitmap src) {
		return filter(src, p -> {
			double grey = luminance(p);
			return rgb(p, grey + SATURATION * (Color.red(p) - grey),
					grey + SATURATION * (Color.green(p) - grey),
					grey + SATURATION * (Color.blue(p) - grey));
		});
	}

	public static Bitmap dobrihtness(Bitmap src) {
		return filter(src, p -> rgb(p, Color.red(p) + BRIGHTNESS,
				Color.green(p) + BRIGHTNESS, Color.blue(p) + BRIGHTNESS));
	}

	/** Stretches each channel about mid-grey (128) by CONTRAST. */
	public static Bitmap docontrast(Bitmap src) {
		return filter(src, p -> rgb(p, (Color.red(p) - 128) * CONTRAST + 128,
				(Color.green(p) - 128) * CONTRAST + 128,
				(Color.blue(p) - 128) * CONTRAST + 128));
	}

	/** Moves each pixel TINT_STRENGTH of the way toward the full colour of the hue degree. */
	public static Bitmap dotint(Bitmap src, int degree) {
		// Full saturation and value, computed once outside the lambda: degree 60 gives (255, 255,
		// 0) and degree 0 gives pure red.
		final int tint = Color.HSVToColor(new float[] { degree, 1, 1 });
		return filter(src, p -> rgb(p,
				Color.red(p) + (Color.red(tint) - Color.red(p)) * TINT_STRENGTH,
				Color.green(p) + (Color.green(tint) - Color.green(p)) * TINT_STRENGTH,
				Color.blue(p) + (Color.blue(tint) - Color.blue(p)) * TINT_STRENGTH));
	}

	/** Rounds each channel to the nearest multiple of bitOffset. */
	public static Bitmap docolordepth(Bitmap src, final int bitOffset) {
		// For example, with bitOffset 60 a red of 200 gives 200/60 = 3.33, which rounds to 3, so
		// the result is 180.
		return filter(src, p -> rgb(p,
				Math.round((double) Color.red(p) / bitOffset) * bitOffset,
				Math.round((double) Color.green(p) / bitOffset) * bitOffset,
				Math.round((double) Color.blue(p) / bitOffset) * bitOffset));
	}

	/**
	 * Each channel becomes the mean over the square of radius pixels around it, coordinates
	 * beyond the edges clamped to them. The square is summed as rows, then as columns.
	 */
	public static Bitmap doblurimage(Bitmap src, int radius) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = pixels(src);
		// One plane of horizontal sums per colour channel; an int is enough because each sum is at
		// most (2r + 1) * 255.
		int[][] rows = new int[3][pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				for (int d = -radius; d <= radius; d++) {
					// A clamped x repeats the edge pixel: at x = 0 with radius 1 the left
					// neighbour is pixel 0 again.
					int p = pixels[y * width + Math.max(0, Math.min(width - 1, x + d))];
					rows[0][y * width + x] += Color.red(p);
					rows[1][y * width + x] += Color.green(p);
					rows[2][y * width + x] += Color.blue(p);
				}
			}
		}
		// Every sum holds exactly (2r + 1)^2 samples because clamped samples count again, so
		// radius 1 divides by 9 and radius 0 leaves colours as they were.
		double area = (2 * radius + 1) * (2 * radius + 1);
		int[] blurred = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int[] sum = new int[3];
				for (int d = -radius; d <= radius; d++) {
					// The row is clamped like the column was, so the vertical pass also repeats
					// the edge rows.
					int row = Math.max(0, Math.min(height - 1, y + d));
					for (int c = 0; c < 3; c++) {
						sum[c] += rows[c][row * width + x];
					}
				}
				int i = y * width + x;
				// The alpha is taken from the centre pixel and is not blurred.
				blurred[i] = rgb(pixels[i], sum[0] / area, sum[1] / area, sum[2] / area);
			}
		}
		return Bitmap.createBitmap(blurred, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Works on the array copied by pixels, so src is never written, and builds the result from
	 * that array.
	 */
	private static Bitmap filter(Bitmap src, PixelFilter filter) {
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = filter.apply(pixels[i]);
		}
		return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
	}

	private static int[] pixels(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		// A stride equal to the width packs the rows back to back, so index y * width + x is pixel
		// (x, y), which doblurimage relies on.
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	private static double luminance(int p) {
		// Weights of the ITU-R BT.601 luma formula, which sum to 1, so the result stays in 0..255:
		// (200, 100, 50) gives 124.2.
		return 0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p);
	}

	/** The pixel's alpha with the given channels, each rounded and clamped to 0..255. */
	private static int rgb(int pixel, double red, double green, double blue) {
		return Color.argb(Color.alpha(pixel), clamp(red), clamp(green), clamp(blue));
	}

	private static int clamp(double value) {
		// Rounds before clamping: 255.4 gives 255, and -0.6 rounds to -1, which clamps to 0.
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}
}
