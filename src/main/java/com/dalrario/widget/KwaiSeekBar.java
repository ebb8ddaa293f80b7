/*
 * Draws a seek bar whose track is a rounded background layer under a left-clipped rounded progress
 * layer. While the user drags, it can also paint a filled circular bubble with a tapered tail
 * above the thumb, holding the formatted progress. Attributes are read once in the constructor,
 * and the display-text flag decides whether the two paints exist and how much padding setThumb
 * reserves. An internal TrackingListener is the only listener registered with the base class; it
 * flips the tracking flag that onDraw checks and forwards every callback to the stored client
 * listener.
 */
package com.dalrario.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

import com.dalrario.util.DensityUtils;
import com.dalrario.utility.R;

public class KwaiSeekBar extends SeekBar {
    /**
     * Fallback formatter installed by initAttributes; it renders the plain decimal value, so
     * progress 42 shows as "42".
     */
    private static final class DefaultProgressFormatter implements ProgressTextFormatter {
        @Override
        public String formatProgress(int progress) {
            return String.valueOf(progress);
        }
    }

    /**
     * Maps the current progress to the text drawn inside the bubble; replace it with
     * setProgressTextFormatter.
     */
    public interface ProgressTextFormatter {
        String formatProgress(int progress);
    }

    /**
     * Client listener that TrackingListener forwards to; null means callbacks stop at the tracking
     * flag.
     */
    SeekBar.OnSeekBarChangeListener listener;
    /**
     * Created only when the display-text flag is set; otherwise onDraw returns before touching
     * either paint.
     */
    private Paint textPaint;
    private Paint bubblePaint;

    private int thumbColor;
    private int backgroundColor;
    private int progressColor;
    private int cornerRadius;
    private int arrowSize;

    private boolean displayProgressText;
    private int progressTextColor;
    private int progressTextSize;
    /**
     * Vertical distance from the bubble centre down to the tail tip; the bubble centre sits at y
     * equal to bezierCircleRadius, so the circle touches the top edge.
     */
    private int bezierCircleMargin;
    private int bezierCircleRadius;
    boolean tracking;
    private final Rect textBounds = new Rect();
    private ProgressTextFormatter progressTextFormatter;


    public KwaiSeekBar(Context context) {
        this(context, null);
    }

    public KwaiSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public KwaiSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after the base constructor, so the progress drawable, thumb padding and listener
        // set here replace what the base styling applied.
        initAttributes(context, attrs);
    }

    /**
     * Layer 0 is a full rounded rectangle in the background colour, and layer 1 is the same shape
     * in the progress colour inside a ClipDrawable that reveals it from the left. The standard
     * background and progress ids let ProgressBar find the layers and set the clip level from the
     * progress.
     */
    private static Drawable createProgressDrawable(int background, int progress, float radius) {
        final RectF emptyRect = new RectF(0, 0, 0, 0);
        final float[] roundRect = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape bgShape = new RoundRectShape(roundRect, emptyRect, roundRect);
        ShapeDrawable bgDrawable = new ShapeDrawable(bgShape);
        bgDrawable.getPaint().setColor(background);
        bgDrawable.getPaint().setStyle(Paint.Style.FILL);
        RoundRectShape proShape = new RoundRectShape(roundRect, emptyRect, roundRect);
        ShapeDrawable proDrawable = new ShapeDrawable(proShape);
        proDrawable.getPaint().setColor(progress);
        proDrawable.getPaint().setStyle(Paint.Style.FILL);
        ClipDrawable proClipDrawable = new ClipDrawable(proDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, proClipDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        return layerDrawable;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Defaults are a white thumb and progress, a black background, square corners and no text,
        // with a 14dp bubble radius and 35dp from bubble centre to tail tip.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KwaiSeekBar);
        thumbColor = a.getColor(R.styleable.KwaiSeekBar_KwaiSeekBarThumbColor, Color.WHITE);
        backgroundColor = a.getColor(R.styleable.KwaiSeekBar_KwaiSeekBarBackground, Color.BLACK);
        progressColor = a.getColor(R.styleable.KwaiSeekBar_KwaiSeekBarProgress, Color.WHITE);
        cornerRadius = a.getDimensionPixelSize(R.styleable.KwaiSeekBar_KwaiSeekBarRadius, 0);
        displayProgressText = a.getBoolean(R.styleable.KwaiSeekBar_KwaiSeekBarDisplayProgressText, false);
        progressTextSize = a.getDimensionPixelSize(R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextSize, 0);
        progressTextColor = a.getColor(R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextColor, Color.WHITE);
        bezierCircleMargin = a.getDimensionPixelSize(R.styleable.KwaiSeekBar_KwaiSeekBarBezierCircleMargin,
                DensityUtils.dpToPx(35.0F));
        bezierCircleRadius = a.getDimensionPixelSize(R.styleable.KwaiSeekBar_KwaiSeekBarBezierCircleRadius,
                DensityUtils.dpToPx(14.0F));
        arrowSize = DensityUtils.dpToPx(6.0F);
        if (displayProgressText) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(progressTextSize);
            textPaint.setColor(progressTextColor);
            textPaint.setTextAlign(Paint.Align.CENTER);

            bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bubblePaint.setStyle(Paint.Style.FILL);
            bubblePaint.setAntiAlias(true);
            bubblePaint.setColor(thumbColor);
        }
        progressTextFormatter = new DefaultProgressFormatter();
        setProgressDrawable(createProgressDrawable(backgroundColor, progressColor, cornerRadius));
        // Re-applies the current thumb so setThumb recomputes padding with the sizes just read.
        setThumb(getThumb());
        a.recycle();
        // Registered through super because this class's setOnSeekBarChangeListener only stores the
        // client listener.
        super.setOnSeekBarChangeListener(new TrackingListener());
    }

    @Override
    public void setThumb(Drawable thumb) {
        // Keeps the thumb, and the bubble when shown, inside the view at both ends: a 20 px thumb
        // with a 42 px bubble radius gives left and right padding of max(10, 42) = 42.
        int padding = 0;
        if (displayProgressText) {
            padding = Math.max(thumb.getIntrinsicWidth() / 2, bezierCircleRadius);
        } else {
            padding = thumb.getIntrinsicWidth() / 2;
        }

        int paddingRight = padding;
        int paddingTop = 0;
        // Equal top and bottom padding reserves room for the bubble above the track and keeps the
        // track centred: margin 105, radius 42 and a 30 px thumb give 132 px on each side.
        if (displayProgressText) {
            paddingTop = bezierCircleMargin + bezierCircleRadius - getThumb().getIntrinsicHeight() / 2;
        } else {
            paddingTop = 0;
        }
        setPadding(padding, paddingTop, paddingRight, paddingTop);
        super.setThumb(thumb);
    }

    /**
     * Only stores the listener; passing it to super would replace the TrackingListener and stop
     * the tracking flag from updating.
     */
    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgressTextFormatter(ProgressTextFormatter progressTextFormatter) {
        this.progressTextFormatter = progressTextFormatter;
    }

    /**
     * Base drawing comes first, then the bubble, then the text on top.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!displayProgressText || !tracking) {
            return;
        }
        drawBubble(canvas);
        drawProgressText(canvas);
    }

    private void drawProgressText(Canvas canvas) {
        if (progressTextFormatter == null) {
            return;
        }
        // CENTER alignment centres the text on the thumb, and the baseline sits half the text
        // height below the bubble centre: radius 42 and 20 px tall text put it at y 52.
        String progressText = String.valueOf(progressTextFormatter.formatProgress(getProgress()));
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        canvas.drawText(progressText, getThumb().getBounds().centerX(), bezierCircleRadius + textBounds.height() / 2, textPaint);
    }

    /**
     * Draws the circle at the thumb's x, then a closed tail path. The path runs from the circle's
     * lower left at 48° below horizontal, curves down to a short flat tip, crosses it, and curves
     * back up to the mirrored point. Control points at x ± 1 pinch the tail, and smooth scales
     * their reach. With radius 42, margin 105 and arrowSize 18, the start is (x − 28.1, 73.2), the
     * tip line is at y 133.6 from x − 12.0 to x + 12.0, and the first curve's control points lie
     * at y 98.7 and 122.7.
     */
    private void drawBubble(Canvas canvas) {
        canvas.save();
        float thumbX = getThumb().getBounds().centerX();
        float bubbleX = thumbX;
        float bubbleY = bezierCircleRadius;
        canvas.drawCircle(bubbleX, bubbleY, bezierCircleRadius, bubblePaint);
        Path path = new Path();
        double radian = Math.toRadians(48);
        float px = bubbleX - (float) (bezierCircleRadius * Math.cos(radian));
        float py = bubbleY + (float) (bezierCircleRadius * Math.sin(radian));
        float atBubbleY = bubbleY + bezierCircleMargin;
        float atBubbleX = bubbleX - (float) (arrowSize * Math.cos(radian));
        float atBubbleY2 = atBubbleY - (float) (arrowSize * Math.sin(radian));
        float atArrowX = bubbleX - 1;
        float px2 = bubbleX + (float) (bezierCircleRadius * Math.cos(radian));
        float py2 = bubbleY + (float) (bezierCircleRadius * Math.sin(radian));
        float atArrowX2 = bubbleX + 1;
        float smooth = 1.35f;
        path.moveTo(px, py);
        path.cubicTo(atArrowX, bubbleY + smooth * bezierCircleRadius, atArrowX, atBubbleY - smooth * arrowSize, atBubbleX, atBubbleY2);
        path.lineTo(bubbleX + (float) (arrowSize * Math.cos(radian)), atBubbleY2);
        path.cubicTo(atArrowX2, atBubbleY - smooth * arrowSize, atArrowX2, bubbleY + smooth * bezierCircleRadius, px2, py2);
        path.close();
        canvas.drawPath(path, bubblePaint);
        canvas.restore();
    }

    /**
     * Updates the tracking flag before forwarding the start and stop callbacks, so the client
     * already sees the new value; progress changes pass through unchanged.
     */
    class TrackingListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (listener != null) {
                listener.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
            if (listener != null) {
                listener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
            if (listener != null) {
                listener.onStopTrackingTouch(seekBar);
            }
        }
    }
}
