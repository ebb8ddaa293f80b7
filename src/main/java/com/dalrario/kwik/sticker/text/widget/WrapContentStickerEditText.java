/*
 * Keeps a wrap-content edit field and an attached TextStickerDrawable in step, so that text,
 * spacing, font padding, size, alignment, typeface, shadow and stroke set on the field are copied
 * onto the drawable. Each overridden setter first updates the field and then, when a drawable is
 * attached, the drawable. setTextSticker reads the drawable's current settings back into the field
 * while the field is detached, then attaches it and copies its scale and rotation onto the view.
 * Text edits reach the drawable through onTextChanged, and width changes reach it through
 * onSizeChanged.
 */
package com.dalrario.kwik.sticker.text.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;

import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.util.GravityConverter;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.BackPressedEditText;

public class WrapContentStickerEditText extends BackPressedEditText {

    /**
     * Horizontal slack added to every measured width: two times the pixel value of 2dp, so that
     * the text line has a little room to spare.
     */
    private static final int extraWidth = DensityUtils.dpToPx(2.0F) * 2;
    private TextStickerDrawable textSticker;

    public WrapContentStickerEditText(Context context) {
        this(context, null);
    }

    public WrapContentStickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultStyle();
    }

    /**
     * The field's own text colour is transparent and its padding and background are cleared, so
     * its glyphs are not painted and its measured width is the text width alone;
     * IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening a full-screen editor.
     */
    private void applyDefaultStyle() {
        setTextColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);
        setBackground(null);
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /**
     * 1073741823 is (1 << 30) - 1, the largest size a MeasureSpec can hold, so with AT_MOST the
     * text is laid out on as few lines as its own line breaks allow; the given height spec is
     * passed through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure the text without a width limit so the view wraps its content
        super.onMeasure(MeasureSpec.makeMeasureSpec(1073741823, MeasureSpec.AT_MOST), heightMeasureSpec);
        // The extra slack is added after super.onMeasure, so it is not part of the width the
        // layout was built with.
        setMeasuredDimension(getMeasuredWidth() + extraWidth, getMeasuredHeight());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The check is needed because the constructors run setters before any drawable is
        // attached, and because setTextSticker clears the field while it copies settings in.
        if (textSticker != null) {
            textSticker.setText(String.valueOf(text));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes matter, since the drawable takes only a layout width; a change in
        // height alone is ignored.
        if (w != oldw) {
            updateStickerWidth();
        }
    }

    /**
     * The width is pushed only once a text layout exists with non-negative width and positive
     * height, so that a view measured before its first layout does not send a meaningless value.
     * The width sent is the measured width, which includes extraWidth, minus start and end
     * padding.
     */
    private void updateStickerWidth() {
        if (getLayout() != null && getLayout().getWidth() >= 0 && getLayout().getHeight() > 0) {
            if (textSticker != null) {
                textSticker.setStaticLayoutWidth(getMeasuredWidth() - getPaddingStart() - getPaddingEnd());
            }
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        if (textSticker != null) {
            textSticker.setSpacingAdd(add);
            textSticker.setSpacingMultiplier(mult);
        }
    }

    @Override
    public void setIncludeFontPadding(boolean includepad) {
        super.setIncludeFontPadding(includepad);
        if (textSticker != null) {
            textSticker.setIncludePad(includepad);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (textSticker != null) {
            // The drawable takes pixels, so the unit is converted first. setTextSticker passes
            // COMPLEX_UNIT_PX, so a drawable size of 48 is sent back unchanged as 48.
            textSticker.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        }
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (textSticker != null) {
            // The alignment is read back from the view after super.setGravity, so GravityConverter
            // sees the gravity and text alignment that are now in effect.
            textSticker.setAlignment(GravityConverter.getAlignment(this));
        }
    }

    @Override
    public void setTextAlignment(int textAlignment) {
        super.setTextAlignment(textAlignment);
        if (textSticker != null) {
            textSticker.setAlignment(GravityConverter.getAlignment(this));
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (textSticker != null) {
            textSticker.setTypeface(tf);
        }
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
        super.setShadowLayer(radius, dx, dy, shadowColor);
        if (textSticker != null) {
            textSticker.setShadow(radius, dx, dy, shadowColor);
        }
    }

    /**
     * Stroke width is set on the field's paint directly and not through a TextView setter, so no
     * relayout is requested.
     */
    public void setStrokeWidth(int strokeWidth) {
        getPaint().setStrokeWidth(strokeWidth);
        if (textSticker != null) {
            textSticker.setStrokeWidth(strokeWidth);
        }
    }

    public TextStickerDrawable getTextSticker() {
        return textSticker;
    }

    /**
     * The field is set to null first, so that each setter below changes only the view and does not
     * write the same values back into the drawable being read. The drawable is attached only after
     * every setting has been copied.
     */
    public void setTextSticker(TextStickerDrawable textSticker) {
        this.textSticker = null;
        setLineSpacing(textSticker.getSpacingAdd(), textSticker.getSpacingMultiplier());
        setIncludeFontPadding(textSticker.isIncludePad());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSticker.getTextSize());
        setGravity(GravityConverter.toGravity(textSticker.getAlignment()));
        setTypeface(textSticker.getTypeface());
        setShadowLayer(textSticker.getShadowRadius(), textSticker.getShadowOffsetX(),
                textSticker.getShadowOffsetY(), textSticker.getShadowColor());
        setStrokeWidth(textSticker.getStrokeWidth());
        this.textSticker = textSticker;

        // Scale and rotation are applied to the view itself so that the edit field lines up over
        // the rendered sticker; updateStickerWidth then sends the field's current width to the
        // newly attached drawable.
        setScaleX(textSticker.getScale());
        setScaleY(textSticker.getScale());
        setRotation(textSticker.getRotation());
        updateStickerWidth();
    }
}
