/*
 * A horizontal strip of frame thumbnails shown under the indicator. setAdapter replaces every
 * child with one view per adapter position, hands each its bitmap Observable to bind, and asks the
 * parent to lay out again; drawing clips all children to a rounded rectangle.
 */
package com.dalrario.kwik.publish.cover.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrario.util.DensityUtils;

import io.reactivex.Observable;

public final class PublishCoverRulerView extends LinearLayout {
    public static final int CORNER_RADIUS = DensityUtils.dpToPx(4F);

    private final Path clipPath = new Path();

    private final Rect clipRect = new Rect();

    private final RectF clipRectF = new RectF();

    /**
     * Dereferenced right after it is assigned in setAdapter, so a null adapter throws there.
     */
    private PublishCoverSeekBar.SeekBarAdapter adapter;

    public PublishCoverRulerView(Context context) {
        this(context, null);
    }

    public PublishCoverRulerView(Context context, AttributeSet attr) {
        super(context, attr);

        // 设置布局方向为横向
        setOrientation(LinearLayout.HORIZONTAL);
        // 设置布局子视图垂直居中对齐
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping in dispatchDraw rather than onDraw makes the rounded corners apply to the
        // children, not only to this view's own background.
        canvas.save();

        // 按圆角矩形裁剪子视图
        canvas.getClipBounds(clipRect);
        clipRectF.set(
                clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
        clipPath.addRoundRect(clipRectF, CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        super.dispatchDraw(canvas);

        canvas.restore();
    }

    public void setAdapter(PublishCoverSeekBar.SeekBarAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();

        // 填充视图项
        for (int position = 0; position < this.adapter.getCount(); position++) {
            View view = this.adapter.createView(position, this);
            Observable<Bitmap> observable = this.adapter.loadBitmap(position);
            this.adapter.bindView(view, observable);
            addView(view);
        }

        // 强制父视图重新测量视图区域
        getParent().requestLayout();
    }
}
