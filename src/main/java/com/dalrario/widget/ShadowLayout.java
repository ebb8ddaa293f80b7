/*
 * Wraps a single child and paints a rounded-rectangle shadow behind it using a paint shadow layer.
 * Measuring reserves room for the blur and offset on the sides picked by a bitmask, and layout
 * shifts the child past the left and top room. On each draw the shadow is painted in the child's
 * coordinate space first, and then the child is drawn over it. Setters that change the reserved
 * room request a new layout as well as a redraw.
 */
package com.dalrario.widget;

import com.dalrario.utility.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowBounds = new RectF();

    private int shadowColor;
    private float blurRadius;
    private float cornerRadius;
    private float offsetX;
    private float offsetY;
    /**
     * Bitmask of the sides that get shadow room. 0x1 (left) and 0x2 (top) also shift the child in
     * onLayout, while 0x4 (right) and 0x8 (bottom) only add size. The default 0xF reserves all
     * four.
     */
    private int edgeFlags;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);

        shadowColor = t.getColor(R.styleable.ShadowLayout_shadow_color, 0);
        blurRadius = t.getDimension(R.styleable.ShadowLayout_shadow_blur_radius, 0f);
        // Negative blur and corner radii from XML are clamped to 0 here; the setters store
        // whatever value they are given.
        if (blurRadius < 0) {
            blurRadius = 0;
        }

        cornerRadius = t.getDimension(R.styleable.ShadowLayout_shadow_corner_radius, 0f);
        if (cornerRadius < 0) {
            cornerRadius = 0;
        }

        offsetX = t.getDimension(R.styleable.ShadowLayout_shadow_offset_x, 0f);
        offsetY = t.getDimension(R.styleable.ShadowLayout_shadow_offset_y, 0f);
        edgeFlags = t.getInt(R.styleable.ShadowLayout_shadow_edge_flag, 0xF);

        t.recycle();

        // Shadow layers on shapes are not drawn under hardware acceleration on older Android
        // versions, so the view is rendered into a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint);
    }

    /**
     * Color does not change the reserved room, so a redraw is enough. The other setters also
     * request layout because onMeasure's padding depends on them.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public void setShadowBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        requestLayout();
        invalidate();
    }

    public void setShadowOffsetX(float offsetX) {
        this.offsetX = offsetX;
        requestLayout();
        invalidate();
    }

    public void setShadowOffsetY(float offsetY) {
        this.offsetY = offsetY;
        requestLayout();
        invalidate();
    }

    public void setShadowCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        requestLayout();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }

        shadowPaint.setShadowLayer(blurRadius, offsetX, offsetY, shadowColor);

        // The rect is drawn in the child's own coordinates, matrix included, so the shadow follows
        // the child's translation, scale or rotation. It is inset 1px per side so the child, drawn
        // on top afterwards, covers the filled rect and only the shadow shows: a 100x50 child at
        // (20,20) gets a 98x48 rect at (21,21).
        canvas.save();
        canvas.translate(child.getLeft() + 1, child.getTop() + 1);
        canvas.concat(child.getMatrix());
        shadowBounds.set(0, 0, child.getWidth() - 2, child.getHeight() - 2);
        canvas.drawRoundRect(shadowBounds, cornerRadius, cornerRadius, shadowPaint);
        canvas.restore();

        super.dispatchDraw(canvas);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ShadowLayout can host only one direct child");
        }

        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        if (child == null || child.getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Each flagged side adds blurRadius plus the absolute offset on its axis. With blurRadius
        // 8, offsetX 0, offsetY 4 and all flags set, paddingX is 16 and paddingY is 24, truncated
        // to int only after summing.
        float paddingX = 0;
        float paddingY = 0;
        if ((edgeFlags & 0x1) != 0) {
            paddingX += blurRadius + Math.abs(offsetX);
        }
        if ((edgeFlags & 0x4) != 0) {
            paddingX += blurRadius + Math.abs(offsetX);
        }
        if ((edgeFlags & 0x2) != 0) {
            paddingY += blurRadius + Math.abs(offsetY);
        }
        if ((edgeFlags & 0x8) != 0) {
            paddingY += blurRadius + Math.abs(offsetY);
        }

        measureChildWithMargins(child, widthMeasureSpec, (int) paddingX, heightMeasureSpec, (int) paddingY);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

        // This size is set directly from the child, its margins, the padding and the shadow room,
        // without being resolved against the parent's measure specs.
        int desiredWidth = getPaddingLeft() + lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin + getPaddingRight() + (int) paddingX;
        int desiredHeight = getPaddingTop() + lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin + getPaddingBottom() + (int) paddingY;

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

        // Only the left and top flags move the child; room reserved by the right and bottom flags
        // stays after it.
        int x = getPaddingLeft() + lp.leftMargin;
        if ((edgeFlags & 0x1) != 0) {
            x = (int) (x + (blurRadius + Math.abs(offsetX)));
        }

        int y = getPaddingTop() + lp.topMargin;
        if ((edgeFlags & 0x2) != 0) {
            y = (int) (y + (blurRadius + Math.abs(offsetY)));
        }

        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
    }
}
