/*
 * Draws a text sticker whose saved settings live in a TextStickerAction, while this drawable keeps
 * the derived state: typeface, StaticLayout, label drawable and highlight flags. Changes that
 * alter line breaks or line height go through rebuildLayout, which re-measures and updates bounds;
 * changes that touch only color or shadow just invalidate. drawContent centers the layout on the
 * origin and paints the label box, rounded background, stroke and filled text with an optional
 * shadow, in that order. Hit tests reuse the background paths, and a touch gesture puts back the
 * effect type seen on down.
 */
package com.dalrario.kwik.sticker.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.text.path.RadiusPathBuilder;
import com.dalrario.kwik.sticker.text.util.FontLoader;
import com.dalrario.kwik.sticker.text.edit.label.TextLabel;
import com.dalrario.kwik.sticker.text.edit.label.TextLabels;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.StringUtils3;

import java.util.List;
import java.util.Objects;

import org.wysaid.nativePort.CGESubTitleEffect.EffectType;

public final class TextStickerDrawable extends Sticker {

    /**
     * The MIN_ values are floors for the label drawable's own padding, applied per side in
     * drawContent.
     */
    private static final int DEFAULT_BACKGROUND_PADDING = DensityUtils.dpToPx(8.0F);
    private static final int MIN_HORIZONTAL_PADDING = DensityUtils.dpToPx(5.0F);
    private static final int DEFAULT_SPACING_ADD = DensityUtils.dpToPx(2.0F);
    private static final int MIN_VERTICAL_PADDING = DensityUtils.dpToPx(9.0F);

    /**
     * The StaticLayout keeps this same paint, so setting its color or style right before
     * layout.draw changes how that pass is drawn.
     */
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RadiusPathBuilder backgroundBuilder = new RadiusPathBuilder();

    private boolean visible = true;
    private boolean includePad = true;
    private float spacingMultiplier = 1;
    private float spacingAdd = DEFAULT_SPACING_ADD;

    private int backgroundPadding = DEFAULT_BACKGROUND_PADDING;
    private Listener listener;
    private int layoutWidth;
    private int layoutHeight;
    private Typeface typeface;

    /**
     * White means no highlight: drawContent skips the text for an active effect only when this is
     * not white, and suspendHighlight resets it to white.
     */
    private int highlightColor = Color.WHITE;
    private int savedHighlightColor;
    private boolean highlightSuspended;
    private StaticLayout layout;
    private Drawable labelDrawable;
    /**
     * Effect type seen on touch down, put back on up or cancel.
     */
    private EffectType touchEffectType;
    /**
     * Reused on every draw to receive the label padding instead of allocating a Rect per frame.
     */
    private Rect padding = new Rect();

    /**
     * Layout.getWidth returns the width the layout was built with, not its widest line, so this
     * equals mStaticLayoutWidth at the last rebuild.
     */
    private static int measureWidth(StaticLayout layout) {
        return layout.getWidth();
    }

    private static int measureHeight(StaticLayout layout) {
        return layout.getHeight();
    }

    public TextStickerDrawable(float x, float y) {
        super(x, y);
        initFromAction();
    }

    public TextStickerDrawable(TextStickerAction action) {
        super(action);
        initFromAction();
    }

    /**
     * The action is copied through copy(), but layout, typeface and label drawable are the same
     * objects as in the source, and the listener is not carried over. Typeface must be set before
     * setBounds, because a bounds change runs rebuildLayout with the current typeface.
     */
    public TextStickerDrawable(TextStickerDrawable drawable) {
        super(((TextStickerAction) drawable.getAction()).copy());
        visible = drawable.visible;
        includePad = drawable.includePad;
        spacingMultiplier = drawable.spacingMultiplier;
        spacingAdd = drawable.spacingAdd;
        backgroundPadding = drawable.backgroundPadding;
        layoutWidth = drawable.layoutWidth;
        layoutHeight = drawable.layoutHeight;
        typeface = drawable.typeface;
        highlightColor = drawable.highlightColor;
        savedHighlightColor = drawable.savedHighlightColor;
        highlightSuspended = drawable.highlightSuspended;
        layout = drawable.layout;
        labelDrawable = drawable.labelDrawable;
        touchEffectType = drawable.touchEffectType;

        setBounds(drawable.getBounds());
    }

    /**
     * Loads only the typeface and label drawable; layout stays null until setAction or a bounds
     * change runs rebuildLayout, and drawContent draws nothing meanwhile.
     */
    private void initFromAction() {
        typeface = FontLoader.loadTypeface(((TextStickerAction) action).mFontName, ((TextStickerAction) action).mFontUri);
        if (((TextStickerAction) action).mLabel != null) {
            labelDrawable = TextLabels.createBackground(((TextStickerAction) action).mLabel);
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (!visible) {
            return;
        }
        // with an effect set and a highlight active, the text is not drawn here
        if (((TextStickerAction) action).mEffectType != EffectType.NONE && (highlightColor != Color.WHITE)) {
            return;
        }
        if (layout == null) {
            return;
        }
        canvas.save();

        // translate offset for layoutInfo
        canvas.translate(getOffsetX(), getOffsetY());

        // Label box spans the layout plus clamped padding; for a 400 by 120 layout with padding 10
        // left and right and 18 top and bottom, its bounds are -10, -18, 410, 138.
        if (labelDrawable != null) {
            labelDrawable.getPadding(padding);
            if (padding.left < MIN_HORIZONTAL_PADDING) {
                padding.left = MIN_HORIZONTAL_PADDING;
            }
            if (padding.right < MIN_HORIZONTAL_PADDING) {
                padding.right = MIN_HORIZONTAL_PADDING;
            }
            if (padding.top < MIN_VERTICAL_PADDING) {
                padding.top = MIN_VERTICAL_PADDING;
            }
            if (padding.bottom < MIN_VERTICAL_PADDING) {
                padding.bottom = MIN_VERTICAL_PADDING;
            }
            labelDrawable.setBounds(-padding.left, -padding.top, getIntrinsicWidth() + padding.right, getIntrinsicHeight() + padding.bottom);
            labelDrawable.draw(canvas);
        }

        // background
        paint.setShadowLayer(0, 0, 0, 0);
        if (hasBackground()) {
            paint.setColor(((TextStickerAction) action).mBackgroundColor);
            // Paths come from backgroundBuilder for the current layout, corner radius and
            // backgroundPadding, and are rebuilt on every draw.
            List<Path> paths = backgroundBuilder.buildBackgroundPaths(layout, ((TextStickerAction) action).mBackgroundRadius, backgroundPadding);
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
        }

        // stroke
        if (hasStroke()) {
            paint.setColor(((TextStickerAction) action).mStrokeColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(((TextStickerAction) action).mStrokeWidth);
            layout.draw(canvas);
        }

        // shadow
        if (hasShadow()) {
            paint.setShadowLayer(((TextStickerAction) action).mShadowRadius, ((TextStickerAction) action).mShadowOffsetX,
                    ((TextStickerAction) action).mShadowOffsetY, ((TextStickerAction) action).mShadowColor);
        } else {
            paint.setShadowLayer(0, 0, 0, 0);
        }

        // text
        if (hasText()) {
            // Style must return to FILL, since the stroke pass left the shared paint in
            // FILL_AND_STROKE.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(((TextStickerAction) action).mTextColor);
            layout.draw(canvas);
        }

        canvas.restore();
    }

    @Override
    protected StickerAction createAction() {
        return createTextAction();
    }

    protected TextStickerAction createTextAction() {
        return new TextStickerAction();
    }

    @Override
    public void setAction(StickerAction action) {
        setAction((TextStickerAction) action);
    }

    public void setAction(TextStickerAction action) {
        // Note: 必须调用父类方法以保证父类也被重新赋值
        super.setAction(action);
        // Rebuilt after the swap so the layout reflects the new action's text, size, alignment and
        // width.
        rebuildLayout();
    }

    private float getOffsetX() {
        // Integer division truncates before conversion to float: width 601 gives -300, while
        // getOffsetY halves exactly, so height 301 gives -150.5. With no lines the x offset is 0.
        return layout.getLineCount() > 0 ? -layoutWidth / 2 : 0;
    }

    private float getOffsetY() {
        return -layoutHeight / 2f;
    }

    private boolean hasShadow() {
        // Needs both a nonzero color and a positive radius; offsets alone draw nothing.
        return ((TextStickerAction) action).mShadowColor != 0 && ((TextStickerAction) action).mShadowRadius > 0;
    }

    private boolean hasStroke() {
        return ((TextStickerAction) action).mStrokeColor != 0 && ((TextStickerAction) action).mStrokeWidth > 0;
    }

    private boolean hasBackground() {
        return ((TextStickerAction) action).mBackgroundColor != 0;
    }

    private boolean hasText() {
        return ((TextStickerAction) action).mTextColor != 0 && ((TextStickerAction) action).mTextSize > 0;
    }

    private int getStaticLayoutWidth() {
        return ((TextStickerAction) action).mStaticLayoutWidth;
    }

    private void rebuildLayout() {
        // A negative width keeps the previous layout. Otherwise size and typeface go on the paint
        // first, because StaticLayout measures with the paint as it is when constructed.
        if (getStaticLayoutWidth() < 0) {
            return;
        }
        paint.setTextSize(((TextStickerAction) action).mTextSize);
        paint.setTypeface(typeface);
        layout = new StaticLayout(((TextStickerAction) action).mText, paint,
                getStaticLayoutWidth(), ((TextStickerAction) action).mAlignment,
                spacingMultiplier, spacingAdd, includePad);
        layoutWidth = measureWidth(layout);
        // Height covers all wrapped lines, including the spacing and includePad settings.
        layoutHeight = measureHeight(layout);
        updateBounds();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Every bounds change rebuilds the layout from the current action.
        rebuildLayout();
    }

    @Override
    public int getIntrinsicHeight() {
        return layoutHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return layoutWidth;
    }

    public String getText() {
        return ((TextStickerAction) action).mText;
    }

    public void setText(String text) {
        // Unchanged text returns early, so the listener hears only real edits; the stored value
        // passes through StringUtils3.toStringOrEmpty.
        if (TextUtils.equals(((TextStickerAction) action).mText, text)) {
            return;
        }
        ((TextStickerAction) action).mText = StringUtils3.toStringOrEmpty(text);
        rebuildLayout();
        if (listener != null) {
            listener.onDrawableChanged(this);
        }
    }

    public int getTextColor() {
        return ((TextStickerAction) action).mTextColor;
    }

    public void setTextColor(int color) {
        if (((TextStickerAction) action).mTextColor == color) {
            return;
        }
        ((TextStickerAction) action).mTextColor = color;
        // Color does not change geometry, so a redraw is enough.
        invalidateSelf();
        if (listener != null) {
            listener.onDrawableChanged(this);
        }
    }

    public float getTextSize() {
        return ((TextStickerAction) action).mTextSize;
    }

    public void setTextSize(float size) {
        if (((TextStickerAction) action).mTextSize == size) {
            return;
        }
        ((TextStickerAction) action).mTextSize = size;
        rebuildLayout();
        if (listener != null) {
            listener.onDrawableChanged(this);
        }
    }

    public Alignment getAlignment() {
        return ((TextStickerAction) action).mAlignment;
    }

    public void setAlignment(Alignment alignment) {
        if (((TextStickerAction) action).mAlignment == alignment) {
            return;
        }
        ((TextStickerAction) action).mAlignment = alignment;
        rebuildLayout();
        if (listener != null) {
            listener.onDrawableChanged(this);
        }
    }

    public int getStrokeWidth() {
        return ((TextStickerAction) action).mStrokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        if (((TextStickerAction) action).mStrokeWidth == strokeWidth) {
            return;
        }
        ((TextStickerAction) action).mStrokeWidth = strokeWidth;
        // Like setShadow, this only redraws; neither rebuilds the layout nor tells the listener.
        invalidateSelf();
    }

    public void setShadow(float radius, float xOffset, float yOffset, int color) {
        if (((TextStickerAction) action).mShadowRadius == radius && ((TextStickerAction) action).mShadowOffsetX == xOffset
                && ((TextStickerAction) action).mShadowOffsetY == yOffset && ((TextStickerAction) action).mShadowColor == color) {
            return;
        }
        ((TextStickerAction) action).mShadowRadius = radius;
        ((TextStickerAction) action).mShadowOffsetX = xOffset;
        ((TextStickerAction) action).mShadowOffsetY = yOffset;
        ((TextStickerAction) action).mShadowColor = color;
        invalidateSelf();
    }

    public int getShadowColor() {
        return ((TextStickerAction) action).mShadowColor;
    }

    public float getShadowRadius() {
        return ((TextStickerAction) action).mShadowRadius;
    }

    public float getShadowOffsetX() {
        return ((TextStickerAction) action).mShadowOffsetX;
    }

    public float getShadowOffsetY() {
        return ((TextStickerAction) action).mShadowOffsetY;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        if (this.typeface == typeface) {
            return;
        }
        this.typeface = typeface;
        rebuildLayout();
    }

    public String getFontName() {
        return ((TextStickerAction) action).mFontName;
    }

    public String getFontUri() {
        return ((TextStickerAction) action).mFontUri;
    }

    public void setFont(String name, String uri) {
        // Only the name is compared: the same name with a different uri returns early and keeps
        // the old uri and typeface.
        if (TextUtils.equals(((TextStickerAction) action).mFontName, name)) {
            return;
        }

        ((TextStickerAction) action).mFontName = name;
        ((TextStickerAction) action).mFontUri = uri;
        typeface = FontLoader.loadTypeface(((TextStickerAction) action).mFontName, ((TextStickerAction) action).mFontUri);
        rebuildLayout();
        if (listener != null) {
            listener.onDrawableChanged(this);
        }
    }

    public EffectType getEffectType() {
        return ((TextStickerAction) action).mEffectType;
    }

    public void setEffectType(EffectType type) {
        if (((TextStickerAction) action).mEffectType == type) {
            return;
        }
        ((TextStickerAction) action).mEffectType = type;
        // Redraw only; drawContent weighs this value against the highlight color to decide whether
        // to draw the text.
        invalidateSelf();
        if (listener != null) {
            listener.onDrawableChanged(this);
        }
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getSavedHighlightColor() {
        return savedHighlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        if (this.highlightColor == highlightColor) {
            return;
        }
        this.highlightColor = highlightColor;
        invalidateSelf();
    }

    public void restoreHighlight() {
        // Does nothing unless suspendHighlight saved a color first.
        if (!highlightSuspended) {
            return;
        }
        highlightSuspended = false;
        setHighlightColor(savedHighlightColor);
    }

    /**
     * Saves the current highlight and clears it until {@link #restoreHighlight()} is called.
     */
    public void suspendHighlight() {
        // Example: with a red highlight, suspend saves red, sets white and marks suspended, and
        // restore sets red again. An already white highlight saves nothing, so a later restore
        // does nothing.
        if (!highlightSuspended && highlightColor != Color.WHITE) {
            highlightSuspended = true;
            savedHighlightColor = highlightColor;
            setHighlightColor(Color.WHITE);
        }
    }

    public boolean isHighlightSuspended() {
        return highlightSuspended;
    }

    /************************************** StaticLayout Properties **************************************/

    /**
     * Whether the layout includes the font's extra padding
     */
    public boolean isIncludePad() {
        return includePad;
    }

    public void setIncludePad(boolean includePad) {
        if (this.includePad == includePad) {
            return;
        }
        this.includePad = includePad;
        rebuildLayout();
    }

    /**
     * Additional space between lines
     */
    public float getSpacingAdd() {
        return spacingAdd;
    }

    public void setSpacingAdd(float spacingAdd) {
        if (this.spacingAdd == spacingAdd) {
            return;
        }
        this.spacingAdd = spacingAdd;
        rebuildLayout();
    }

    /**
     * Multiplier applied to the line height
     */
    public float getSpacingMultiplier() {
        return spacingMultiplier;
    }

    public void setSpacingMultiplier(float spacingMultiplier) {
        if (this.spacingMultiplier == spacingMultiplier) {
            return;
        }
        this.spacingMultiplier = spacingMultiplier;
        rebuildLayout();
    }
    /**
     * 设置更改直接影响换行
     */
    public void setStaticLayoutWidth(int width) {
        // Stored in the action so the wrap width is saved with the sticker; a negative value stops
        // rebuilds until it changes.
        if (((TextStickerAction) action).mStaticLayoutWidth == width) {
            return;
        }
        ((TextStickerAction) action).mStaticLayoutWidth = width;
        rebuildLayout();
    }

    public TextLabel getLabel() {
        return ((TextStickerAction) action).mLabel;
    }

    public void setLabel(TextLabel label) {
        // Compared with TextLabel's equals. The action stores label.copy() while the drawable is
        // built from the label passed in; null clears both.
        if (Objects.equals(((TextStickerAction) action).mLabel, label)) {
            return;
        }
        if (label == null) {
            ((TextStickerAction) action).mLabel = null;
            labelDrawable = null;
        } else {
            ((TextStickerAction) action).mLabel = label.copy();
            labelDrawable = TextLabels.createBackground(label);
        }
        invalidateSelf();
    }

    @Override
    public void moveBy(float variationX, float variationY) {
        // Moves report to the listener like the text and style setters do.
        super.moveBy(variationX, variationY);
        if (listener != null) {
            listener.onDrawableChanged(this);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean contains(float x, float y) {
        // Outside the superclass test it is always a miss; inside, a selected sticker accepts any
        // point and an unselected one only points on its background paths.
        return super.contains(x, y) && (selected || containsPoint(x, y));
    }

    private boolean containsPoint(float x, float y) {
        // Builds the union of the background paths, even when no background color is set, and
        // Region.setPath clips it to the rectangle 0, 0, width, height. The point is mapped to
        // local coordinates and truncated to int before the test.
        if (layout == null || layout.getLineCount() <= 0) {
            return false;
        }
        List<Path> pathList = backgroundBuilder.buildBackgroundPaths(layout, ((TextStickerAction) action).mBackgroundRadius, backgroundPadding);
        Path totalPath = new Path();
        for (Path path : pathList) {
            totalPath.addPath(path);
        }
        Region region = new Region(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        region.setPath(totalPath, region);
        float[] point = new float[]{x, y};
        mapToLocal(point);
        return region.contains((int) point[0], (int) point[1]);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Recorded before the superclass handles the touch.
        touchEffectType = getEffectType();
        return super.onDown(event);
    }

    @Override
    public void onUp(MotionEvent event) {
        super.onUp(event);
        // setEffectType does nothing when the type is unchanged; otherwise it redraws and notifies
        // the listener.
        if (touchEffectType != null) {
            setEffectType(touchEffectType);
        }
    }

    @Override
    public void onCancel(MotionEvent event) {
        super.onCancel(event);
        if (touchEffectType != null) {
            setEffectType(touchEffectType);
        }
    }

    /**
     * Its method has an empty default body, so an implementation need not override it.
     */
    public interface Listener {
        default void onDrawableChanged(Sticker drawable) {
        }
    }

}
