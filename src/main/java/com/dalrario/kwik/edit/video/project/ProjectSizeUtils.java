/*
 * Computes the largest width and height with the project's aspect ratio that fit on the current
 * screen.
 */
package com.dalrario.kwik.edit.video.project;

import android.util.Pair;

import com.dalrario.kwik.app.Activities;
import com.dalrario.util.ScreenUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public final class ProjectSizeUtils {
    // Fits the project's aspect ratio inside the screen.
    public static Pair<Integer, Integer> computeDisplaySize(EditorSdk2.VideoEditorProject project) {
        int dstWidth;
        int dstHeight;
        float rate = ((float) EditorSdk2Utils.getComputedWidth(project)) / EditorSdk2Utils.getComputedHeight(project);
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight(Activities.getCurrentActivity());
        float screenRate = ((float) screenWidth) / ((float) screenHeight);
        // When the project is relatively narrower than the screen, the height fills the screen and
        // the width is scaled. For example, a 0.75 ratio on a 1920x1080 screen gives 810x1080. A
        // 1:1 project on a 1080x1920 screen takes the else branch and gives 1080x1080.
        if (rate < screenRate) {
            dstWidth = (int) (((float) screenHeight) * rate);
            dstHeight = screenHeight;
        } else {
            dstWidth = screenWidth;
            dstHeight = (int) (((float) screenWidth) / rate);
        }
        return new Pair<>(Integer.valueOf(dstWidth), Integer.valueOf(dstHeight));
    }
}
