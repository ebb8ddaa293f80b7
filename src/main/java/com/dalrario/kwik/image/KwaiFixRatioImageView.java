/*
 * Measures the view so one side follows from the other by a width-to-height ratio read from XML
 * attributes. Without attributes, it is a square anchored on width.
 */
package com.dalrario.kwik.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dalrario.kwik.R;

public class KwaiFixRatioImageView extends KwaiImageView {
    private boolean widthAnchored = true;
    private float ratio = 1f;

    public KwaiFixRatioImageView(Context context) {
        super(context);
        readRatioAttributes(context, null);
    }

    public KwaiFixRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readRatioAttributes(context, attrs);
    }

    public KwaiFixRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readRatioAttributes(context, attrs);
    }

    public KwaiFixRatioImageView(Context context, com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        readRatioAttributes(context, null);
    }

    private void readRatioAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.KwaiFixRatioImageView);
            // An anchor of 0, also the default, keeps the measured width and derives the height;
            // any other value keeps the height and derives the width.
            widthAnchored = a.getInt(R.styleable.KwaiFixRatioImageView_anchor, 0) == 0;
            ratio = a.getFloat(R.styleable.KwaiFixRatioImageView_widthToHeightRatio, 1.0f);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass takes the size from the parent's specs. The second pass forces the
        // derived side exactly. Width 300 with ratio 1.5 gives height 200; with height anchored,
        // height 200 gives width 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthAnchored) {
            heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec((int)(getMeasuredWidth() / ratio),
                            MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec((int)(getMeasuredHeight() * ratio),
                            MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
