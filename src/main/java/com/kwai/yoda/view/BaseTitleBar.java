/*
 * Abstract RelativeLayout contract for a page title bar: a subclass places a title view, adds a
 * button at a ButtonParams position and hides a button, so callers can fill a bar without knowing
 * its layout rules.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.kwai.yoda.model.ButtonParams;

public abstract class BaseTitleBar extends RelativeLayout {

    public BaseTitleBar(Context context) {
        super(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setPageTitle(View view);

    /**
     * Callers choose the slot through the position id; how slots are arranged is left to the
     * subclass.
     */
    public abstract void setButton(ButtonParams.PositionId buttonPositionId, View button);

    public abstract void hideButton(View button);

}
