package com.kwai.video.editorsdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.util.Pair;
import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorSdk2UtilsTest {

  private static EditorSdk2.TrackAsset videoAsset(int width, int height, int rotation, double duration) {
    EditorSdk2.ProbedStream stream = new EditorSdk2.ProbedStream();
    stream.width = width;
    stream.height = height;
    stream.rotation = rotation;
    EditorSdk2.ProbedFile file = new EditorSdk2.ProbedFile();
    file.streams = new EditorSdk2.ProbedStream[]{stream};
    file.videoStreamIndex = 0;
    file.duration = duration;
    EditorSdk2.TrackAsset asset = new EditorSdk2.TrackAsset();
    asset.assetPath = "/sdcard/a.mp4";
    asset.probedAssetFile = file;
    return asset;
  }

  @Test
  public void projectSurvivesTheBytesItIsHandedOnAs() throws Exception {
    EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
    EditorSdk2.TrackAsset asset = videoAsset(1280, 720, 90, 12.5);
    asset.clippedRange = EditorSdk2Utils.createTimeRange(1.5, 4);
    asset.volume = 0.5;
    EditorSdk2.AnimatedSubAsset sticker = new EditorSdk2.AnimatedSubAsset();
    EditorSdk2.SubAssetAnimationKeyFrame keyFrame = new EditorSdk2.SubAssetAnimationKeyFrame();
    keyFrame.assetTransformation = EditorSdk2Utils.createIdentityTransform();
    keyFrame.assetTransformation.positionX = 25;
    sticker.keyFrames = new EditorSdk2.SubAssetAnimationKeyFrame[]{keyFrame, keyFrame};
    project.trackAssets = new EditorSdk2.TrackAsset[]{asset};
    project.animatedSubAssets = new EditorSdk2.AnimatedSubAsset[]{sticker};
    project.marginColor = EditorSdk2Utils.createRGBAColor(0.1f, 0.2f, 0.3f, 1f);
    project.isKwaiPhotoMovie = true;

    EditorSdk2.VideoEditorProject copy =
        EditorSdk2.VideoEditorProject.parseFrom(MessageNano.toByteArray(project));

    assertEquals("/sdcard/a.mp4", copy.trackAssets[0].assetPath);
    assertEquals(1.5, copy.trackAssets[0].clippedRange.start, 0);
    assertEquals(0.5, copy.trackAssets[0].volume, 0);
    assertEquals(90, copy.trackAssets[0].probedAssetFile.streams[0].rotation);
    assertEquals(2, copy.animatedSubAssets[0].keyFrames.length);
    assertEquals(25, copy.animatedSubAssets[0].keyFrames[1].assetTransformation.positionX, 0);
    assertEquals(0.2f, copy.marginColor.green, 0);
    assertEquals(true, copy.isKwaiPhotoMovie);
    assertNull(copy.colorFilter);
    assertEquals(0, copy.audioAssets.length);
  }

  @Test
  public void sizesAndDurationComeFromTheTrackAssets() {
    EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
    EditorSdk2.TrackAsset rotated = videoAsset(1280, 720, 90, 10);
    EditorSdk2.TrackAsset clipped = videoAsset(640, 480, 0, 20);
    clipped.clippedRange = EditorSdk2Utils.createTimeRange(2, 6);
    clipped.assetSpeed = 2;
    project.trackAssets = new EditorSdk2.TrackAsset[]{rotated, clipped};

    assertEquals(720, EditorSdk2Utils.getComputedWidth(project));
    assertEquals(1280, EditorSdk2Utils.getComputedHeight(project));
    assertEquals(13, EditorSdk2Utils.getComputedDuration(project), 1e-9);
    assertSame(clipped, EditorSdk2Utils.getCurrentTrackAsset(project, 11));

    project.projectOutputWidth = 540;
    project.projectOutputHeight = 960;
    assertEquals(540, EditorSdk2Utils.getComputedWidth(project));

    Pair<Integer, Integer> size = EditorSdk2Utils.getExportSize(project, 720, 360);
    assertEquals(Integer.valueOf(360), size.first);
    assertEquals(Integer.valueOf(640), size.second);
  }

  @Test(expected = IOException.class)
  public void openingAMissingFileFails() throws Exception {
    EditorSdk2Utils.openFile("/no/such/file.mp4");
  }
}
