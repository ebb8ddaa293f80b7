/*
 * An indeterminate-mode progress bar whose spinner is a LoadingDrawable, tinted from the
 * indeterminateColor attribute or a shared default colour. setIndeterminateColor recolours that
 * same drawable later.
 */
package com.dalrario.kwik.design.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.kwik.design.spinner.LoadingDrawable;

public final class DesignIndeterminateProgressBar extends ProgressBar {
    /**
     * Resolved once, when the class is first loaded, through DesignManager's context, so that
     * context must already exist before any instance is inflated or built.
     */
    private static final int defaultColor = DesignManager.getContext().getResources()
            .getColor(R.color.color_000000_alpha_24);

    private LoadingDrawable indeterminateDrawable;

    public DesignIndeterminateProgressBar(Context context) {
        this(context, null);
    }

    public DesignIndeterminateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignIndeterminateProgressBar(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);

        setIndeterminate(true);

        // Only this styleable is read, with no default style attribute, so the def argument
        // affects the superclass and not the colour lookup.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DesignIndeterminateProgressBar);
        int color = a.getColor(R.styleable.DesignIndeterminateProgressBar_indeterminateColor, defaultColor);
        a.recycle();

        // The drawable is kept in a field so setIndeterminateColor changes the instance installed
        // here rather than a copy.
        indeterminateDrawable = new LoadingDrawable();
        indeterminateDrawable.setColor(color);
        setIndeterminateDrawable(indeterminateDrawable);
    }

    public void setIndeterminateColor(int color) {
        indeterminateDrawable.setColor(color);
    }
}
