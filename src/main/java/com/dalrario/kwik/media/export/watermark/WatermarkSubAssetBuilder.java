/*
 * Builds up to three timed image overlays: top-left from 0 for 5 s, bottom-right from 5 for 5 s,
 * and top-left again from 10 to the end. Each image comes from imagePaths by index, falling back
 * to the first path. Times are measured against the available duration, which is the computed
 * project duration minus trimDuration. An overlay starting at or after that point is dropped, and
 * one that would run past it is cut to end there. Each image is scaled by a factor built from
 * video width, screen size and display density.
 */
package com.dalrario.kwik.media.export.watermark;

import android.util.Log;

import com.dalrario.util.AppContext;
import com.dalrario.util.ScreenUtils;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WatermarkSubAssetBuilder {
    private String[] imagePaths;
    private EditorSdk2.VideoEditorProject project;
    private double trimDuration = 0;

    public WatermarkSubAssetBuilder(EditorSdk2.VideoEditorProject project, String[] imagePaths) {
        this.project = project;
        this.imagePaths = imagePaths;
    }

    public WatermarkSubAssetBuilder setTrimDuration(double trimDuration) {
        this.trimDuration = trimDuration;
        return this;
    }

    public EditorSdk2.AnimatedSubAsset[] build() throws EditorSdk2InternalErrorException, IOException {
        if (project.privateData == null) {
            project = EditorSdk2Utils.loadProject(project);
        }
        List<EditorSdk2.AnimatedSubAsset> animatedSubAssetLayouts = new ArrayList<>();
        // For a 12 s project with a trim of 3.3 the available duration is 8.7. The first overlay
        // shows for 0 to 5, the second for 5 to 8.7, and the third returns null because 10 >= 8.7.
        EditorSdk2.AnimatedSubAsset subAsset1 = createTopLeftSubAsset(0, 5, getImagePath(0));
        EditorSdk2.AnimatedSubAsset subAsset2 = createBottomRightSubAsset(5, 5, getImagePath(1));
        EditorSdk2.AnimatedSubAsset subAsset3 = createTopLeftSubAsset(10, -1, getImagePath(2));
        animatedSubAssetLayouts.add(subAsset1);
        animatedSubAssetLayouts.add(subAsset2);
        animatedSubAssetLayouts.add(subAsset3);
        // Null entries come from overlays that start past the end; the result can be an empty
        // array when the available duration is 0 or less.
        removeNullAssets(animatedSubAssetLayouts);
        return animatedSubAssetLayouts.toArray(new EditorSdk2.AnimatedSubAsset[animatedSubAssetLayouts.size()]);
    }

    private void removeNullAssets(List<EditorSdk2.AnimatedSubAsset> animatedSubAssetLayouts) {
        Iterator<EditorSdk2.AnimatedSubAsset> iterator = animatedSubAssetLayouts.iterator();
        while (iterator.hasNext()) {
            EditorSdk2.AnimatedSubAsset subAsset = iterator.next();
            if (subAsset == null) {
                iterator.remove();
            }
        }
    }

    /**
     * True only when the start lies strictly before the end of the available duration.
     */
    private boolean isStartBeforeEnd(double startTime) {
        return startTime < getAvailableDuration();
    }

    private double computeDisplayDuration(double startTime, double requestedDuration) {
        // -1 means to the end; for example, a start of 10 with 20 available gives 10. A request
        // that reaches or passes the end is cut the same way.
        if (requestedDuration == -1 || startTime + requestedDuration >= getAvailableDuration()) {
            return getAvailableDuration() - startTime;
        }
        return requestedDuration;
    }

    private double getAvailableDuration() {
        // Recomputed from the project on every call rather than cached.
        return EditorSdk2Utils.getComputedDuration(project) - trimDuration;
    }

    private EditorSdk2.AnimatedSubAsset createTopLeftSubAsset(double start, double duration, String imagePath)
            throws EditorSdk2InternalErrorException, IOException {
        if (!isStartBeforeEnd(start)) {
            return null;
        }
        Log.i("subas", "createTopLeftSubAsset: " + start + "  " + duration);
        double videoWidth = EditorSdk2Utils.getComputedWidth(project);
        double videoHeight = EditorSdk2Utils.getComputedHeight(project);
        SubAssetLayout subAssetLayout = new SubAssetLayout();
        subAssetLayout.startTime = start;
        subAssetLayout.duration = computeDisplayDuration(start, duration);
        // This opened asset is used only for its size; finishSubAsset opens the image again for
        // the asset it returns.
        EditorSdk2.AnimatedSubAsset subAsset = EditorSdk2Utils.openAnimatedSubAsset(imagePath);
        double width = EditorSdk2Utils.getAnimatedSubAssetWidth(subAsset) * getScaleFactor();
        double height = EditorSdk2Utils.getAnimatedSubAssetHeight(subAsset) * getScaleFactor();
        // For example, a scaled width of 180 on a 720-wide video gives 12.5.
        subAssetLayout.positionX = width * 100 / videoWidth / 2;
        subAssetLayout.positionY = height * 100 / videoHeight / 2;
        return finishSubAsset(subAssetLayout, imagePath);
    }

    private EditorSdk2.AnimatedSubAsset createBottomRightSubAsset(double start, double duration, String imagePath)
            throws EditorSdk2InternalErrorException, IOException {
        if (!isStartBeforeEnd(start)) {
            return null;
        }
        Log.i("subas", "createRightBottomSubAsset: " + start + "  " + duration);
        double videoWidth = EditorSdk2Utils.getComputedWidth(project);
        double videoHeight = EditorSdk2Utils.getComputedHeight(project);
        SubAssetLayout subAssetLayout = new SubAssetLayout();
        subAssetLayout.startTime = start;
        subAssetLayout.duration = computeDisplayDuration(start, duration);
        EditorSdk2.AnimatedSubAsset subAsset = EditorSdk2Utils.openAnimatedSubAsset(imagePath);
        double width = EditorSdk2Utils.getAnimatedSubAssetWidth(subAsset) * getScaleFactor();
        double height = EditorSdk2Utils.getAnimatedSubAssetHeight(subAsset) * getScaleFactor();
        // Mirrors the top-left formula from the far edge; for example, width 180 on a 720-wide
        // video gives (720-90)*100/720 = 87.5.
        subAssetLayout.positionX = (videoWidth - width / 2) * 100 / videoWidth;
        subAssetLayout.positionY = (videoHeight - height / 2) * 100 / videoHeight;
        return finishSubAsset(subAssetLayout, imagePath);
    }

    /**
     * Opens the image again, sets its display range from the layout, and attaches one keyframe
     * carrying the layout position and the scale in percent.
     */
    private EditorSdk2.AnimatedSubAsset finishSubAsset(SubAssetLayout subAssetLayout, String imagePath) throws EditorSdk2InternalErrorException, IOException {
        if (project.privateData == null) {
            project = EditorSdk2Utils.loadProject(project);
        }
        EditorSdk2.AnimatedSubAsset subAsset = EditorSdk2Utils.openAnimatedSubAsset(imagePath);
        subAsset.displayRange = EditorSdk2Utils.createTimeRange(subAssetLayout.startTime,
                subAssetLayout.duration);
        EditorSdk2.SubAssetAnimationKeyFrame keyFrame = new EditorSdk2.SubAssetAnimationKeyFrame();
        keyFrame.assetTransformation = EditorSdk2Utils.createIdentityTransform();
        keyFrame.assetTransformation.positionX = subAssetLayout.positionX;
        keyFrame.assetTransformation.positionY = subAssetLayout.positionY;
        keyFrame.assetTransformation.opacity = 0.0f;
        // Scale is in percent, so a factor of 1.2 becomes 120.
        keyFrame.assetTransformation.scaleX = getScaleFactor() * 100;
        keyFrame.assetTransformation.scaleY = getScaleFactor() * 100;

        subAsset.keyFrames = new EditorSdk2.SubAssetAnimationKeyFrame[]{
                keyFrame
        };
        return subAsset;
    }

    /**
     * Example: density 2 gives a base scale of 1.0. A 1080-wide video with a 720 screen minimum
     * then gives 1.5, and landscape or square video multiplies that by 0.8, giving 1.2.
     */
    private float getScaleFactor() {
        double videoWidth = EditorSdk2Utils.getComputedWidth(project);
        double videoHeight = EditorSdk2Utils.getComputedHeight(project);
        float baseScale = 0.5f * AppContext.getApplication().getResources().getDisplayMetrics().density;
        float scaleFactor = (float) videoWidth / Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) * baseScale;
        if (videoWidth < videoHeight) {
            return scaleFactor;
        }
        return scaleFactor * 0.8f;
    }

    private String getImagePath(int index) {
        // Indexes beyond the array fall back to the first path; WatermarkExporter passes one path,
        // so all three overlays use the same image.
        return index < imagePaths.length ? imagePaths[index] : imagePaths[0];
    }

    /**
     * Carries start, duration and position from the create methods into finishSubAsset, with times
     * in the same units as the computed project duration.
     */
    private static class SubAssetLayout {
        public double duration;
        public double startTime;
        public double positionY;
        public double positionX;
    }
}
