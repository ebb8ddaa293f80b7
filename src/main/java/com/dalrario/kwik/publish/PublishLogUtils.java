/*
 * Builds logging payloads for a publish task. These are key-value params drawn from the upload and
 * encode requests, a VideoStat describing the output file, and a JSON list of the edit project's
 * assets. It also builds throwables whose message is a JSON object. The default variants pass
 * false for assets, so asset info appears only when a caller asks for it and an encode project
 * exists. The two upload-type helpers map the callback's upload type to a numeric code and to a
 * name that mirror each other.
 */
package com.dalrario.kwik.publish;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.publish.encode.PublishConfigs;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.VideoStat;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PublishLogUtils {
    public static String buildLogJson(PublishTask task, boolean shouldBuildAssets) {
        return buildLogParams(task, shouldBuildAssets).toString();
    }

    /**
     * Each group opens with a condition on the request it reads, and the private getters below use
     * that request without null checks. They therefore depend on their group being skipped when
     * its condition fails. Asset info reads the size of every track file and is gated by
     * shouldBuildAssets.
     */
    public static LogParams buildLogParams(PublishTask task, boolean shouldBuildAssets) {
        return LogParams.newBuilder()
                .ifPresent(task.params.uploadRequest)
                .putIfConditionMet("record_source", () -> getRecordSource(task))
                .putIfConditionMet("source", () -> getPublishSource(task))
                .putIfConditionMet("media_type", () -> getMediaType(task))
                .getBuilder()
                .ifPresent(task.params.encodeRequest)
                .putIfConditionMet("enableSkipTranscode", () -> getEnableSkipTranscode(task))
                .putIfConditionMet("isTranscode", () -> getIsTranscode(task))
                .getBuilder()
                .ifCondition(shouldBuildAssets && task.params.encodeRequest != null && task.params.encodeRequest.project != null)
                .putIfConditionMet("assetInfos", () -> getAssetInfos(task))
                .getBuilder()
                .build();
    }

    private static String getRecordSource(PublishTask task) {
        return task.params.uploadRequest.mRecordSource;
    }

    private static String getPublishSource(PublishTask task) {
        return task.params.uploadRequest.mPublishSource;
    }

    private static String getMediaType(PublishTask task) {
        return task.params.uploadRequest.mMediaType;
    }

    private static Boolean getEnableSkipTranscode(PublishTask task) {
        return task.params.encodeRequest.allowSkipTranscode;
    }

    private static String getIsTranscode(PublishTask task) {
        return String.valueOf(task.cover.cancelled);
    }

    private static String getAssetInfos(PublishTask task) {
        return buildAssetsJson(task.params.encodeRequest.project);
    }

    public static String buildDefaultLogJson(PublishTask task) {
        return buildLogJson(task, false);
    }

    public static LogParams buildDefaultLogParams(PublishTask task) {
        return buildLogParams(task, false);
    }

    public static VideoStat buildVideoStat(PublishTask task) {
        // The encode output path is preferred; the upload request's file path is used only when
        // there is no encode request.
        String path = null;
        if (task.params.encodeRequest != null) {
            path = task.params.encodeRequest.outputPath;
        } else if (task.params.uploadRequest != null) {
            path = task.params.uploadRequest.mFilePath;
        }
        EditorSdk2.VideoEditorProject project = null;
        if (task.params.encodeRequest != null && task.cover.source.project != null) {
            project = task.cover.source.project;
        } else {
            // Without an encode project the file is opened as a new project; a failure is printed
            // and leaves project null, and the method then returns null.
            try {
                project = EditorSdk2Utils.createProjectWithFile(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (project != null) {
            long fileSize = new File(path).length();
            long duration = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project));
            float bitrate = 0f;
            if (duration > 0) {
                // Bitrate is in kilobits per second: bytes times 8, divided by 1024, divided by
                // seconds. Example: 2,048,000 bytes over 10 s gives 2,048,000 * 8 / 1024 / 10 =
                // 1600. It stays 0 when the duration rounds down to 0 ms.
                bitrate = (float) (fileSize * Byte.SIZE / 1024f / EditorSdk2Utils.getComputedDuration(project));
            }
            VideoStat videoStat = new VideoStat();
            videoStat.filePath = path;
            // Code 1 pairs with the HEVC name and 2 with H264 in the recorder's Kanas params; both
            // are read from the current encode config, not from the task.
            videoStat.codec = PublishConfigs.getEncodeConfig().mUse265Encode ? 1 : 2;
            videoStat.bitrate = bitrate;
            videoStat.duration = duration;
            videoStat.fileSize = fileSize;
            videoStat.width = EditorSdk2Utils.getComputedWidth(project);
            videoStat.height = EditorSdk2Utils.getComputedHeight(project);
            return videoStat;
        }
        return null;
    }

    /**
     * Adds one entry per track asset, holding the duration in ms, the asset file's size on disk
     * and the SDK's computed width and height. A null project serialises an empty list.
     */
    public static String buildAssetsJson(EditorSdk2.VideoEditorProject project) {
        List<AssetInfo> assetInfos = new ArrayList<>();
        if (project != null) {
            for (int i = 0; i < project.trackAssets.length; i++) {
                EditorSdk2.TrackAsset trackAsset = project.trackAssets[i];
                AssetInfo assetInfo = new AssetInfo();
                assetInfo.mDuration = (long) DoubleTimeUnit.SECONDS.toMillis(trackAsset.probedAssetFile.duration);
                assetInfo.mFileSize = new File(trackAsset.assetPath).length();
                assetInfo.mWidth = EditorSdk2Utils.getTrackAssetWidth(trackAsset);
                assetInfo.mHeight = EditorSdk2Utils.getTrackAssetHeight(trackAsset);
                assetInfos.add(assetInfo);
            }
        }
        return GsonHolder.JsonDataParser.toJson(assetInfos);
    }

    /**
     * The reason goes through StringUtils3.toStringOrEmpty while the message is put as given, and
     * the resulting JSON text becomes the Throwable's message.
     */
    public static Throwable createErrorThrowable(int errorType, int errorCode, String errorMessage, String errorReason) {
        String json = LogParams.newBuilder()
                .put("error_reason", StringUtils3.toStringOrEmpty(errorReason))
                .put("error_type", errorType)
                .put("error_code", errorCode)
                .put("error_message", errorMessage)
                .toString();
        return new Throwable(json);
    }

    /**
     * Codes pair with getUploadTypeName: 4 is RICKON, 3 is PIPELINE, 1 is SEGMENT_FILE and 2 is
     * NORMAL. A null upload counts as NORMAL, and a change here must be mirrored in the name
     * mapping.
     */
    public static int getUploadTypeCode(UploadTask upload) {
        if (upload == null) {
            return 2;
        }
        switch (upload.callback.mUploadType) {
            case 1: // rickon
                return 4;
            case 2: // pipeline
                return 3;
            default: // origin file or segment file
                return upload.cancelled ? 1 : 2;
        }
    }

    public static String getUploadTypeName(UploadTask upload) {
        if (upload == null) {
            return "NORMAL";
        }
        switch (upload.callback.mUploadType) {
            case 1: // rickon
                return "RICKON";
            case 2: // pipeline
                return "PIPELINE";
            default: // origin file or segment file
                return upload.cancelled ? "SEGMENT_FILE" : "NORMAL";
        }
    }

    /**
     * Serialised under the short keys given in SerializedName, so renaming a field leaves the JSON
     * keys unchanged.
     */
    private static class AssetInfo {
        @SerializedName("duration")
        public long mDuration;

        @SerializedName("fileSize")
        public long mFileSize;

        @SerializedName("height")
        public int mHeight;

        @SerializedName("width")
        public int mWidth;
    }
}
