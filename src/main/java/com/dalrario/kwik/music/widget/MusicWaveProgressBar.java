/*
 * Draws a waveform of rounded vertical bars that also works as a progress bar. Bars are laid out
 * on each size change, one on every other barWidth slot, with heights cycling through a fixed
 * ratio table. Each draw colors every bar by where it falls against the anchor and progress x
 * positions. Bars between those positions take the progress color, bars cut by either edge are
 * split, bars just past the anchor take the background color and the rest the default color. Under
 * a HorizontalScrollView, drawing starts from the first bar at its scroll offset.
 */
package com.dalrario.kwik.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class MusicWaveProgressBar extends View {
    /**
     * Fourteen ratios of bar height to view height, reused in a cycle; they rise to full height
     * and fall back.
     */
    private static final float[] waveRatios = new float[]{0.1875F, 0.25F, 0.3125F, 0.375F, 0.47083333F, 0.5625F, 0.75F, 1.0F, 0.75F, 0.5625F, 0.47083333F, 0.375F, 0.3125F, 0.25F};
    /**
     * anchor and progress are x positions in view pixels; the span from anchor to progress is
     * drawn in the progress color.
     */
    private int anchor;
    private int progress;
    private int barWidth;
    private float barRadius;
    /**
     * Anti-aliasing keeps the rounded bar ends smooth.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width past the anchor within which bars outside the progress span use the background color
     * instead of the default color.
     */
    private int progressVisibleWidth;
    private int barProgressColor;
    private int barBgColor;
    private int defaultBarColor;
    private List<MusicWaveProgressBar.WaveBar> bars = new ArrayList();
    private RectF barRect = new RectF();
    private RectF clipRect = new RectF();

    public MusicWaveProgressBar(Context context) {
        this(context, (AttributeSet)null);
    }

    public MusicWaveProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicWaveProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
        this.invalidate();
    }

    public int getProgressVisibleWidth() {
        return this.progressVisibleWidth;
    }

    public void setProgressVisibleWidth(int progressVisibleWidth) {
        this.progressVisibleWidth = progressVisibleWidth;
    }

    public int getBarWidth() {
        return this.barWidth;
    }

    /**
     * Half the width as corner radius makes the bar ends fully round. Bars are built only in
     * onSizeChanged, so a width set after layout does not rebuild them.
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        this.barRadius = (float)barWidth / 2.0F;
    }

    public int getBarBgColor() {
        return this.barBgColor;
    }

    /**
     * Unlike setProgress and setAnchor, the color setters do not invalidate; new colors appear on
     * the next redraw.
     */
    public void setBarBgColor(int barBgColor) {
        this.barBgColor = barBgColor;
    }

    public void setDefaultBarColor(int defaultBarColor) {
        this.defaultBarColor = defaultBarColor;
    }

    public int getBarProgressColor() {
        return this.barProgressColor;
    }

    public void setBarProgressColor(int barProgressColor) {
        this.barProgressColor = barProgressColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.bars.clear();
        this.fillBars(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int left;
        if (this.getWidth() > 0) {
            int visibleLeftOnCanvas = this.getVisibleLeftOnCanvas();
            // Finds the barWidth slot holding the scroll offset; halving it gives the first bar
            // that can be visible, since bars sit on even slots. For example, barWidth 10 and
            // scroll 45 give slot 4, so drawing starts at bar 2, whose left is 40.
            left = (int)Math.floor((float)visibleLeftOnCanvas * 1.0F / (float)this.barWidth);
            canvas.save();
            canvas.translate((float)visibleLeftOnCanvas, 0.0F);
            int i = left / 2;

            while(i < this.bars.size()) {
                WaveBar bar = this.bars.get(i);
                int top = (this.getHeight() - bar.height) / 2;
                // The canvas translation and this subtraction cancel out, so each bar is drawn at
                // its own x in the view.
                left = bar.left - visibleLeftOnCanvas;
                if (bar.left < this.progress && bar.getRight() > this.anchor) {
                    int clipLeft;
                    int clipEnd;
                    if (bar.left >= this.anchor && bar.getRight() < this.progress) {
                        this.paint.setColor(this.barProgressColor);
                        this.barRect.set((float)left, (float)top, (float)(left + bar.width), (float)(top + bar.height));
                        canvas.drawRoundRect(this.barRect, this.barRadius, this.barRadius, this.paint);
                    } else {
                        // For a bar that is only partly covered, it is drawn whole in the
                        // background color. The same rounded shape is then redrawn in the progress
                        // color, clipped to the covered part, so the rounded ends keep their
                        // shape.
                        this.paint.setColor(this.barBgColor);
                        this.barRect.set((float)left, (float)top, (float)(left + bar.width), (float)(top + bar.height));
                        canvas.drawRoundRect(this.barRect, this.barRadius, this.barRadius, this.paint);

                        if (this.anchor != this.progress) {
                            this.paint.setColor(this.barProgressColor);
                            //如果anchor在bar的中间，则分两端绘制进度条
                            if (bar.left < this.anchor) {
                                clipLeft = this.anchor - visibleLeftOnCanvas;
                                clipEnd = top + bar.height;
                                this.clipRect.set((float)clipLeft, (float)top, (float)(bar.getRight() - visibleLeftOnCanvas), (float)clipEnd);
                            } else {
                                clipLeft = left;
                                clipEnd = this.progress - visibleLeftOnCanvas;
                                this.clipRect.set((float)clipLeft, (float)top, (float)clipEnd, (float)(top + bar.height));
                            }

                            canvas.save();
                            canvas.clipRect(this.clipRect);
                            canvas.drawRoundRect(this.barRect, this.barRadius, this.barRadius, this.paint);
                            canvas.restore();
                        }
                    }
                } else {
                    // Outside the progress span, bars from the anchor up to progressVisibleWidth
                    // past it (tested with the scroll-shifted left) get the background color, and
                    // all others the default color.
                    if (bar.getRight() >= this.anchor && left <= this.anchor + this.progressVisibleWidth) {
                        this.paint.setColor(this.barBgColor);
                    } else {
                        this.paint.setColor(this.defaultBarColor);
                    }

                    this.barRect.set((float)left, (float)top, (float)(left + bar.width), (float)(top + bar.height));
                    canvas.drawRoundRect(this.barRect, this.barRadius, this.barRadius, this.paint);
                }

                ++i;
            }

            canvas.restore();
        }
    }

    /**
     * No bars are built when w or barWidth is 0. For example, w 95 and barWidth 10 give num 10, so
     * even i from 0 to 10 make six bars at lefts 0, 20, … 100, the last starting past the right
     * edge. Their heights use table entries 1 to 6.
     */
    private void fillBars(int w, int h) {
        if (w > 0 && this.barWidth > 0) {
            int num = (int)Math.ceil((float)w * 1.0F / (float)this.barWidth);

            for(int i = 0; i <= num; ++i) {
                //每两个画一个bar
                if (i % 2 == 0) {
                    WaveBar bar = new WaveBar();
                    bar.left = i * this.barWidth;
                    bar.width = this.barWidth;
                    int barIndex = i / 2;
                    bar.height = this.getBarHeight(barIndex + 1, h);
                    this.bars.add(bar);
                }
            }

        }
    }

    /**
     * The modulo wraps the index so any number of bars reuses the table; the height is truncated
     * to whole pixels.
     */
    private int getBarHeight(int index, int height) {
        float ratio = waveRatios[index % waveRatios.length];
        return (int)((float)height * ratio);
    }

    /**
     * Without a HorizontalScrollView parent the offset is 0, so drawing starts from the first bar.
     */
    private int getVisibleLeftOnCanvas() {
        ViewParent parent = this.getParent();
        return parent instanceof HorizontalScrollView ? ((HorizontalScrollView)parent).getScrollX() : 0;
    }

    private class WaveBar {
        int left;
        int width;
        int height;

        private WaveBar() {
        }

        int getRight() {
            return this.left + this.width;
        }
    }
}
