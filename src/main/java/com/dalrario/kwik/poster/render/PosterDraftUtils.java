/*
 * Saves and restores poster drafts under a draft path. Saving first records through DraftManager's
 * media mapping which media files the draft uses (music file, node file paths, background image),
 * then writes the model as JSON. Loading reads the JSON and that mapping back and points image
 * nodes at their copies in the draft's media directory. Both directions report errors instead of
 * throwing, and loading returns null on failure.
 */
package com.dalrario.kwik.poster.render;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.draft.model.MediaMapping;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.file.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PosterDraftUtils {
    public static void saveDraft(PosterDraftModel draftModel, String posterInfoPath) {
        try {
            // If the mapping write throws, the JSON is never written; either failure is only
            // reported, so callers cannot tell that the save failed.
            writeResourceList(draftModel, posterInfoPath);
            writeDraftJson(draftModel, posterInfoPath);
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    private static void writeDraftJson(PosterDraftModel draftModel, String posterInfoPath) {
        FileUtils2.writeString(DraftPaths.posterInfoFile(posterInfoPath), GsonHolder.GSON.toJson(draftModel));
    }

    private static void writeResourceList(PosterDraftModel draftModel, String posterInfoPath) {
        List<String> src = new ArrayList<>();
        MusicInfo musicInfo = draftModel.mMusicInfo;
        if (musicInfo != null && !TextUtils.isEmpty(musicInfo.mFilePath)) {
            src.add(musicInfo.mFilePath);
        }

        Poster poster = draftModel.mPoster;
        if (poster != null && poster.mPosterLayoutInfo != null
                && poster.mPosterLayoutInfo.mNodes != null) {
            for (PosterNode node : poster.mPosterLayoutInfo.mNodes) {
                String src_item = node.mPath;
                if (TextUtils.isEmpty(src_item)) {
                    continue;
                }
                src.add(Uri.parse(src_item).getPath());
            }
            // The background file is listed only when the poster has layout info with a node list.
            src.add(PosterFiles.getBackgroundFile(poster)
                    .getAbsolutePath());
        }

        DraftManager.writeMediaMapping(DraftPaths.posterMappingFile(posterInfoPath),
                DraftPaths.posterMediasDir(posterInfoPath), src);
    }

    public static PosterDraftModel loadDraft(String posterInfoPath) {
        try {
            String posterJsonData = FileUtils2.readString(DraftPaths.posterInfoFile(posterInfoPath));
            PosterDraftModel poster = GsonHolder.GSON.fromJson(posterJsonData, PosterDraftModel.class);
            String mappingJson = FileUtils2.readString(DraftPaths.posterMappingFile(posterInfoPath));
            List<MediaMapping> mapping = GsonHolder.GSON.fromJson(mappingJson,
                    new TypeToken<List<MediaMapping>>() {
                    }.getType());
            // Maps each origin path to its draft copy; a repeated origin keeps its last entry, and
            // a null or empty mapping leaves the map empty.
            Map<String, String> map = new HashMap<>();
            if (!CollectionUtils.isEmpty(mapping)) {
                for (MediaMapping m : mapping) {
                    map.put(m.mOriginFilePath, m.mDraftFilePath);
                }
            }

            Poster posterInfo = poster.mPoster;
            if (posterInfo != null && posterInfo.mPosterLayoutInfo != null
                    && posterInfo.mPosterLayoutInfo.mNodes != null) {
                for (PosterNode node : posterInfo.mPosterLayoutInfo.mNodes) {
                    // only node types 0 and 3 reference files copied into the draft
                    if (node.mType != 0 && node.mType != 3) {
                        continue;
                    }
                    // Lookup uses the parsed node path, matching how origin paths are listed.
                    String newPath = TextUtils.isEmpty(node.mPath) ? null
                            : map.get(Uri.parse(node.mPath).getPath());
                    if (!TextUtils.isEmpty(newPath)) {
                        node.mPath = Uri.fromFile(new File(newPath)).toString();
                    }
                }
            }
            return poster;
        } catch (Throwable e) {
            ErrorReporter.report(e);
            // Null also results when the JSON parses to null, since reading its mPoster then
            // throws and lands here.
            return null;
        }
    }
}
