/*
 * A draggable thumbnail that slides horizontally inside its parent to pick a cover frame, keeping
 * its translationX and a progress fraction in step. onSizeChanged derives maxTranslation from the
 * parent's width and re-applies the stored progress, so a progress set before layout still lands
 * in the right place later. Touch moves shift the translation by the finger's offset from the grab
 * point, clamp it, recompute progress and report start, change and stop to the listener. onMeasure
 * sizes the view from aspectRatio, and onDraw clips the image to a rounded rectangle inside the
 * padding.
 */
package com.dalrario.kwik.publish.cover.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.publish.R;
import com.dalrario.util.DensityUtils;

public final class PublishCoverIndicatorView extends AppCompatImageView {
    /**
     * CORNER_RADIUS rounds the clipped image in onDraw, while BORDER_RADIUS rounds the white
     * background drawable that stays visible in the padding around it.
     */
    public static final int CORNER_RADIUS = DensityUtils.dpToPx(2F);
    public static final int BORDER_RADIUS = DensityUtils.dpToPx(2F);
    public static final int ELEVATION = DensityUtils.dpToPx(1F);

    private final Path clipPath = new Path();

    private final Rect clipRect = new Rect();

    private final RectF clipRectF = new RectF();

    /**
     * Fraction of maxTranslation; the touch path keeps it in [0, 1] by clamping, whereas
     * setProgress stores whatever value it is given.
     */
    private float progress;

    /**
     * getX is relative to this view, which moves with its translation, so each move adds the
     * finger's offset from this grab point: grab at 20, finger at 25 gives +5, and after the shift
     * the finger reads about 20 again.
     */
    private float touchStartX;

    /**
     * Width divided by height; the default 1 gives a square.
     */
    private float aspectRatio = 1f;

    private PublishCoverSeekBar.SeekBarListener seekBarListener;

    /**
     * Stays 0 until the first onSizeChanged, which setProgress uses as the sign that layout has
     * not happened yet.
     */
    private float maxTranslation;

    public PublishCoverIndicatorView(Context context) {
        this(context, null);
    }

    public PublishCoverIndicatorView(Context context, AttributeSet attr) {
        super(context, attr);

        // 设置缩放类型
        setScaleType(ScaleType.CENTER_CROP);
        // 设置边框背景
        setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, BORDER_RADIUS));
        // 设置阴影
        ViewCompat.setElevation(this, ELEVATION);

        setImageResource(R.drawable.img_placeholder_tag);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // 按圆角矩形裁剪内容区域
        canvas.getClipBounds(clipRect);
        // Rect.inset applies dx to both sides and dy to top and bottom, so the left and top
        // padding are used on all four edges.
        clipRect.inset(getPaddingLeft(), getPaddingTop());
        clipRectF.set(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
        clipPath.addRoundRect(clipRectF, CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        super.onDraw(canvas);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // maxTranslation assumes MarginLayoutParams and a ViewGroup parent: a parent width of 300,
        // own width 40 and margins of 10 and 10 give 240, so progress 0.5 puts the view at
        // translationX 120.
        super.onSizeChanged(w, h, oldW, oldH);

        // 获取边距
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) getLayoutParams();

        // 计算最大偏移距离
        maxTranslation = ((ViewGroup) getParent()).getMeasuredWidth() -
                getMeasuredWidth() - margin.leftMargin - margin.rightMargin;
        // 应用当前进度
        applyProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 记录下起始位置
                touchStartX = event.getX();

                // 回调开始追踪触摸事件
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // 应用新的偏移值，范围：[0, maxTranslation]
                float newTranslation = getTranslationX() + (event.getX() - touchStartX);
                // Clamping keeps the view inside the track: with maxTranslation 240, a computed
                // 260 becomes 240 and -15 becomes 0.
                setTranslationX(Math.min(Math.max(0, newTranslation), maxTranslation));

                // 更新进度值
                progress = getTranslationX() / maxTranslation;

                // 回调进度改变
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(progress);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // 回调停止追踪触摸事件
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch();
                }
                break;
            }
        }

        // Returning true for every action keeps this view as the target for the rest of the
        // gesture after ACTION_DOWN.
        return true;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Before the first size change only the value is stored; onSizeChanged moves the view later.
     * The listener is told on every call, touch or not.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (maxTranslation != 0) {
            applyProgress();
        }

        // 回调进度改变
        if (seekBarListener != null) {
            seekBarListener.onProgressChanged(progress);
        }
    }

    private void applyProgress() {
        setTranslationX(progress * maxTranslation);
    }

    /**
     * Height wins when exact, e.g. height 100 and ratio 0.75 give width ceil(75) = 75; else an
     * exact width sets height by division; else the largest box of that ratio that fits both sizes
     * is taken. The result is written into the layout params and measured as EXACTLY.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        int widthSpecSize = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        int maxHeight = heightSpecSize - (this.getPaddingTop() + this.getPaddingBottom());
        int maxWidth = widthSpecSize - (this.getPaddingLeft() + this.getPaddingRight());
        int width;
        int height;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = maxHeight;
            width = (int) Math.ceil((double) ((float) maxHeight * this.aspectRatio));
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = maxWidth;
            height = (int) Math.ceil((double) ((float) maxWidth / this.aspectRatio));
        } else {
            if ((float) maxWidth > (float) maxHeight * this.aspectRatio) {
                height = maxHeight;
                width = (int) Math.ceil((double) ((float) maxHeight * this.aspectRatio));
            } else {
                width = maxWidth;
                height = (int) Math.ceil((double) ((float) maxWidth / this.aspectRatio));
            }
        }
        height += this.getPaddingTop() + this.getPaddingBottom();
        width += this.getPaddingLeft() + this.getPaddingRight();

        // 固定高宽
        getLayoutParams().width = width;
        getLayoutParams().height = height;

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Asking the parent to lay out again makes this view re-measure, and a size change then
     * recomputes maxTranslation.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        getParent().requestLayout();
    }

    /**
     * Receives callbacks from both dragging and setProgress.
     */
    public void setOnSeekBarChangeListener(PublishCoverSeekBar.SeekBarListener listener) {
        this.seekBarListener = listener;
    }
}
