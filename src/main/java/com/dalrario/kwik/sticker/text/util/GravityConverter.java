/*
 * Converts a TextView's text alignment and gravity into a Layout.Alignment, and converts an
 * Alignment back into a horizontal Gravity constant.
 */
package com.dalrario.kwik.sticker.text.util;

import android.text.Layout.Alignment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class GravityConverter {
    public static Alignment getAlignment(TextView view) {
        // Anything else falls back to ALIGN_NORMAL.
        switch (view.getTextAlignment()) {
            case View.TEXT_ALIGNMENT_GRAVITY:
                // The relative mask keeps the START and END bits, so a plain LEFT reaches the
                // default branch (still ALIGN_NORMAL), while RIGHT maps to ALIGN_OPPOSITE whatever
                // the layout direction.
                switch (view.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        return Alignment.ALIGN_CENTER;
                    case Gravity.START:
                        return Alignment.ALIGN_NORMAL;
                    case Gravity.RIGHT:
                    case Gravity.END:
                        return Alignment.ALIGN_OPPOSITE;
                    default:
                        return Alignment.ALIGN_NORMAL;
                }
            case View.TEXT_ALIGNMENT_TEXT_START:
                return Alignment.ALIGN_NORMAL;
            case View.TEXT_ALIGNMENT_TEXT_END:
                return Alignment.ALIGN_OPPOSITE;
            case View.TEXT_ALIGNMENT_CENTER:
                return Alignment.ALIGN_CENTER;
            default:
                return Alignment.ALIGN_NORMAL;
        }
    }

    /**
     * Returns relative START and END for NORMAL and OPPOSITE. A gravity from this method, read
     * back through getAlignment under TEXT_ALIGNMENT_GRAVITY, gives the same Alignment: START to
     * ALIGN_NORMAL, END to ALIGN_OPPOSITE and CENTER_HORIZONTAL to ALIGN_CENTER.
     */
    public static int toGravity(Alignment alignment) {
        if (alignment == Alignment.ALIGN_NORMAL) {
            return Gravity.START;
        }
        if (alignment == Alignment.ALIGN_OPPOSITE) {
            return Gravity.END;
        }
        if (alignment == Alignment.ALIGN_CENTER) {
            return Gravity.CENTER_HORIZONTAL;
        }
        // A null or unknown alignment returns Gravity.LEFT rather than START.
        return Gravity.LEFT;
    }
}
