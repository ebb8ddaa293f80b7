/*
 * Video message that keeps its URL, cover, size and duration in a VideoContent proto and
 * re-encodes it into contentBytes after each change. The getters read videoContent once it has
 * been parsed or built, and otherwise fall back to plain fields. validateUrl rebuilds the content
 * from the current values, turning local paths into file URIs and registering the files under
 * VIDEO_KEY and COVER_KEY in the inherited files map. getFiles fills that map lazily when it is
 * empty, and putFile routes a path to setUrl or setCoverPath by the same keys.
 */
package com.kwai.imsdk.msg;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.basic.ContentProto.VideoContent;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.imsdk.internal.FileMessage;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.ResourceUrlResolver;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.internal.util.Optional;

import java.io.File;
import java.util.Map;

/**
 * 视频消息
 */

public class VideoMessage extends FileMessage {
    public static String COVER_KEY = "_cover";
    public static String VIDEO_KEY = "_video";

    private VideoContent videoContent;

    private int duration;

    private int width;

    private int height;

    private String coverPath;

    private String fileExt;

    public VideoMessage(ConversationSource data) {
        super(data);
    }

    @Override
    public void setUrl(String url) {
        if (videoContent != null) {
            videoContent.url = url;
            setContentBytes(MessageNano.toByteArray(videoContent));
        }
    }

    @Override
    public String getSourceUrl() {
        if (videoContent != null) {
            return videoContent.url;
        }
        return null;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void validateUrl() {
        // Width, height, duration and cover are read from the old videoContent before it is
        // replaced. files is cleared first so entries from an earlier run do not linger.
        VideoContent content = new VideoContent();
        files.clear();
        // A null resolved URL is stored as an empty string.
        content.url = Optional.fromNullable(resolveLocalUri(VIDEO_KEY, getUrl())).or("");
        content.cover = Optional.fromNullable(resolveLocalUri(COVER_KEY, getCoverPath())).or("");
        content.width = getWidth();
        content.height = getHeight();
        content.duration = getDuration();
        // An explicit fileExt wins; otherwise the extension is derived from the inherited url
        // field.
        content.ext = TextUtils.isEmpty(fileExt) ? FileUtils.getFileExt(url) : fileExt;
        videoContent = content;
        setContentBytes(MessageNano.toByteArray(videoContent));
    }

    private String resolveLocalUri(String key, String fileUrl) {
        // 是本地文件
        if (ResourceUrlResolver.isLocalPath(fileUrl)) {
            String path = Uri.parse(fileUrl).getPath();
            checkFileExists(path);
            File file = new File(path);
            files.put(key, file);
            // 重新赋值为file://
            return Uri.fromFile(file).toString();
        }
        return fileUrl;
    }

    @Override
    public Map<String, File> getFiles() {
        // Only the side effect of filling the map is wanted here; the returned URIs are discarded.
        if (files.isEmpty()) {
            resolveLocalUri(VIDEO_KEY, getSourceUrl());
            resolveLocalUri(COVER_KEY, getCoverPath());
        }
        return files;
    }

    @Override
    public String getText() {
        return KwaiIMManagerInternal.getDefault().getMessageUrl(this);
    }

    @Override
    public void parseContent(byte[] contentBytes) {
        try {
            videoContent = VideoContent.parseFrom(contentBytes);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * Stores the coverPath field as a fallback and also updates videoContent when it exists.
     */
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        if (videoContent != null) {
            videoContent.cover = coverPath;
            setContentBytes(MessageNano.toByteArray(videoContent));
        }
    }

    public String getCoverPath() {
        if (videoContent != null) {
            return videoContent.cover;
        }
        return coverPath;
    }

    public int getHeight() {
        if (videoContent != null) {
            return videoContent.height;
        }
        return height;
    }

    public int getWidth() {
        if (videoContent != null) {
            return videoContent.width;
        }
        return width;
    }

    public int getDuration() {
        if (videoContent != null) {
            return videoContent.duration;
        }
        return duration;
    }

    @Override
    public void putFile(String key, String filePath) {
        if (TextUtils.equals(key, COVER_KEY)) {
            setCoverPath(filePath);
        } else if (TextUtils.equals(key, VIDEO_KEY)) {
            setUrl(filePath);
        } else {
            // Any other key is logged and ignored.
            MyLog.e("path key not support.");
        }
    }

    @Override
    public String getMsgTypeName() {
        return "video_msg";
    }
}
