package com.dalrario.standin.editor;

import android.media.MediaMetadataRetriever;

import com.google.protobuf.nano.MessageNano;
import com.kwai.FaceMagic.nativePort.FMAEAssetsManager;
import com.kwai.FaceMagic.nativePort.FMAEExport;
import com.kwai.FaceMagic.proto.FaceMagicProto;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * Stand-in for the face-magic engine's native MV composition (robolectric.properties names it and
 * its {@link Assets}): it renders nothing. A template's composition opens as a plain one of three
 * seconds, 720 by 1280, whose replaceable assets are three pictures, each shown for one second in
 * turn, as the native engine reads them from a template's folder. The folder's template video,
 * made for the composition, reads to the media retriever as a video of its length whose frames
 * hold the picture and its alpha side by side (1440 by 1280).
 */
@Implements(FMAEExport.class)
public class NativeComposition {
  private static final int PICTURES = 3;

  @Implementation
  protected long nativeCreate(String path, String version, byte[] secret) {
    return 1;
  }

  @Implementation
  protected long nativeCreate2(String path, String version, int key) {
    String video = new File(path, "templateVideo.mp4").getAbsolutePath();
    ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
    ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1440");
    ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(PICTURES * 1000));
    return 1;
  }

  @Implementation
  protected boolean nativeIsValid(long holder) {
    return holder != 0;
  }

  @Implementation
  protected long nativeAssetsManager(long holder) {
    return holder;
  }

  @Implementation
  protected int nativeWidth(long holder) {
    return 720;
  }

  @Implementation
  protected int nativeHeight(long holder) {
    return 1280;
  }

  @Implementation
  protected float[] nativeVisibleTime(long holder) {
    return new float[] {0, PICTURES};
  }

  @Implementation
  protected String nativeGetSerializedReplaceableAreas(long holder, String jsonRule) {
    return "[]";
  }

  /** The composition's assets: the pictures, as the native engine lists them. */
  @Implements(FMAEAssetsManager.class)
  public static class Assets {
    @Implementation
    protected byte[] nativeGetAssets(long holder) {
      FaceMagicProto.FaceList list = new FaceMagicProto.FaceList();
      list.faces = new FaceMagicProto.Face[PICTURES];
      for (int i = 0; i < PICTURES; i++) {
        FaceMagicProto.Face picture = new FaceMagicProto.Face();
        picture.name = "image_" + i;
        picture.description = "image_" + i + ".png";
        picture.score = 720;
        picture.count = 1280;
        picture.visible = true;
        picture.mode = FMAEAssetsManager.FMAEAssetsType.IMAGE.ordinal();
        FaceMagicProto.Point2 shown = new FaceMagicProto.Point2();
        shown.x = i;
        shown.y = 1;
        picture.landmarks = new FaceMagicProto.Point2[] {shown};
        list.faces[i] = picture;
      }
      return MessageNano.toByteArray(list);
    }
  }
}
