/*
 * Static builders for the package's drawables: filled and stroked rounded shapes, gradients,
 * overlay stacks, and tinted or dimmed copies, with color resource IDs resolved through
 * DesignManager's context. Tinting recolors with an opaque SRC_ATOP filter and moves the tint's
 * alpha onto the drawable, while dimming multiplies alpha by 0.4. Each tint and dim entry point
 * chooses by SDK level: Lollipop and later get a mutated copy with the filter and alpha set, and
 * older versions get that copy rendered into an ARGB_8888 bitmap and wrapped in a BitmapDrawable.
 */
package com.dalrario.kwik.design.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;

import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.VersionUtils;

final class DrawableHelper {
    /**
     * This is the side, in pixels, of the square bitmap used when a drawable reports no positive
     * intrinsic size; it is computed once when the class initializes.
     */
    private static final int defaultSize = DensityUtils.dpToPx(40.0F);

    static Drawable tintedResource(int resource, int tint) {
        // A tint ID of 0 skips resolution and leaves the drawable untinted, and a resource that
        // resolves to color value 0 does the same.
        return tintDrawable(
                DesignManager.getContext().getResources().getDrawable(resource),
                tint != 0 ? DesignManager.getContext().getResources().getColor(tint) : 0);
    }

    /**
     * With tint 0, both paths return the given drawable itself rather than a copy, so callers
     * share that instance.
     */
    static Drawable tintDrawable(Drawable drawable, int tint) {
        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            return tintCopy(drawable, tint);
        } else {
            return tintBitmap(drawable, tint);
        }
    }

    static Drawable dimmedTintDrawable(Drawable drawable, int tint) {
        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            return dimmedTintCopy(drawable, tint);
        } else {
            return dimmedTintBitmap(drawable, tint);
        }
    }

    static Drawable dimmedDrawable(Drawable drawable) {
        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            return dimmedCopy(drawable);
        } else {
            return dimmedBitmap(drawable);
        }
    }

    static Drawable solidRoundRect(int color, int width, int height, float corners) {
        // RoundRectShape takes eight values, an x and a y radius for each corner, so the same
        // radius fills every slot.
        float[] radius = new float[]{corners, corners, corners, corners, corners, corners, corners, corners};
        RoundRectShape shape = new RoundRectShape(radius, null, null);

        ShapeDrawable roundRect = new ShapeDrawable(shape);

        // Non-positive sizes leave the intrinsic size unset, so the shape takes whatever bounds it
        // is given.
        if (width > 0) {
            roundRect.setIntrinsicWidth(width);
        }
        if (height > 0) {
            roundRect.setIntrinsicHeight(height);
        }
        roundRect.getPaint().setAntiAlias(true);
        roundRect.getPaint().setStyle(Paint.Style.FILL);
        roundRect.getPaint().setColor(color);
        return roundRect;
    }

    static Drawable gradientRounded(int[] colors, float corners, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(colors);
        drawable.setCornerRadius(corners);
        drawable.setOrientation(orientation);

        return drawable;
    }

    static Drawable gradientCorners(int[] colors, int top, int right, int bottom, int left, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(colors);
        // GradientDrawable reads the pairs in top-left, top-right, bottom-right, bottom-left
        // order. The parameter named left goes in the third pair and bottom in the fourth,
        // matching how DesignDrawables.gradientCorners fills them.
        drawable.setCornerRadii(new float[]{top, top, right, right, left, left, bottom, bottom});
        drawable.setOrientation(orientation);

        return drawable;
    }

    static Drawable dimmedGradient(int[] colors, float corners, GradientDrawable.Orientation orientation) {
        int[] newColors = new int[colors.length];
        for (int i = 0; i < colors.length; ++ i) {
            int color = colors[i];
            // Only alpha is scaled and RGB is kept. For example, an opaque stop gets alpha
            // (int)(255 × 0.4) = 102, and alpha 100 becomes 40.
            newColors[i] = Color.argb((int) (Color.alpha(color) * 0.4f), Color.red(color), Color.green(color), Color.blue(color));
        }

        return gradientRounded(newColors, corners, orientation);
    }

    static Drawable ovalColor(int colorId) {
        int color = DesignManager.getContext().getResources().getColor(colorId);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);

        return drawable;
    }

    static Drawable cornerRoundRect(int color, int top, int right, int bottom, int left) {
        // The parameters fill the radius pairs in RoundRectShape's clockwise order: top-left,
        // top-right, bottom-right, bottom-left.
        float[] radius = new float[]{top, top, right, right, bottom, bottom, left, left};
        RoundRectShape shape = new RoundRectShape(radius, null, null);

        ShapeDrawable roundRect = new ShapeDrawable(shape);
        roundRect.getPaint().setAntiAlias(true);
        roundRect.getPaint().setStyle(Paint.Style.FILL);
        roundRect.getPaint().setColor(color);
        return roundRect;
    }

    static Drawable strokeRoundRect(int color, int stroke, int corners) {
        GradientDrawable original = new GradientDrawable();
        original.setShape(GradientDrawable.RECTANGLE);
        // color is a resource ID used only for the stroke; no fill color is set.
        original.setStroke(stroke, DesignManager.getContext().getResources().getColor(color));
        original.setCornerRadius(corners);

        return original;
    }

    static Drawable layeredBorder(int position, int center, int stroke, int corners) {
        Drawable original = twoColorBorder(position, center, stroke, corners);
        // The second layer reuses the stroke color with the R.color.color_000000_alpha_8 fill and
        // is drawn above the first, so the original fill is covered by that overlay color.
        Drawable depressed = twoColorBorder(position, R.color.color_000000_alpha_8, stroke, corners);
        return new LayerDrawable(new Drawable[]{original, depressed});
    }

    static Drawable borderedRoundRect(int centerColor, int outer, int stroke, int corners, boolean disabled) {
        // With disabled true, the stroke keeps its RGB at 40% alpha and outer becomes the fill.
        // With false, only the stroke is set and outer is not used.
        if (disabled) {
            // Dim if disabled.
            int strokeColor = DesignManager.getContext().getResources().getColor(centerColor);
            int newStroke = Color.argb((int) (Color.alpha(strokeColor) * 0.4f), Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor));

            GradientDrawable roundRect = new GradientDrawable();
            roundRect.setShape(GradientDrawable.RECTANGLE);
            roundRect.setColor(DesignManager.getContext().getResources().getColor(outer));
            roundRect.setStroke(stroke, newStroke);
            roundRect.setCornerRadius(corners);
            return roundRect;
        } else {
            GradientDrawable roundRect = new GradientDrawable();
            roundRect.setShape(GradientDrawable.RECTANGLE);
            roundRect.setStroke(stroke, DesignManager.getContext().getResources().getColor(centerColor));
            roundRect.setCornerRadius(corners);
            return roundRect;
        }
    }

    static Drawable twoColorBorder(int position, int center, int stroke, int corners) {
        // Both IDs are resolved on every call; position colors the stroke and center colors the
        // fill.
        int positionColor = DesignManager.getContext().getResources().getColor(position);
        int centerColor = DesignManager.getContext().getResources().getColor(center);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(centerColor);
        drawable.setStroke(stroke, positionColor);
        drawable.setCornerRadius(corners);
        return drawable;
    }

    static Drawable greyRoundRect(int top, int right, int bottom, int left) {
        int color = DesignManager.getContext().getResources().getColor(R.color.color_e2e2e2);
        float[] radius = new float[]{top, top, right, right, bottom, bottom, left, left};
        RoundRectShape shape = new RoundRectShape(radius, null, null);

        ShapeDrawable roundRect = new ShapeDrawable(shape);
        roundRect.getPaint().setAntiAlias(true);
        roundRect.getPaint().setStyle(Paint.Style.FILL);
        roundRect.getPaint().setColor(color);
        return roundRect;
    }

    static Drawable layeredRoundRect(int color, int top, int right, int bottom, int left) {
        // The overlay is a second rounded rect with the same radii, stacked above the color layer.
        int overlayColor = DesignManager.getContext().getResources().getColor(R.color.color_000000_alpha_8);
        Drawable original = cornerRoundRect(color, top, right, bottom, left);
        Drawable depressed = cornerRoundRect(overlayColor, top, right, bottom, left);

        return new LayerDrawable(new Drawable[]{original, depressed});
    }

    static Drawable clippedLayer(Drawable base, Drawable drawable, int gravity, int orientation) {
        // ClipDrawable draws according to its level, from 0 to 10000, so the clipped layer stays
        // hidden until a level is set on it or on the enclosing LayerDrawable.
        Drawable clipDrawable = new ClipDrawable(drawable, gravity, orientation);
        Drawable[] layers = new Drawable[2];
        layers[0] = base;
        layers[1] = clipDrawable;
        return new LayerDrawable(layers);
    }

    private static Drawable dimmedBitmap(Drawable drawable) {
        // newDrawable().mutate() yields a copy whose alpha and filter changes do not reach the
        // source or other drawables from the same constant state. The source must return a
        // non-null constant state.
        Drawable copy = drawable.getConstantState().newDrawable().mutate();

        Bitmap bitmap = newBitmap(copy);
        Canvas canvas = new Canvas(bitmap);

        // Alpha is scaled from the source's current alpha, for example 255 becomes 102, and it is
        // set before drawing so the bitmap stores the dimmed pixels.
        copy.setAlpha((int) (drawable.getAlpha() * 0.4f));
        copy.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        copy.draw(canvas);

        return new BitmapDrawable(DesignManager.getContext().getResources(), bitmap);
    }

    private static Drawable dimmedCopy(Drawable drawable) {
        Drawable copy = drawable.getConstantState().newDrawable().mutate();
        copy.setAlpha((int) (drawable.getAlpha() * 0.4f));
        return copy;
    }

    private static Drawable tintBitmap(Drawable drawable, int tint) {
        // A tint of 0 returns the original drawable unchanged, not a copy.
        if (tint == 0) {
            return drawable;
        }

        drawable = drawable.getConstantState().newDrawable().mutate();

        int alpha = Color.alpha(tint);

        // SRC_ATOP with the opaque tint recolors the drawable's own pixels and keeps its shape,
        // while the tint's alpha is applied separately through setAlpha. For example, a red tint
        // with alpha 128 becomes an opaque red filter with drawable alpha 128.
        int noAlpha = Color.argb(255, Color.red(tint), Color.green(tint), Color.blue(tint));

        Bitmap bitmap = newBitmap(drawable);
        Canvas canvas = new Canvas(bitmap);

        drawable.setColorFilter(noAlpha, PorterDuff.Mode.SRC_ATOP);
        drawable.setAlpha(alpha);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);

        return new BitmapDrawable(DesignManager.getContext().getResources(), bitmap);
    }

    private static Drawable tintCopy(Drawable drawable, int tint) {
        if (tint == 0) {
            return drawable;
        }

        drawable = drawable.getConstantState().newDrawable().mutate();

        int alpha = Color.alpha(tint);

        int noAlpha = Color.argb(255, Color.red(tint), Color.green(tint), Color.blue(tint));
        drawable.setColorFilter(noAlpha, PorterDuff.Mode.SRC_ATOP);
        drawable.setAlpha(alpha);

        return drawable;
    }

    private static Drawable dimmedTintBitmap(Drawable drawable, int tint) {
        Drawable copy = drawable.getConstantState().newDrawable().mutate();

        // Without a tint, the copy keeps its colors and alpha starts at 255, so the result is
        // (int)(255 × 0.4) = 102. A tint with alpha 200 gives 80.
        int alpha = 255;
        if (tint != 0) {
            alpha = Color.alpha(tint);

            int noAlpha = Color.argb(255, Color.red(tint), Color.green(tint), Color.blue(tint));
            copy.setColorFilter(noAlpha, PorterDuff.Mode.SRC_ATOP);
        }

        Bitmap bitmap = newBitmap(copy);
        Canvas canvas = new Canvas(bitmap);

        copy.setAlpha((int) (alpha * 0.4f));
        copy.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        copy.draw(canvas);

        return new BitmapDrawable(DesignManager.getContext().getResources(), bitmap);
    }

    private static Bitmap newBitmap(Drawable drawable) {
        // Both intrinsic sizes must be positive. A shape with no set size reports a non-positive
        // value and gets the defaultSize square instead.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            return Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            return Bitmap.createBitmap(defaultSize, defaultSize, Bitmap.Config.ARGB_8888);
        }
    }

    private static Drawable dimmedTintCopy(Drawable drawable, int tint) {
        // Unlike tintCopy, a tint of 0 still produces a dimmed copy rather than returning the
        // original.
        drawable = drawable.getConstantState().newDrawable().mutate();

        int alpha = 255;
        if (tint != 0) {
            alpha = Color.alpha(tint);

            int noAlpha = Color.argb(255, Color.red(tint), Color.green(tint), Color.blue(tint));
            drawable.setColorFilter(noAlpha, PorterDuff.Mode.SRC_ATOP);
        }

        drawable.setAlpha((int) (alpha * 0.4f));
        return drawable;
    }
}
