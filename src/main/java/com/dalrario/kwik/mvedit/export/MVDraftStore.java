/*
 * Saves and loads an MVDraft as a JSON info file, with a separate mapping file for the media the
 * draft points to. save first gathers the replacement file paths of template elements and the
 * music file path, then passes them to DraftManager.writeMediaMapping with the draft's media
 * directory, and only then writes the JSON. load works the other way round: it restores media from
 * the mapping file, parses the JSON, and runs each track asset's video and audio paths through
 * DraftManager.fixGdataPath. Both directions build Gson in the same way, so the same field names
 * and exclusions apply on read and write.
 */
package com.dalrario.kwik.mvedit.export;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.mvedit.data.MVMaterialReplace;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.serializers.GsonExclusionStrategy;
import com.dalrario.kwik.util.gson.GsonFieldNamingStrategy;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.file.FileUtils2;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public final class MVDraftStore {

    public static MVDraft load(String draftId) {
        // Copies the draft's media back to their original paths before reading its JSON.
        ensureDraftDir(draftId);
        // The info file path depends only on draftId, so the path save wrote to is the one read
        // here.
        String content = FileUtils2.readText(DraftPaths.mvEditInfoFile(draftId));
        MVDraft draft = createGson().fromJson(content, MVDraft.class);
        // Asset paths are changed only after parsing, so the paths stored in the JSON stay as they
        // were written.
        fixTrackAssetPaths(draft);
        return draft;
    }

    private static void ensureDraftDir(String draftId) {
        DraftManager.restoreMedias(DraftPaths.mvEditMappingFile(draftId));
    }

    public static void save(MVDraft draft, String draftId) {
        // The media mapping is written before the JSON, so the mapping file already exists when
        // the info file is written.
        collectMediaPaths(draft, draftId);
        writeDraftJson(draft, draftId);
    }

    private static void collectMediaPaths(MVDraft draft, String draftId) {

        List<String> mediaPaths = new ArrayList<>();
        List<MVMaterialReplace> materialReplaces = draft.mTemplateElements;
        // A null or empty element list adds nothing, and elements with no replacement file are
        // skipped, so only real files go into the mapping.
        if (!CollectionUtils.isEmpty(materialReplaces)) {
            for (MVMaterialReplace replace : materialReplaces) {
                if (TextUtils.isEmpty(replace.mReplaceFilePath)) {
                    continue;
                }
                mediaPaths.add(replace.mReplaceFilePath);
            }
        }

        MusicInfo mMusicInfo = draft.mMusicInfo;
        // The music file comes last and is added only when music is set and has a non-empty path.
        if (mMusicInfo != null && !TextUtils.isEmpty(mMusicInfo.mFilePath)) {
            mediaPaths.add(mMusicInfo.mFilePath);
        }

        // Called even when the path list is empty, so the mapping is rewritten on every save.
        DraftManager.writeMediaMapping(DraftPaths.mvEditMappingFile(draftId), DraftPaths.mvEditMediasDir(draftId), mediaPaths);
    }

    private static void fixTrackAssetPaths(MVDraft draft) {
        // A draft with no project, or a project with no track assets, is returned unchanged.
        if (draft.mEditorProject == null) {
            return;
        }
        if (draft.mEditorProject.trackAssets != null) {
            for (EditorSdk2.TrackAsset asset : draft.mEditorProject.trackAssets) {
                asset.assetAudioPath = DraftManager.fixGdataPath(asset.assetAudioPath);
                asset.assetPath = DraftManager.fixGdataPath(asset.assetPath);
            }
        }
    }

    private static void writeDraftJson(MVDraft draft, String draftId) {
        FileUtils2.writeText(DraftPaths.mvEditInfoFile(draftId), createGson().toJson(draft));
    }

    /**
     * Built on the shared GsonHolder.GSON configuration, adding the exclusion adapter factory and
     * the custom field naming, so load and save use the same keys.
     */
    private static Gson createGson() {
        return GsonHolder.GSON.newBuilder().registerTypeAdapterFactory(new GsonExclusionStrategy()).setFieldNamingStrategy(new GsonFieldNamingStrategy()).create();
    }
}
