/*
 * Builds a one-element sub-asset array that overlays a single image from time 0 for the project's
 * computed duration minus trimDuration. build loads the project first if its privateData is still
 * null, then reads the computed width, height and duration. The image's position is half its size
 * expressed as a percentage of the video size.
 */
package com.dalrario.kwik.media.export.watermark;

import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.IOException;

public class FullDurationSubAssetBuilder {
    private String imagePath;
    private EditorSdk2.VideoEditorProject project;
    private double trimDuration = 0;

    public FullDurationSubAssetBuilder(EditorSdk2.VideoEditorProject project, String imagePath) {
        this.project = project;
        this.imagePath = imagePath;
    }

    public FullDurationSubAssetBuilder setTrimDuration(double trimDuration) {
        this.trimDuration = trimDuration;
        return this;
    }

    public EditorSdk2.AnimatedSubAsset[] build() throws EditorSdk2InternalErrorException, IOException {
        if (project.privateData == null) {
            project = EditorSdk2Utils.loadProject(project);
        }

        double videoWidth = EditorSdk2Utils.getComputedWidth(project);
        double videoHeight = EditorSdk2Utils.getComputedHeight(project);
        double totalDuration = EditorSdk2Utils.getComputedDuration(project);

        EditorSdk2.AnimatedSubAsset subAsset = EditorSdk2Utils.openAnimatedSubAsset(imagePath);
        double width = EditorSdk2Utils.getAnimatedSubAssetWidth(subAsset);
        double height = EditorSdk2Utils.getAnimatedSubAssetHeight(subAsset);
        // For a 15 s project with a trim of 3.3, the image shows from 0 for 11.7 s.
        subAsset.displayRange = EditorSdk2Utils.createTimeRange(0, totalDuration - trimDuration);
        EditorSdk2.SubAssetAnimationKeyFrame keyFrame = new EditorSdk2.SubAssetAnimationKeyFrame();
        keyFrame.assetTransformation = EditorSdk2Utils.createIdentityTransform();
        // For example, a 200 px wide image on a 720 px wide video gives 200*100/720/2, about 13.9.
        keyFrame.assetTransformation.positionX = width * 100 / videoWidth / 2;
        keyFrame.assetTransformation.positionY = height * 100 / videoHeight / 2;
        keyFrame.assetTransformation.opacity = 0.0f;
        subAsset.keyFrames = new EditorSdk2.SubAssetAnimationKeyFrame[]{
                keyFrame
        };
        EditorSdk2.AnimatedSubAsset[] res = new EditorSdk2.AnimatedSubAsset[1];
        res[0] = subAsset;
        return res;
    }
}
