/*
 * Holds one process-wide pending TextStickerAction and its applied flag in static fields;
 * clearCurrentAction resets both together.
 */
package com.dalrario.kwik.sticker.text.util;

import com.dalrario.kwik.sticker.text.TextStickerAction;

public final class ActionState {
    public static TextStickerAction currentAction = null;
    public static boolean actionApplied = false;

    public static void clearCurrentAction() {
        currentAction = null;
        actionApplied = false;
    }
}
