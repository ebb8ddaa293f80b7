/*
 * Turns a publish task's cover (encode) and upload stages into values for display: a combined
 * progress fraction, the first error, an error code, and a Feed backed by local files. buildFeed
 * reads the upload's callback and server response and decodes or renders a thumbnail. It then
 * writes a thumbnail file under the app files directory and points the photo's CDN URLs at local
 * file URIs. Thumbnails of video or animated files go through createThumbnailFromFile. That method
 * probes the stream's size and rotation and hands an editor project to createThumbnailFromProject.
 */
package com.dalrario.kwik.publish;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Count;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.PassBack;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.UgcSound;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.VideoPlayInfo;
import com.dalrario.kwik.publish.encode.EncodeTask;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.io.FileUtils2;
import com.dalrario.util.io.MediaTypeUtil;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.Arrays;

public final class PublishFeeds {
    /**
     * Weights the cover stage at 70% and the upload at 30%. Example: a cover progressRate of 0.5
     * and an upload progress of 0.4 give 0.35 + 0.12 = 0.47. With neither stage present the result
     * is 0.
     */
    static float getProgress(PublishTask task) {
        final UploadTask upload = task.upload;
        final EncodeTask cover = task.cover;
        // without an encode config the upload progress is the whole progress
        if (upload != null && upload.callback.mEncodeConfigId == 0) {
            return upload.progress;
        }

        // cover stage (0 ~ 0.7)
        float progress = 0;
        if (cover != null) {
            progress += cover.progressRate * 0.7f;
        } else if (upload != null) {
            progress += 0.7f;
        }

        // upload stage (0.7 ~ 1)
        if (upload != null) {
            progress += upload.progress * 0.3f;
        }
        return progress;
    }

    /**
     * The cover's error is checked first, so when both stages failed the encode failure is the one
     * returned; a null task or no error gives null.
     */
    static Throwable getError(PublishTask task) {
        if (task == null) {
            return null;
        }

        final UploadTask upload = task.upload;
        final EncodeTask cover = task.cover;
        if (cover != null && cover.error != null) {
            return cover.error;
        }

        if (upload != null && upload.error != null) {
            return upload.error;
        }
        return null;
    }

    /**
     * A non-zero HTTP status from the upload takes precedence over cover.state. 0 means
     * neither has a value.
     */
    static int getErrorCode(PublishTask task) {
        if (task == null) {
            return 0;
        }

        final UploadTask upload = task.upload;
        final EncodeTask cover = task.cover;
        if (upload != null && upload.httpStatus != 0) {
            return upload.httpStatus;
        }
        if (cover != null && cover.state != 0) {
            return cover.state;
        }
        return 0;
    }

    /**
     * Returns null when the cover file cannot be turned into a bitmap, and also when any exception
     * is thrown while the feed is filled.
     */
    public static Feed buildFeed(PublishTask task) {
        if (task == null) {
            return null;
        }
        final UploadTask upload = task.upload;
        final UploadResponse response = upload.uploadResponse;
        final String coverFilePath = upload.callback.mCoverFilePath;
        final Bitmap thumbnail;
        try {
            // Videos and animated covers are rendered through the editor SDK; passing 0, 0 asks
            // for the generator's default size. Still images are decoded directly, and a failed
            // decode ends the build.
            if (MediaTypeUtil.isVideo(coverFilePath) || MediaTypeUtil.isAnimated(coverFilePath)) {
                thumbnail = createThumbnailFromFile(coverFilePath, 0, 0);
            } else {
                thumbnail = BitmapSaver.decode(upload.callback.mCoverFilePath);
                if (thumbnail == null) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        final Feed feed = new Feed();
        final User user = PublishEnvironmentHolder.getEnvironment().getUserFromMe(Me.get());
        final Photo photo = new Photo();
        final Count count = new Count();
        final PassBack passBack = new PassBack();

        feed.mPhoto = photo;
        feed.mUser = user;
        feed.mPassBack = passBack;
        feed.mCount = count;
        try {
            final String path = upload.callback.mFilePath;
            // Type 2 marks an image source and 1 anything else; only type 1 gets an adaptation set
            // further down.
            photo.mType = MediaTypeUtil.isImage(path) ? 2 : 1;
            photo.mId = response.mPhotoId;
            passBack.mExpTag = "";
            passBack.mTrackId = "";
            photo.mTitle = response.mCaption;
            photo.mVideoDuration = PublishEnvironmentHolder.getEnvironment().getFileLength(upload.callback.mFilePath);
            photo.mWidth = thumbnail.getWidth();
            photo.mHeight = thumbnail.getHeight();
            photo.mAllowReedit = upload.callback.mAllowReedit;
            if (upload.callback.mUgcParams != null) {
                photo.mUgcSound = new UgcSound();
                photo.mUgcSound.mId = upload.callback.mUgcParams.mSoundPhotoId;
                photo.mUgcSound.mAuthorName = upload.callback.mUgcParams.mSoundAuthorName;
            }
            photo.mMvTemplateId = upload.callback.mTemplateId;
            photo.mPosterTemplateId = upload.callback.mPosterTemplateId;
            photo.mTimestamp = System.currentTimeMillis();
            photo.mThumbnailWidth = thumbnail.getWidth();
            photo.mThumbnailHeight = thumbnail.getHeight();
            // Landscape thumbnails report a thumbnail height equal to their width, so 1280x720
            // becomes 1280x1280; portrait and square sizes are kept as decoded.
            if (thumbnail.getHeight() / (float) thumbnail.getWidth() < 1f) {
                photo.mThumbnailHeight = thumbnail.getWidth();
            }

            // The local thumbnail is named after the server photo id, and any existing file with
            // that name is deleted before it is written or copied again.
            final File thumb = new File(AppDirectories.getFilesDir(), photo.mId + ".jpg");
            if (thumb.exists()) {
                thumb.delete();
            }

            String thumbPath = thumb.getAbsolutePath();
            // For a video, an existing cover file is reused as the thumbnail, or else the decoded
            // bitmap is saved as JPEG at quality 90. For an image, the source file itself is
            // copied as the thumbnail.
            if (MediaTypeUtil.isVideo(path)) {
                if (!TextUtils.isEmpty(upload.callback.mCoverFilePath)
                && new File(upload.callback.mCoverFilePath).exists()) {
                    thumbPath = upload.callback.mCoverFilePath;
                } else {
                    BitmapSaver.save(thumbnail, thumbPath, 90);
                }
            } else {
                Log.e("DEBUG_TAG","copyFile");
                FileUtils2.copy(new File(path), thumb);
            }

            if (!TextUtils.isEmpty(thumbPath)) {
                String thumbUrl = response.mThumbUrl;
                if (!TextUtils.isEmpty(thumbUrl)) {
                    int pos = thumbUrl.lastIndexOf('#');
                    if (pos >= 0) {
                        thumbUrl = thumbUrl.substring(0, pos);
                    }
                }
                photo.mThumbnailCdnUrls = new CDNUrl[] {
                        new CDNUrl((thumbUrl != null ? thumbUrl : "") + '#' + thumbPath)
                };
            }
            if (upload.callback.mMusic != null) {
                // Music is attached only when its URL is non-empty and starts with http.
                if (!TextUtils.isEmpty(upload.callback.mMusic.mUrl) && upload.callback.mMusic.mUrl.startsWith("http")) {
                    photo.mMusic = upload.callback.mMusic;
                }
            }
            photo.mThumbnailCdnUrls = new CDNUrl[] {
                    new CDNUrl(Uri.fromFile(new File(thumbPath)).toString())
            };
            photo.mVideoCdnUrls = new CDNUrl[] {
                    new CDNUrl(Uri.fromFile(new File(path)).toString())
            };

            // adaptation set pointing at the local video file
            if (photo.mType == 1) {
                final VideoPlayInfo videoPlayInfo = new VideoPlayInfo();
                // The duration from the environment's getFileLength is truncated to int, and the
                // representation reuses the thumbnail's width and height.
                videoPlayInfo.mDuration = (int) photo.mVideoDuration;
                final VideoPlayInfo.Representation representation = new VideoPlayInfo.Representation();
                representation.mUrls = Arrays.asList(
                        new CDNUrl(Uri.fromFile(new File(path)).toString())
                );
                representation.mWidth = photo.mWidth;
                representation.mHeight = photo.mHeight;
                videoPlayInfo.mRepresentation = Arrays.asList(representation);
                photo.mAdaptationSet = new VideoPlayInfo[] { videoPlayInfo };
            }
            return feed;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales the requested size to the stream by the larger of the two ratios, then swaps the
     * sides when the rotation is 90 or 270 degrees. Example: a 1920x1080 stream asked for 960x0
     * gives scale max(0.5, 0) = 0.5, so 960x540, and rotation 90 makes it 540x960. A 0x0 request
     * leaves both sides at 0, which picks the default generator. Any exception returns null.
     */
    public static Bitmap createThumbnailFromFile(String path, int width, int height) {
        try {
            int rotation = 0;
            EditorSdk2.ProbedFile probedFile = EditorSdk2Utils.openFile(path);
            if (probedFile.videoStreamIndex >= 0) {
                EditorSdk2.ProbedStream stream = probedFile.streams[probedFile.videoStreamIndex];
                int vWidth = stream.width;
                int vHeight = stream.height;
                float scale = Math.max(width * 1.0f / vWidth, height * 1.0f / vHeight);
                width = (int) (vWidth * scale);
                height = (int) (vHeight * scale);
                rotation = stream.rotation;
                if ((rotation / 90) % 2 == 1) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
            }
            EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFile(path);
            return createThumbnailFromProject(project, width, height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * A sized generator is used only when both sides are positive. The frame at index 0 is taken,
     * and the generator is released before returning, so each call creates and frees its own
     * instance.
     */
    public static Bitmap createThumbnailFromProject(EditorSdk2.VideoEditorProject project, int width, int height) {
        final ThumbnailGenerator generator;
        if (width > 0 && height > 0) {
            generator = new ThumbnailGenerator(Activities.getContext(), 0.5, width, height);
        } else {
            generator = new ThumbnailGenerator(Activities.getContext());
        }
        generator.setProject(project);
        Bitmap thumbnail = generator.getThumbnailAtIndex(0);
        generator.release();
        return thumbnail;
    }
}
