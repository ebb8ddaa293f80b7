package com.dalrario.kwik.sticker.text.util;

import android.text.Layout.Alignment;
import android.view.Gravity;
import android.widget.TextView;

public final class GravityConverter {
    public static Alignment getAlignment(TextView view) {
        // Values follow View.TEXT_ALIGNMENT_*: 1 defers to gravity, 2 is start, 3 is end, and 4 is
        // center. Anything else falls back to ALIGN_NORMAL.
        switch (view.getTextAlignment()) {
            case 1:
                // 8388615 keeps the relative horizontal gravity bits. Within those, 1 is
                // CENTER_HORIZONTAL, 8388611 is START and 8388613 is END.
                switch (view.getGravity() & 8388615) {
                    case 1:
                        return Alignment.ALIGN_CENTER;
                    case 8388611:
                        return Alignment.ALIGN_NORMAL;
                    case 5:
                    case 8388613:
                        return Alignment.ALIGN_OPPOSITE;
                    default:
                        return Alignment.ALIGN_NORMAL;
                }
            case 2:
                return Alignment.ALIGN_NORMAL;
            case 3:
                return Alignment.ALIGN_OPPOSITE;
            case 4:
                return Alignment.ALIGN_CENTER;
            default:
                return Alignment.ALIGN_NORMAL;
        }
    }

    public static int toGravity(Alignment alignment) {
        if (alignment == Alignment.ALIGN_NORMAL) {
            return Gravity.START;
        }
        if (alignment == Alignment.ALIGN_OPPOSITE) {
            return Gravity.END;
        }
        if (alignment == Alignment.ALIGN_CENTER) {
            return 1;
        }
        // A null or unknown alignment returns 3, which is Gravity.LEFT rather than START.
        return 3;
    }
}
