package com.kwai.video.editorsdk2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Pair;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Builds and measures editor projects: assets are probed from their files, and sizes and durations
 * are computed from the probed streams and the project's settings.
 */
public class EditorSdk2Utils {
    private static final String TAG = "EditorSdk2Utils";
    private static final String SDK_VERSION = "2.0";
    private static final int CODEC_TYPE_VIDEO = 0;
    private static final int CODEC_TYPE_AUDIO = 1;
    private static final Random RANDOM = new Random();
    private static final String BEAUTY_FILTER_CLASS =
            "com.viktorpih.VPCFiltersPlatform.android.FaceColorFilter.FCSkinSmootherFilter";

    private static EditorSdk2.ResourcePathConfig sResourcePathConfig = new EditorSdk2.ResourcePathConfig();
    private static EditorSdk2.AndroidDecoderConfig sDecoderConfig = new EditorSdk2.AndroidDecoderConfig();
    private static Boolean sHasBeautyFilterLibrary;

    /**
     * Receives a line for each step of the SDK's set-up.
     */
    public interface InitProgressListener {
        void onProgress(String message);
    }

    /**
     * Caps the preview size; the value is handed to the native player.
     */
    public enum PreviewSizeLimitation {
        PREVIEW_SIZE_LIMITATION_DEFAULT(0),
        PREVIEW_SIZE_LIMITATION_720P(1),
        PREVIEW_SIZE_LIMITATION_1080P(2);

        private final int value;

        PreviewSizeLimitation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Where an asset lies in the rendered frame; the native player fills these.
     */
    public static class AssetLayoutInfo {
        public long assetId;
        public int left;
        public int top;
        public int width;
        public int height;
    }

    public static void initJni(Context context, InitProgressListener listener,
                               EditorSdk2.ResourcePathConfig config, boolean debug) {
        sResourcePathConfig = config != null ? config : new EditorSdk2.ResourcePathConfig();
        if (listener != null) {
            listener.onProgress("EditorSdk2 " + SDK_VERSION + " initialized" + (debug ? " (debug)" : ""));
        }
    }

    public static EditorSdk2.ResourcePathConfig getResourcePathConfig() {
        return sResourcePathConfig;
    }

    public static void setAndroidDecoderConfig(EditorSdk2.AndroidDecoderConfig config) {
        sDecoderConfig = config != null ? config : new EditorSdk2.AndroidDecoderConfig();
    }

    public static EditorSdk2.AndroidDecoderConfig getAndroidDecoderConfig() {
        return sDecoderConfig;
    }

    public static native void releaseNativeContext(long nativeContext);

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static synchronized boolean hasBeautyFilterLibrary() {
        if (sHasBeautyFilterLibrary == null) {
            try {
                Class.forName(BEAUTY_FILTER_CLASS);
                sHasBeautyFilterLibrary = true;
            } catch (Throwable e) {
                sHasBeautyFilterLibrary = false;
            }
        }
        return sHasBeautyFilterLibrary;
    }

    public static long getRandomID() {
        long id;
        synchronized (RANDOM) {
            id = RANDOM.nextLong();
        }
        return id == 0 ? 1 : id;
    }

    public static EditorSdk2.TimeRange createTimeRange(double start, double duration) {
        EditorSdk2.TimeRange range = new EditorSdk2.TimeRange();
        range.start = start;
        range.duration = duration;
        return range;
    }

    public static EditorSdk2.Rational createRational(long num, long den) {
        EditorSdk2.Rational rational = new EditorSdk2.Rational();
        rational.num = num;
        rational.den = den;
        return rational;
    }

    public static EditorSdk2.Color createRGBAColor(float red, float green, float blue, float alpha) {
        EditorSdk2.Color color = new EditorSdk2.Color();
        color.red = red;
        color.green = green;
        color.blue = blue;
        color.alpha = alpha;
        return color;
    }

    /**
     * Positions are percents of the frame and scales percents of the asset: the identity centres
     * the asset at its own size, fully opaque.
     */
    public static EditorSdk2.AssetTransform createIdentityTransform() {
        EditorSdk2.AssetTransform transform = new EditorSdk2.AssetTransform();
        transform.positionX = 50;
        transform.positionY = 50;
        transform.anchorX = 50;
        transform.anchorY = 50;
        transform.scaleX = 100;
        transform.scaleY = 100;
        transform.opacity = 100;
        transform.rotate = 0;
        return transform;
    }

    public static EditorSdk2.ColorFilterParam createColorFilterParam(int type, double intensity) {
        return createColorFilterParam(type, intensity, new String[0]);
    }

    public static EditorSdk2.ColorFilterParam createColorFilterParam(int type, double intensity, String[] resourceFiles) {
        EditorSdk2.ColorFilterParam param = new EditorSdk2.ColorFilterParam();
        param.type = type;
        param.intensity = intensity;
        param.resourceFiles = resourceFiles != null ? resourceFiles : new String[0];
        return param;
    }

    public static EditorSdk2.ExportOptions createDefaultExportOptions() {
        EditorSdk2.ExportOptions options = new EditorSdk2.ExportOptions();
        options.videoFrameRate = createRational(30, 1);
        options.x264Preset = "veryfast";
        options.videoBitrate = 4000000;
        options.audioBitrate = 128000;
        options.audioProfile = "aac_low";
        return options;
    }

    /**
     * Probes a media file: a video or audio file gives its streams, an image one video stream of
     * its size.
     */
    public static EditorSdk2.ProbedFile openFile(String path) throws EditorSdk2InternalErrorException, IOException {
        if (path == null || !new File(path).exists()) {
            throw new IOException("File not found: " + path);
        }
        EditorSdk2.ProbedFile file = new EditorSdk2.ProbedFile();
        file.path = path;
        file.videoStreamIndex = -1;
        file.audioStreamIndex = -1;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            EditorSdk2.ProbedStream stream = newStream(0, CODEC_TYPE_VIDEO);
            stream.width = bounds.outWidth;
            stream.height = bounds.outHeight;
            stream.codecName = bounds.outMimeType != null ? bounds.outMimeType : "";
            file.streams = new EditorSdk2.ProbedStream[]{stream};
            file.videoStreamIndex = 0;
            file.formatName = "image2";
            return file;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long durationMs = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long bitRate = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            boolean hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            boolean hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            int count = (hasVideo ? 1 : 0) + (hasAudio ? 1 : 0);
            file.streams = new EditorSdk2.ProbedStream[count];
            int index = 0;
            if (hasVideo) {
                EditorSdk2.ProbedStream stream = newStream(index, CODEC_TYPE_VIDEO);
                stream.width = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                stream.height = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                stream.rotation = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                stream.durationTs = durationMs;
                stream.bitRate = bitRate;
                file.streams[index] = stream;
                file.videoStreamIndex = index++;
            }
            if (hasAudio) {
                EditorSdk2.ProbedStream stream = newStream(index, CODEC_TYPE_AUDIO);
                stream.durationTs = durationMs;
                file.streams[index] = stream;
                file.audioStreamIndex = index;
            }
            file.duration = durationMs / 1000.0;
            file.bitRate = bitRate;
            file.videoComment = nullToEmpty(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
        } catch (RuntimeException e) {
            throw new EditorSdk2InternalErrorException("Unable to probe " + path, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                EditorSdkLogger.w(TAG, "release retriever failed", e);
            }
        }
        return file;
    }

    public static EditorSdk2.TrackAsset openTrackAsset(String path, EditorSdk2.TimeRange clippedRange,
                                                       EditorSdk2.InputFileOptions options)
            throws EditorSdk2InternalErrorException, IOException {
        EditorSdk2.TrackAsset asset = new EditorSdk2.TrackAsset();
        asset.assetId = getRandomID();
        asset.assetPath = path;
        asset.volume = 1.0;
        asset.assetSpeed = 1.0;
        asset.inputFileOptions = options;
        asset.probedAssetFile = openFile(path);
        asset.clippedRange = clippedRange;
        return asset;
    }

    public static EditorSdk2.AudioAsset openAudioAsset(String path, double volume, boolean isRepeat)
            throws EditorSdk2InternalErrorException, IOException {
        EditorSdk2.AudioAsset asset = new EditorSdk2.AudioAsset();
        asset.assetId = getRandomID();
        asset.assetPath = path;
        asset.volume = volume;
        asset.isRepeat = isRepeat;
        asset.probedAssetFile = openFile(path);
        return asset;
    }

    public static EditorSdk2.AnimatedSubAsset openAnimatedSubAsset(String path)
            throws EditorSdk2InternalErrorException, IOException {
        EditorSdk2.AnimatedSubAsset asset = new EditorSdk2.AnimatedSubAsset();
        asset.assetId = getRandomID();
        asset.assetPath = path;
        asset.probedAssetFile = openFile(path);
        return asset;
    }

    public static void animatedSubAssetReplaceFile(EditorSdk2.AnimatedSubAsset asset, String path)
            throws EditorSdk2InternalErrorException, IOException {
        asset.probedAssetFile = openFile(path);
        asset.assetPath = path;
    }

    public static EditorSdk2.VideoEditorProject createProjectWithFile(String path)
            throws EditorSdk2InternalErrorException, IOException {
        return createProjectWithFileArray(new String[]{path});
    }

    public static EditorSdk2.VideoEditorProject createProjectWithFileArray(String[] paths)
            throws EditorSdk2InternalErrorException, IOException {
        EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
        project.trackAssets = new EditorSdk2.TrackAsset[paths.length];
        for (int i = 0; i < paths.length; i++) {
            project.trackAssets[i] = openTrackAsset(paths[i], null, null);
        }
        return project;
    }

    /**
     * Probes every asset of the project that has a path but no probe result yet.
     */
    public static EditorSdk2.VideoEditorProject loadProject(EditorSdk2.VideoEditorProject project)
            throws EditorSdk2InternalErrorException, IOException {
        for (EditorSdk2.TrackAsset asset : project.trackAssets) {
            if (asset.probedAssetFile == null && asset.assetPath != null && !asset.assetPath.isEmpty()) {
                asset.probedAssetFile = openFile(asset.assetPath);
            }
            if (asset.probedAssetAudioFile == null && asset.assetAudioPath != null && !asset.assetAudioPath.isEmpty()) {
                asset.probedAssetAudioFile = openFile(asset.assetAudioPath);
            }
        }
        for (EditorSdk2.AudioAsset asset : project.audioAssets) {
            if (asset.probedAssetFile == null && asset.assetPath != null && !asset.assetPath.isEmpty()) {
                asset.probedAssetFile = openFile(asset.assetPath);
            }
        }
        for (EditorSdk2.AnimatedSubAsset asset : project.animatedSubAssets) {
            if (asset.probedAssetFile == null && asset.assetPath != null && !asset.assetPath.isEmpty()) {
                asset.probedAssetFile = openFile(asset.assetPath);
            }
        }
        return project;
    }

    private static EditorSdk2.ProbedStream videoStream(EditorSdk2.ProbedFile file) {
        if (file == null || file.videoStreamIndex < 0 || file.videoStreamIndex >= file.streams.length) {
            return null;
        }
        return file.streams[file.videoStreamIndex];
    }

    private static boolean isRotated(EditorSdk2.ProbedStream stream) {
        return Math.abs(stream.rotation) % 180 == 90;
    }

    public static int getTrackAssetWidth(EditorSdk2.TrackAsset asset) {
        if (asset.cropOptions != null && asset.cropOptions.width > 0) {
            return asset.cropOptions.width;
        }
        EditorSdk2.ProbedStream stream = videoStream(asset.probedAssetFile);
        if (stream == null) {
            return 0;
        }
        return isRotated(stream) != (Math.abs(asset.rotationDeg) % 180 == 90) ? stream.height : stream.width;
    }

    public static int getTrackAssetHeight(EditorSdk2.TrackAsset asset) {
        if (asset.cropOptions != null && asset.cropOptions.height > 0) {
            return asset.cropOptions.height;
        }
        EditorSdk2.ProbedStream stream = videoStream(asset.probedAssetFile);
        if (stream == null) {
            return 0;
        }
        return isRotated(stream) != (Math.abs(asset.rotationDeg) % 180 == 90) ? stream.width : stream.height;
    }

    public static int getAnimatedSubAssetWidth(EditorSdk2.AnimatedSubAsset asset) {
        if (asset.cropOptions != null && asset.cropOptions.width > 0) {
            return asset.cropOptions.width;
        }
        EditorSdk2.ProbedStream stream = videoStream(asset.probedAssetFile);
        return stream == null ? 0 : (isRotated(stream) ? stream.height : stream.width);
    }

    public static int getAnimatedSubAssetHeight(EditorSdk2.AnimatedSubAsset asset) {
        if (asset.cropOptions != null && asset.cropOptions.height > 0) {
            return asset.cropOptions.height;
        }
        EditorSdk2.ProbedStream stream = videoStream(asset.probedAssetFile);
        return stream == null ? 0 : (isRotated(stream) ? stream.width : stream.height);
    }

    public static double getTrackAssetFps(EditorSdk2.TrackAsset asset) {
        EditorSdk2.ProbedStream stream = videoStream(asset.probedAssetFile);
        if (stream == null || stream.avgFrameRate == null || stream.avgFrameRate.den == 0) {
            return 0;
        }
        return (double) stream.avgFrameRate.num / stream.avgFrameRate.den;
    }

    public static long getTrackAssetBitrate(EditorSdk2.TrackAsset asset) {
        EditorSdk2.ProbedStream stream = videoStream(asset.probedAssetFile);
        if (stream != null && stream.bitRate > 0) {
            return stream.bitRate;
        }
        return asset.probedAssetFile != null ? asset.probedAssetFile.bitRate : 0;
    }

    /**
     * The output width the project asks for, else that of its first track asset.
     */
    public static int getComputedWidth(EditorSdk2.VideoEditorProject project) {
        if (project.projectOutputWidth > 0) {
            return project.projectOutputWidth;
        }
        return project.trackAssets.length > 0 ? getTrackAssetWidth(project.trackAssets[0]) : 0;
    }

    public static int getComputedHeight(EditorSdk2.VideoEditorProject project) {
        if (project.projectOutputHeight > 0) {
            return project.projectOutputHeight;
        }
        return project.trackAssets.length > 0 ? getTrackAssetHeight(project.trackAssets[0]) : 0;
    }

    /**
     * A track asset plays its clipped range, else its whole file, at its speed.
     */
    private static double getTrackAssetDisplayDuration(EditorSdk2.TrackAsset asset) {
        double duration;
        if (asset.clippedRange != null && asset.clippedRange.duration > 0) {
            duration = asset.clippedRange.duration;
        } else {
            duration = asset.probedAssetFile != null ? asset.probedAssetFile.duration : 0;
        }
        return asset.assetSpeed > 0 ? duration / asset.assetSpeed : duration;
    }

    public static double getComputedDuration(EditorSdk2.VideoEditorProject project) {
        double duration = 0;
        for (EditorSdk2.TrackAsset asset : project.trackAssets) {
            duration += getTrackAssetDisplayDuration(asset);
        }
        return duration;
    }

    public static double getDisplayDuration(EditorSdk2.VideoEditorProject project) {
        return getComputedDuration(project);
    }

    /**
     * The track asset that plays at the given time, or the last one past the end.
     */
    public static EditorSdk2.TrackAsset getCurrentTrackAsset(EditorSdk2.VideoEditorProject project, double time) {
        double end = 0;
        for (EditorSdk2.TrackAsset asset : project.trackAssets) {
            end += getTrackAssetDisplayDuration(asset);
            if (time < end) {
                return asset;
            }
        }
        return project.trackAssets.length > 0 ? project.trackAssets[project.trackAssets.length - 1] : null;
    }

    /**
     * Scales the project's size down to fit the given bounds (either orientation), keeping its
     * aspect ratio and even sides.
     */
    public static Pair<Integer, Integer> getExportSize(EditorSdk2.VideoEditorProject project, int maxWidth, int maxHeight) {
        int width = getComputedWidth(project);
        int height = getComputedHeight(project);
        if (width <= 0 || height <= 0) {
            return new Pair<>(maxWidth, maxHeight);
        }
        int longSide = Math.max(maxWidth, maxHeight);
        int shortSide = Math.min(maxWidth, maxHeight);
        int boundWidth = width >= height ? longSide : shortSide;
        int boundHeight = width >= height ? shortSide : longSide;
        double scale = Math.min(1.0, Math.min((double) boundWidth / width, (double) boundHeight / height));
        int outWidth = (int) Math.round(width * scale) & ~1;
        int outHeight = (int) Math.round(height * scale) & ~1;
        return new Pair<>(outWidth, outHeight);
    }

    /**
     * A project can be passed through without transcoding when the options allow it and it is one
     * plain video asset within the byte limit.
     */
    public static boolean willTranscodeSkip(EditorSdk2.VideoEditorProject project, EditorSdk2.ExportOptions options) {
        if (options == null || options.skipTranscodeConfig == null || !options.skipTranscodeConfig.enabled) {
            return false;
        }
        if (project.trackAssets.length != 1 || project.audioAssets.length > 0
                || project.animatedSubAssets.length > 0 || project.subAssets.length > 0
                || project.colorFilter != null || project.isKwaiPhotoMovie || project.isKwaiMv) {
            return false;
        }
        EditorSdk2.TrackAsset asset = project.trackAssets[0];
        if (asset.cropOptions != null || asset.assetTransform != null
                || (asset.clippedRange != null && asset.clippedRange.start > 0)
                || (asset.assetSpeed > 0 && asset.assetSpeed != 1.0)
                || videoStream(asset.probedAssetFile) == null) {
            return false;
        }
        long maxBytes = options.skipTranscodeConfig.maxBytes;
        return maxBytes <= 0 || new File(asset.assetPath).length() <= maxBytes;
    }

    private static EditorSdk2.ProbedStream newStream(int index, int codecType) {
        EditorSdk2.ProbedStream stream = new EditorSdk2.ProbedStream();
        stream.index = index;
        stream.codecType = codecType;
        stream.timeBase = createRational(1, 1000);
        return stream;
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
