/*
 * Reads the indeterminateColor attribute from XML and hands it to a LoadingDrawable installed as
 * the indeterminate drawable. If the attribute is missing, it falls back to a translucent black
 * resource color. setIndeterminateColor later recolors that same drawable instance.
 */
package com.dalrario.kwik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.spinner.LoadingDrawable;
import com.dalrario.kwik.util.ResourceUtils;

/**
 * Progress bar that is always indeterminate and draws with LoadingDrawable in a configurable
 * color.
 */
public final class IndeterminateProgressBar extends ProgressBar {
    /**
     * Resolved once when the class loads, so ResourceUtils must be able to resolve colors by then.
     */
    private static final int defaultColor = ResourceUtils.getColor(R.color.color_000000_alpha_24);
    private LoadingDrawable indicator;

    public IndeterminateProgressBar(Context context) {
        this(context, null);
    }

    public IndeterminateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndeterminateProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminate(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndeterminateProgressBar);
        int indeterminateColor = ta.getColor(R.styleable.IndeterminateProgressBar_indeterminateColor, defaultColor);
        ta.recycle();
        this.indicator = new LoadingDrawable();
        this.indicator.setColor(indeterminateColor);
        setIndeterminateDrawable(this.indicator);
    }

    /**
     * Recolors only the drawable made in the constructor; if another indeterminate drawable is set
     * later, this call no longer affects what is drawn.
     */
    public final void setIndeterminateColor(int color) {
        this.indicator.setColor(color);
    }
}
