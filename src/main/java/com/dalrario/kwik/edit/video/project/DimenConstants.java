/*
 * Holds one pixel size converted from 162 dp; all three public sizes share that same value.
 */
package com.dalrario.kwik.edit.video.project;

import com.dalrario.util.DensityUtils;

public final class DimenConstants {
    private static final int baseSize = DensityUtils.dpToPx(162.0f);
    public static final int primarySize = baseSize;
    public static final int secondarySize = primarySize;
    public static final int tertiarySize = secondarySize;
}
