package com.dalrario.kwik.moveeffect.filter;

import com.dalrario.kwik.config.flags.ConfigFlags;
import com.kwai.video.clipkit.MoveEffectFilter;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

import org.wysaid.nativePort.CGEMoveEffectWrapper;

/**
 * The move effect for one still image, sized to the project's computed frame. It starts disabled,
 * so the image shows unmoved until enabled with points.
 */
public class MoveImageFilterListener extends MoveEffectFilter {
    private final MoveEffectConfig config;

    public MoveImageFilterListener(EditorSdk2.VideoEditorProject project) {
        this(createConfig(project));
    }

    private MoveImageFilterListener(MoveEffectConfig config) {
        super(config);
        this.config = config;
        setEnabled(false);
    }

    private static MoveEffectConfig createConfig(EditorSdk2.VideoEditorProject project) {
        MoveEffectConfig config = new MoveEffectConfig();
        config.debugEnabled = ConfigFlags.isMoveEffectDebugEnabled();
        config.width = EditorSdk2Utils.getComputedWidth(project);
        config.height = EditorSdk2Utils.getComputedHeight(project);
        return config;
    }

    /**
     * Kept in the config as well, so a filter initialized later starts from the latest points.
     */
    public void updateMovePoint(List<CGEMoveEffectWrapper.Point> points) {
        config.movePoints = points;
        setMovePoints(points);
    }

    public void updateFrameTime(long frameTime) {
        config.frameTime = frameTime;
        setFrameTime(frameTime);
    }

    /**
     * Frees the native effect; a later init of the player's filter chain creates it again.
     */
    public void release() {
        onRelease(null);
    }
}
