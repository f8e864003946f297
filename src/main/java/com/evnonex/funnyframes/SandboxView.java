/*
 * A view that holds one bitmap and paints it in onDraw, working out the fit from the view's
 * current size on every draw.
 */
package com.evnonex.funnyframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Draws its bitmap centred, scaled down with its aspect kept when it is larger than the view. */
public class SandboxView extends View {
	private final Bitmap bitmap;
	/**
	 * Bitmap filtering smooths the image when onDraw scales it down.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Taking the minimum with 1 means the bitmap is never enlarged: a 500x250 bitmap in a
		// 400x400 view gets scale 0.8 and is drawn 400x200 with top 100.
		float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight()));
		float width = bitmap.getWidth() * scale;
		float height = bitmap.getHeight() * scale;
		float left = (getWidth() - width) / 2;
		float top = (getHeight() - height) / 2;
		canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height),
				paint);
	}
}
