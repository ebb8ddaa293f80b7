/*
 * Saves and restores a draft's publish state within a draft directory. saveDraft runs in a fixed
 * order: it writes a media mapping for the source file, then the cover and a Draft record, then
 * the PublishParams as JSON, and finally it may delete the video-edit directory. loadPublishParams
 * first deletes three mapping files, then rebuilds PublishParams from the saved JSON or returns
 * default params. Both directions use a Gson with GsonExclusionStrategy, so the fields it filters
 * are neither written nor restored.
 */
package com.dalrario.kwik.publish.draft;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.referer.RefererMatcher;
import com.dalrario.kwik.draft.model.Draft;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.serializers.GsonExclusionStrategy;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.io.FileUtils2;

import java.io.IOException;
import java.util.Arrays;

public final class PublishDraftSaver {

  /**
   * An IOException from the cover step propagates and skips the remaining steps. The params JSON
   * is then left unwritten and the video-edit directory is kept.
   */
  public static void saveDraft(Bitmap cover, PublishParams params, String draftDir) throws IOException {
    copyMediaFiles(params, draftDir);
    saveCoverFile(params, cover, draftDir);
    saveDraftMeta(params, draftDir);
    deleteTempFiles(params, draftDir);
  }

  public static PublishParams loadPublishParams(String draftDir) {
    // Deletes the publish, video-edit and poster mapping files before reading, so a loaded draft
    // starts without them.
    clearDraftCache(draftDir);

    PublishParams params;
    String publishInfoText = FileUtils2.readString(DraftPaths.publishInfoFile(draftDir));
    // An empty read yields default PublishParams rather than null.
    if (!TextUtils.isEmpty(publishInfoText)) {
      Gson gson = createGson();
      params = gson.fromJson(publishInfoText, PublishParams.class);
    } else {
      params = new PublishParams();
    }

    return params;
  }

  private static void clearDraftCache(String draftDir) {
    FileUtils2.delete(DraftPaths.videoEditMappingFile(draftDir));
    FileUtils2.delete(DraftPaths.publishMappingFile(draftDir));
    FileUtils2.delete(DraftPaths.posterMappingFile(draftDir));
  }

  private static void copyMediaFiles(PublishParams params, String draftDir) {
    // Only a non-empty mFilePath gets a mapping. It is written as a one-element list against the
    // draft's publish media directory.
    if (!TextUtils.isEmpty(params.mFilePath)) {
      DraftManager.writeMediaMapping(DraftPaths.publishMappingFile(draftDir),
          DraftPaths.publishMediasDir(draftDir),
          Arrays.asList(params.mFilePath));
    }
  }

  private static void saveDraftMeta(PublishParams params, String draftDir) {
    Gson gson = createGson();
    FileUtils2.writeString(DraftPaths.publishInfoFile(draftDir), gson.toJson(params));
  }

  private static void saveCoverFile(PublishParams params, Bitmap cover, String draftDir) throws IOException {
    Bitmap bitmap = cover;
    // Writes the cover to the draft's cover file, then a Draft record tagged with the encode media
    // type. That record is serialized with the shared GSON, not the filtered one from createGson.
    BitmapSaver.save(bitmap, DraftPaths.coverFile(draftDir).getAbsolutePath(), 80);
    Draft draftInfo = new Draft(draftDir, params.mEncodeMediaType);
    FileUtils2.writeString(DraftPaths.draftInfoFile(draftDir),
        GsonHolder.GSON.toJson(draftInfo));
  }

  private static void deleteTempFiles(PublishParams params, String draftDir) {
    boolean isFromMvEdit =
        TextUtils.equals(params.mPassThroughParams.mPublishSource, "mv") &&
            RefererMatcher.matchesReferer(Activities.getCurrentActivity(), "ks://mv/edit") &&
            DraftPaths.videoEditDir(draftDir).exists();

    boolean isFromMotionEdit =
        TextUtils.equals(params.mPassThroughParams.mPublishSource, "move") &&
            RefererMatcher.matchesReferer(Activities.getCurrentActivity(), "ks://move/image") &&
            DraftPaths.videoEditDir(draftDir).exists();

    if (isFromMvEdit || isFromMotionEdit) {
      FileUtils2.deleteDirectory(DraftPaths.videoEditDir(draftDir));
    }
  }

  /**
   * 带有对象过滤策略的Gson对象
   */
  private static Gson createGson() {
    // Each call builds a new Gson from the shared one with the exclusion factory added. Building
    // from newBuilder leaves GsonHolder.GSON itself unchanged.
    return GsonHolder.GSON.newBuilder().registerTypeAdapterFactory(new GsonExclusionStrategy()).create();
  }
}
