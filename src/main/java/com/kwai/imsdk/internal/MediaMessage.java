package com.kwai.imsdk.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.internal.k.StringWrapper;
import com.kwai.imsdk.internal.util.Optional;
import com.kwai.imsdk.msg.BaseMessage;

import java.io.File;
import java.util.Collections;
import java.util.List;

public abstract class MediaMessage extends BaseMessage {

    protected String url;

    /**
     * 构建一条{@link MediaMessage}的构造方法
     *
     * @param msgType  消息类型
     * @param category 消息分类
     * @param url      消息URL
     * @param extra    消息extra字段
     */
    public MediaMessage(int msgType, String category, String url, byte[] extra) {
        super(msgType, category);
        this.url = url;
        setExtra(extra);
    }

    @Deprecated
    public MediaMessage(ConversationSource source) {
        super(source);
    }

    /**
     * Throws when the path is missing or a directory, so callers must check before sending.
     */
    protected void checkFileExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            throw new IllegalArgumentException("file not exist");
        }
        if (file.isDirectory()) {
            throw new IllegalArgumentException("unsupported path: Dir" + file.getAbsolutePath());
        }
    }

    public abstract String getSourceUrl();

    public List<String> resolveUrls() {
        String urlStr = getSourceUrl();
        if (TextUtils.isEmpty(urlStr)) {
            return Collections.emptyList();
        }
        String scheme = Optional.fromNullable(Uri.parse(urlStr).getScheme()).or("");
        // No scheme or a file scheme means a local path, returned as the only URL.
        if (scheme.isEmpty() || scheme.contains("file")) {
            return Collections.singletonList(urlStr);
        } else {
            if ("ks://".contains(scheme)) {
                return KwaiIMManagerInternal.getDefault().resolveUrls(
                        new StringWrapper(urlStr));
            } else {
                return Collections.emptyList();
            }
        }
    }

    /**
     * The file to upload: the local file's URI until the upload gives the message its remote url.
     */
    protected String uploadUri;

    protected String localUri;

    public String getUploadUri() {
        return uploadUri;
    }

    public String getLocalUri() {
        return localUri;
    }

    /**
     * Takes the message's local file (a path or file URI in url) as the one to upload. A missing
     * file or a remote url leaves the local URI null, and the send fails.
     */
    public void prepareUpload() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri parsed = Uri.parse(url);
        String scheme = parsed.getScheme();
        String path = (scheme == null || "file".equals(scheme)) ? parsed.getPath() : null;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            return;
        }
        localUri = Uri.fromFile(file).toString();
        uploadUri = localUri;
    }

    public String getUrl() {
        return this.url;
    }

    public abstract void setUrl(String url);

    public void validateUrl() {
        Uri parsed = Uri.parse(this.url);
        checkFileExists("file".equals(parsed.getScheme()) ? parsed.getPath() : this.url);
    }
}
