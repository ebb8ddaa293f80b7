/*
 * Exposes the MV edit module to other modules. It builds the intent that opens MVEditActivity,
 * renders lyrics into animated sub assets for an editor project, and supplies the module's init
 * module. The lyric path turns the project's length into a music time window, renders lines for
 * that window at screen size, and returns them as an array. It returns null when there are no
 * lyrics or rendering fails. isAvailable returns true.
 */
package com.dalrario.kwik.mvedit;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.module.impl.mv.edit.MVEditIntentParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.mvedit.subtitle.lyrics.LyricSubAssetRenderer;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.Dimension;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

public final class MVEditModuleBridgeImpl implements MVEditModuleBridge {
    @Override
    public Intent buildMVEditIntent(MVEditIntentParams intentParams) {
        Intent intent = new Intent(Activities.getContext(), MVEditActivity.class);
        // MVEditFragment reads the params back under this same key.
        intent.putExtra("mv_edit_intent_params", intentParams);
        return intent;
    }

    @Override
    public EditorSdk2.AnimatedSubAsset[] createLyricsAnimatedSubAssets(EditorSdk2.VideoEditorProject project, Lyrics lyrics,
                    int musicStartOffsetMs, int layerLevel, int beginTimeMs) {
        EditorSdk2.AnimatedSubAsset[] results = null;
        // With null lyrics or no lines the result stays null.
        if (lyrics != null && !lyrics.mLines.isEmpty()) {
            try {
                // The computed duration is in seconds, so it is converted to milliseconds.
                double videoTotalDuration = DoubleTimeUnit.SECONDS.toMillis(
                        EditorSdk2Utils.getComputedDuration(project));
                // The window covers as much music as the video is long. For example, a start of
                // 2000 ms and a 15.5 s project give 2000 + 15500 = 17500 ms.
                final int musicEndOffsetMs = (int) (musicStartOffsetMs + videoTotalDuration);
                LyricSubAssetRenderer renderer =
                        new LyricSubAssetRenderer(lyrics, musicStartOffsetMs, musicEndOffsetMs, layerLevel, project,
                                new Dimension(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
                List<EditorSdk2.AnimatedSubAsset> subAssets =
                        renderer.withBeginTime(beginTimeMs).render();
                // Any error while rendering is reported and null is returned instead of a partial
                // result.
                results = subAssets.toArray(new EditorSdk2.AnimatedSubAsset[subAssets.size()]);
            } catch (Throwable t) {
                ErrorReporter.report(t);
            }
        }
        return results;
    }

    @Override
    public InitModule createInitModule() {
        return new MVEditInitModule();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
