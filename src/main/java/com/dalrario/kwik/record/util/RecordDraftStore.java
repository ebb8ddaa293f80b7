/*
 * Saves and loads a recording draft for a project id. Saving writes the draft as JSON to the
 * project's record info file, then passes the segment video paths and any music file path to
 * DraftManager along with the project's mapping file and media directory. Loading first calls
 * deleteDraft, then reads the JSON back.
 */
package com.dalrario.kwik.record.util;

import android.text.TextUtils;

import com.dalrario.kwik.camerasdk.b.VideoClip;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.io.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RecordDraftStore {
    public static void saveDraft(RecordDraft draft, String projectId) {
        File recordJsonFile = DraftPaths.recordInfoFile(projectId);
        FileUtils2.writeString(recordJsonFile, GsonHolder.JsonDataParser.toJson(draft));
        // The media mapping is written after the JSON, with clip paths in segment order and the
        // music path last.
        writeDraftFiles(draft, projectId);
    }

    private static void writeDraftFiles(RecordDraft draft, String projectId) {
        List<String> paths = new ArrayList<>();

        for (VideoClip segment : draft.mVideoProject.getSegments()) {
            paths.add(segment.mVideoPath);
        }

        MusicInfo musicInfo = draft.mMusicInfo;
        // Music is added only when it is present and its path is not empty.
        if (musicInfo != null && !TextUtils.isEmpty(musicInfo.mFilePath)) {
            paths.add(musicInfo.mFilePath);
        }

        DraftManager.writeMediaMapping(DraftPaths.recordMappingFile(projectId), DraftPaths.recordMediasDir(projectId), paths);
    }

    public static RecordDraft loadDraft(String projectId) {
        // deleteDraft only calls DraftManager.restoreMedias on the mapping file, and it runs
        // before the JSON is read.
        deleteDraft(projectId);
        File recordJsonFile = DraftPaths.recordInfoFile(projectId);
        String json = FileUtils2.readString(recordJsonFile);
        // A missing or empty JSON gives a new empty draft instead of null.
        if (TextUtils.isEmpty(json)) {
            return new RecordDraft();
        }
        return GsonHolder.JsonDataParser.fromJson(json, RecordDraft.class);
    }

    private static void deleteDraft(String projectId) {
        DraftManager.restoreMedias(DraftPaths.recordMappingFile(projectId));
    }
}
