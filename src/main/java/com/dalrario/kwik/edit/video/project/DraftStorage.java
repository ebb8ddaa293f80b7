/*
 * Saves and loads a video edit draft as JSON in per-draft files. save first writes a media mapping
 * that lists the files the edit refers to, and then writes the edit state itself as JSON. load
 * reads that JSON back. Both directions get their Gson from createGson, so the sticker and
 * move-effect adapters used for writing are also used for reading.
 */
package com.dalrario.kwik.edit.video.project;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.moveeffect.serialization.MoveEffectTypeAdapters;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.sticker.StickerJsonAdapters;
import com.dalrario.kwik.util.serializers.GsonExclusionStrategy;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.io.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DraftStorage {
    /**
     * Parses the draft's edit-info file with the same Gson configuration that saveEditInfo uses
     * for writing.
     */
    public static EditState load(String draftId) {
        String editInfoJson = FileUtils2.readToString(DraftPaths.videoEditInfoFile(draftId));
        return createGson().fromJson(editInfoJson, EditState.class);
    }

    public static void save(EditState edit, String draftId) {
        saveMediaMapping(edit, draftId);
        saveEditInfo(edit, draftId);
    }

    private static void saveEditInfo(EditState edit, String draftId) {
        FileUtils2.writeString(DraftPaths.videoEditInfoFile(draftId), createGson().toJson(edit));
    }

    /**
     * Collects the image and video paths, the background color's path, the record and edit music
     * files, and the sticker directory's entries. It then hands the list to DraftManager together
     * with the draft's mapping file and media directory. Empty or missing sources are skipped, so
     * an edit with none of them yields an empty list.
     */
    private static void saveMediaMapping(EditState edit, String draftId) {
        List<String> mediaPaths = new ArrayList<>();
        if (!CollectionUtils.isEmpty(edit.mImagePaths)) {
            mediaPaths.addAll(Arrays.asList(edit.mImagePaths));
        }
        if (!CollectionUtils.isEmpty(edit.mVideoPaths)) {
            mediaPaths.addAll(Arrays.asList(edit.mVideoPaths));
        }
        BackgroundConfig background = edit.mBackgroundProject;
        // Both the background and its color may be null; a color path is added only when it is
        // non-empty.
        if (!(background == null || background.mColor == null)) {
            VideoBackgroundColorResource color = background.mColor;
            if (!TextUtils.isEmpty(color.mPath)) {
                mediaPaths.add(color.mPath);
            }
        }
        MusicInfo recordMusicInfo = edit.mRecordMusicInfo;
        if (recordMusicInfo != null && !TextUtils.isEmpty(recordMusicInfo.mFilePath)) {
            mediaPaths.add(recordMusicInfo.mFilePath);
        }
        MusicInfo editMusicInfo = edit.mEditMusicInfo;
        if (editMusicInfo != null && !TextUtils.isEmpty(editMusicInfo.mFilePath)) {
            mediaPaths.add(editMusicInfo.mFilePath);
        }
        // The sticker directory is read only when a sticker dir name is set.
        if (!TextUtils.isEmpty(edit.mStickerDirName)) {
            File dir = StickerAssetUtils.getStickerDir(edit);
            // Only the directory's direct entries are listed. Each is added by absolute path,
            // subdirectories included as plain paths. listFiles returns null when the path is not
            // a readable directory.
            File[] stickerFiles = dir.listFiles();
            if (!CollectionUtils.isEmpty(stickerFiles)) {
                for (File file : stickerFiles) {
                    mediaPaths.add(file.getAbsolutePath());
                }
            }
        }
        DraftManager.writeMediaMapping(DraftPaths.videoEditMappingFile(draftId), DraftPaths.videoEditMediasDir(draftId), mediaPaths);
    }

    /**
     * Builds a new Gson from the shared GsonHolder instance on each call. It adds an exclusion
     * factory plus the move-effect and sticker adapter factories.
     */
    private static Gson createGson() {
        return GsonHolder.GSON.newBuilder().registerTypeAdapterFactory(new GsonExclusionStrategy()).registerTypeAdapterFactory(MoveEffectTypeAdapters.createFactory()).registerTypeAdapterFactory(StickerJsonAdapters.createRuntimeTypeFactory()).registerTypeAdapterFactory(StickerJsonAdapters.createStickerFactory()).create();
    }
}
