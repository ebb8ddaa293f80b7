package com.dalrario.kwik.feed.detail.ui.icon;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Sets the icons of the detail page's action slots, and, added at the page's root, clears their
 * click listeners when the page is destroyed.
 */
public class FeedDetailIconBinder extends ClickListenerCleaner {

    /**
     * Puts the icon above the slot's text, at its own size.
     */
    public static void bindTopIcon(TextView textView, Drawable icon) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }
}
