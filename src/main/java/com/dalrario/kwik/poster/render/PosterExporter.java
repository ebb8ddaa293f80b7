/*
 * Turns a poster into editor SDK inputs. renderPosterImage yields a background image file, and
 * buildProject wraps that file in a 10-second photo movie project. exportAnimatedAssets converts
 * each child view of a PosterLayout into an animated sub-asset that is visible for 0–10 seconds
 * and has one keyframe giving its position as a percentage of the poster size, plus its scale and
 * rotation. Image and gif nodes are opened from their own files, while other nodes are drawn into
 * a PNG saved in outputDir. Failures are reported and swallowed, so one failing child is skipped
 * without stopping the others.
 */
package com.dalrario.kwik.poster.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model.PosterLayoutInfo;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.model.StickerLayoutParams;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.ThreadUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PosterExporter {
    /**
     * Returns null when no image file is produced or when anything throws; the caller gets no
     * exception.
     */
    public static EditorSdk2.VideoEditorProject buildProject(Poster poster) {
        try {
            String file = renderPosterImage(poster);
            if (file != null) {
                return EditorProjectUtils.createPhotoMovieProject(new String[]{file}, 10.0F);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }

        return null;
    }

    /**
     * The returned list can be shorter than the child count, because children that throw are
     * dropped. This method also mutates nodes: poem nodes may get mText filled, and rendered nodes
     * get mPath pointing at the new PNG.
     */
    public static List<EditorSdk2.AnimatedSubAsset> exportAnimatedAssets(PosterLayout posterLayout, Poster poster, File outputDir) {
        List<EditorSdk2.AnimatedSubAsset> subAssets = new ArrayList<>();
        int childCount = posterLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                View posterView = posterLayout.getChildAt(i);
                PosterNode posterNode = ((PosterLayout.PosterLayoutParams) posterView.getLayoutParams()).node;
                StickerLayoutParams pnLayoutParams = posterNode.mLayoutParams;
                Rect posterViewFrame = new Rect();

                int posterWidth = poster.mPosterLayoutInfo.mWidth;
                int posterHeight = poster.mPosterLayoutInfo.mHeight;

                // Subtracting the layout padding puts the frame in poster coordinates. For
                // example, a child at left 40 inside padding 20 gives originLeft 20.
                int originLeft = posterView.getLeft() - posterLayout.getPaddingLeft();
                int originTop = posterView.getTop() - posterLayout.getPaddingTop();
                posterViewFrame.set(
                        originLeft, originTop,
                        originLeft + posterView.getWidth(), originTop + posterView.getHeight()
                );

                EditorSdk2.AnimatedSubAsset animatedSubAsset = null;
                // A rendered bitmap already has the frame's size, so its factor stays 1.0.
                double sizeFactor = 1.0;

                // Image nodes (0) and gif nodes (3) are used as files; everything else is rendered to a bitmap.
                if (posterNode.mType == 0 || posterNode.mType == 3) {
                    String path = Uri.parse(posterNode.mPath).getPath();
                    animatedSubAsset = EditorSdk2Utils.openAnimatedSubAsset(path);
                    int[] size = BitmapSaver.getImageSize(path);

                    // Converts the source image width to the frame width. For example, a 200 px
                    // frame showing a 400 px image gives 0.5, which is later multiplied by mScale.
                    sizeFactor = posterViewFrame.width() * 1.0 / size[0];
                } else {
                    if (posterNode.mType == 4) {
                        if (TextUtils.isEmpty(posterNode.mText)) {
                            // An empty poem node is given the poem currently selected for this
                            // poster, so the bitmap shows text, and that text is kept on the node.
                            posterNode.mText = PoemRotator.currentPoem(poster.mId, posterNode);
                        }
                    }
                    // The bitmap matches the view's layout size. Node scale and rotation are not
                    // drawn into it; the keyframe carries them instead.
                    Bitmap bitmap = Bitmap.createBitmap(
                            posterViewFrame.width(),
                            posterViewFrame.height(),
                            Bitmap.Config.ARGB_8888
                    );

                    Canvas canvas = new Canvas(bitmap);
                    // callAndWait blocks until the draw returns, so the bitmap is complete before
                    // it is saved.
                    ThreadUtils.callAndWait(() -> drawViewToCanvas(posterView, canvas));

                    String path = new File(outputDir, System.currentTimeMillis() + ".png").getAbsolutePath();
                    BitmapSaver.save(bitmap, path, 100);

                    animatedSubAsset = EditorSdk2Utils.openAnimatedSubAsset(path);
                    // After this, the node refers to the exported PNG instead of its previous
                    // path.
                    posterNode.mPath = Uri.fromFile(new File(path)).toString();
                }

                animatedSubAsset.displayRange = EditorSdk2Utils.createTimeRange(0.0, 10.0);

                EditorSdk2.SubAssetAnimationKeyFrame keyframe = new EditorSdk2.SubAssetAnimationKeyFrame();
                keyframe.assetTransformation = EditorSdk2Utils.createIdentityTransform();
                // Position is a percentage of poster size. For example, centerX 360 in a 720-wide
                // poster gives 50.
                keyframe.assetTransformation.positionX = (posterViewFrame.centerX() * 100.0 / posterWidth);
                keyframe.assetTransformation.positionY = (posterViewFrame.centerY() * 100.0 / posterHeight);
                // Scale is also a percentage. For example, mScale 1.0 with sizeFactor 0.5 gives
                // 50.
                keyframe.assetTransformation.scaleX = (pnLayoutParams.mScale * 100.0 * sizeFactor);
                keyframe.assetTransformation.scaleY = (pnLayoutParams.mScale * 100.0 * sizeFactor);
                keyframe.assetTransformation.rotate = pnLayoutParams.mRotation;

                animatedSubAsset.keyFrames = new EditorSdk2.SubAssetAnimationKeyFrame[]{keyframe};
                subAssets.add(animatedSubAsset);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
        return subAssets;
    }

    /**
     * Always returns true; the Boolean result exists only so the call fits callAndWait.
     */
    private static Boolean drawViewToCanvas(View view, Canvas canvas) {
        view.draw(canvas);
        return true;
    }

    /**
     * Returns null when the poster or its layout info is missing, or when an exception is
     * reported. An existing file is reused unchanged. Otherwise a poster-sized bitmap is filled
     * with the background color and saved to that path.
     */
    public static String renderPosterImage(Poster poster) {
        if (poster == null || poster.mPosterLayoutInfo == null) {
            return null;
        }

        try {
            PosterLayoutInfo layoutInfo = poster.mPosterLayoutInfo;
            int posterWidth = layoutInfo.mWidth;
            int posterHeight = layoutInfo.mHeight;

            // Despite the variable name, this is the background image file itself, and its
            // absolute path is what the method returns.
            File projectsDir = PosterFiles.getBackgroundFile(poster);
            String imageFilename = projectsDir.getAbsolutePath();

            if (!projectsDir.exists()) {
                Bitmap bitmap = Bitmap.createBitmap(posterWidth, posterHeight, Bitmap.Config.RGB_565);
                bitmap.eraseColor(poster.mPosterLayoutInfo.mBackgroundColor);
                BitmapSaver.save(bitmap, imageFilename, 1);
            }

            return imageFilename;

        } catch (Throwable e) {
            ErrorReporter.report(e);
        }

        return null;
    }
}
