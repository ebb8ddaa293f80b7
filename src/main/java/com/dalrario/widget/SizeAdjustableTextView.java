/*
 * Forwards text, size, line-spacing, layout and max-size changes of a TextView to an
 * AutoSizeTextHelper, and lets callers switch that helper on or off. The helper is created only
 * after the TextView superclass constructor returns. Overrides that the superclass constructor can
 * reach therefore check it for null first.
 */
package com.dalrario.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class SizeAdjustableTextView extends TextView {

    private AutoSizeTextHelper autoSizeHelper;

    /**
     * Kept because the superclass constructor can call setMaxWidth before the helper exists. The
     * field has no initializer, so that value survives until initHelper replays it to the helper.
     */
    private int maxWidth;

    public SizeAdjustableTextView(Context context) {
        super(context);
        initHelper(context, null);
    }

    public SizeAdjustableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(context, attrs);
    }

    public SizeAdjustableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SizeAdjustableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHelper(context, attrs);
    }

    private void initHelper(Context context, AttributeSet attrs) {
        autoSizeHelper = new AutoSizeTextHelper(this, context, attrs);
        if (maxWidth > 0) {
            autoSizeHelper.setMinWidth(maxWidth);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (autoSizeHelper != null) {
            autoSizeHelper.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The helper's restoreOriginalSize runs only after the superclass has stored the new text.
        super.setText(text, type);
        if (autoSizeHelper != null) {
            autoSizeHelper.restoreOriginalSize();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (autoSizeHelper != null) {
            autoSizeHelper.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        if (autoSizeHelper != null) {
            autoSizeHelper.setLineSpacing(add, mult);
        }
    }

    /**
     * There is no null check here, so this relies on a constructor having already created the
     * helper.
     */
    public void setTextSizeAdjustable(boolean adjustable) {
        autoSizeHelper.setEnabled(adjustable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The helper sees the new bounds before TextView lays out its text.
        if (autoSizeHelper != null) {
            autoSizeHelper.onLayout(changed, left, top, right, bottom);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        if (autoSizeHelper != null) {
            autoSizeHelper.setMinHeight(maxHeight);
        }
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        // The value is stored as well as forwarded, so a call made during superclass construction
        // still reaches the helper through initHelper.
        this.maxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
        if (autoSizeHelper != null) {
            autoSizeHelper.setMinWidth(maxWidth);
        }
    }
}
