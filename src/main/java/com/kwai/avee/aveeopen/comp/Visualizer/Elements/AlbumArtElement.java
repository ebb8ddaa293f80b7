/*
 * Draws one bitmap as a GL texture fitted into the element's bounds, optionally over a blurred
 * copy of itself. The bitmap is handed over by the parent class through onBitmapReady, which
 * builds a full-size texture and, when blur is on, a 32×32 blurred texture. drawBitmap then does
 * one of two things. It can letterbox the full texture inside the bounds and fill the uncovered
 * strips with the stretched blurred texture. Or it can hand off to drawCropped to fill a centred
 * square instead. release frees both textures.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.BitmapTexture;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.Logger;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.render.opengl.ReleasableTexture;

public class AlbumArtElement extends BitmapElement {

	/**
	 * Read only in onBitmapReady, so a change matters only once textures are built again from a
	 * bitmap.
	 */
	private boolean blurEnabled = true;
	/**
	 * When true, drawBitmap skips the letterboxed quad and draws through drawCropped; the blurred
	 * background is still drawn first.
	 */
	private boolean centerCrop = false;

	private ReleasableTexture blurredTexture = null;
	private RenderTarget blurredDrawable = null;

	private ReleasableTexture sourceTexture = null;
	private RenderTarget sourceDrawable = null;

	/**
	 * Checked first in drawBitmap; false draws nothing but keeps the textures.
	 */
	private boolean visible = true;

	public void setBlurEnabled(boolean blurEnabled) {
		if (this.blurEnabled == blurEnabled) {
			return;
		}
		this.blurEnabled = blurEnabled;
		resetInitialized();
	}

	public void setCenterCrop(boolean centerCrop) {
		this.centerCrop = centerCrop;
	}

	public RenderTarget getSourceDrawable() {
		return sourceDrawable;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	protected void onBitmapReady(Bitmap bitmap) {
		// A null bitmap clears all four texture and target references, so drawBitmap draws nothing
		// until a new bitmap arrives.
		if (bitmap == null) {
			blurredTexture = null;
			blurredDrawable = null;
			sourceTexture = null;
			sourceDrawable = null;
			return;
		}

		Bitmap blurredBitmap = null;
		if (blurEnabled) {
			// The downscale to 32×32 happens before the blur, with filtering on. If StackBlur
			// throws, the warning is logged and blurredBitmap keeps the scaled but unblurred copy,
			// which still becomes the background texture.
			blurredBitmap = Bitmap.createScaledBitmap(bitmap, 32, 32, true);
			try {
				blurredBitmap = StackBlur.blur(blurredBitmap, 7);
			} catch (Exception e) {
				Logger.warn("Art bluring failed: " + e.getMessage());
			}
		}

		if (blurredBitmap != null) {
			blurredTexture = new BitmapTexture(
					blurredBitmap,
					GLES20.GL_LINEAR,
					GLES20.GL_LINEAR,
					GLES20.GL_CLAMP_TO_EDGE,
					false
			);
			blurredDrawable = new RenderTarget(blurredTexture);
		} else {
			blurredTexture = null;
			blurredDrawable = null;
		}

		sourceTexture = new BitmapTexture(
				bitmap,
				GLES20.GL_LINEAR,
				GLES20.GL_LINEAR,
				GLES20.GL_CLAMP_TO_EDGE,
				false
		);

		sourceDrawable = new RenderTarget(sourceTexture);
	}

	@Override
	protected void drawBitmap(RenderContext ctx) {
		if (!visible) {
			return;
		}

		RectF bounds = computeBounds(ctx.resources.elements);
		if (sourceDrawable != null) {
			// Letterbox fit: whichever side of the bitmap is relatively wider is pinned to the
			// bounds. E.g. bounds 200×100 (aspect 2) and a square bitmap (aspect 1) take the
			// second branch, giving drawHeight 100 and drawWidth 100.
			float boundsAspect = bounds.width() / bounds.height();
			float bitmapAspect = sourceDrawable.getWidth() / ((float) sourceDrawable.getHeight());

			// True only when the aspects differ, that is when the fitted quad leaves uncovered
			// strips for the blurred background to fill.
			boolean blurScaled = false;
			float drawWidth;
			float drawHeight;
			if (bitmapAspect > boundsAspect) {
				drawWidth = bounds.width();
				drawHeight = drawWidth / bitmapAspect;
				blurScaled = true;
			} else if (bitmapAspect < boundsAspect) {
				drawHeight = bounds.height();
				drawWidth = drawHeight * bitmapAspect;
				blurScaled = true;
			} else {
				drawWidth = bounds.width();
				drawHeight = bounds.height();
			}

			if (blurredDrawable != null && blurScaled) {
				// The blurred quad covers the whole bounds and is drawn first, so the sharp image
				// lands on top of it.
				ctx.resources.getPipeline().drawQuad(
						ctx,
						bounds.left, bounds.top, 0.0f,
						bounds.width(), bounds.height(),
						-1,
						Vec2.ZERO,
						Vec2.ONE,
						blurredDrawable
				);
			}

			if (!centerCrop) {
				float cx = bounds.centerX();
				float cy = bounds.centerY();
				// Centred in the bounds at the fitted size; in the 200×100 example the 100×100
				// image spans the middle half of the width.
				ctx.resources.getPipeline().drawQuad(
						ctx,
						(float) (cx - drawWidth * 0.5),
						(float) (cy - drawHeight * 0.5),
						0.0f,
						drawWidth,
						drawHeight,
						-1,
						Vec2.ZERO,
						Vec2.ONE,
						sourceDrawable
				);
			} else {
				drawCropped(ctx, bounds);
			}
		}
	}

	/**
	 * Fills a square of side max(drawWidth, drawHeight), centred in the bounds, and narrows the
	 * texture window around the texture's centre. E.g. a 2:1 bitmap in 100×100 bounds fits as
	 * 100×50, so maxSize is 100, offsetU 1 and offsetV 0.5. That gives texture coordinates from
	 * (0.25, 0) to (0.75, 1): the middle half of the width over the full height.
	 */
	void drawCropped(RenderContext ctx, RectF bounds) {
		float boundsAspect = bounds.width() / bounds.height();
		float bitmapAspect = sourceDrawable.getWidth() / (float) sourceDrawable.getHeight();

		float drawWidth;
		float drawHeight;
		if (bitmapAspect > boundsAspect) {
			drawWidth = bounds.width();
			drawHeight = drawWidth / bitmapAspect;
		} else if (bitmapAspect < boundsAspect) {
			drawHeight = bounds.height();
			drawWidth = bitmapAspect * drawHeight;
		} else {
			drawWidth = bounds.width();
			drawHeight = bounds.height();
		}
		float cx = bounds.centerX();
		float cy = bounds.centerY();
		float maxSize;
		float offsetU;
		float offsetV;

		// Square quad on the larger side, with texture coordinates cropped to keep the aspect ratio
		if (drawWidth > drawHeight) {
			maxSize = drawWidth;
			offsetU = 1.0f;
			offsetV = 1.0f / bitmapAspect;
		} else {
			maxSize = drawHeight;
			offsetU = bitmapAspect * 1.0f;
			offsetV = 1.0f;
		}

		float off_u = offsetV * 0.5f;
		float off_v = offsetU * 0.5f;

		ctx.resources.getPipeline().drawQuad(
				ctx,
				(float) (cx - maxSize * 0.5),
				(float) (cy - maxSize * 0.5),
				0.0f,
				maxSize,
				maxSize,
				-1,
				new Vec2(0.5f - off_u, 0.5f - off_v),
				new Vec2(0.5f + off_u, 0.5f + off_v),
				sourceDrawable,
				18.0F
		);
	}

	@Override
	public void release() {
		super.release();

		// The null checks let release run before any bitmap has arrived, or more than once.
		if (blurredTexture != null) {
			blurredTexture.release();
			blurredTexture = null;
		}
		if (sourceTexture != null) {
			sourceTexture.release();
			sourceTexture = null;
		}
	}
}
