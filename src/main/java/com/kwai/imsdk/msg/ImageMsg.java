/*
 * Image chat message backed by an ImageContent protobuf holding the image uri, width and height.
 * Sending starts from a local path: validateUrl copies the file into the configured fileSavePath
 * directory and builds content that points at the copy. Received messages get content from
 * parseContent. resolveUrls asks the IM manager to expand the stored uri into URLs.
 */
package com.kwai.imsdk.msg;

import android.net.Uri;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.basic.ContentProto.ImageContent;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.MediaMessage;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.internal.k.StringWrapper;
import com.kwai.imsdk.internal.util.ImageSize;
import com.kwai.imsdk.internal.util.ImageUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ImageMsg extends MediaMessage {

  private ImageContent content;

  public ImageMsg(int conversationType, String conversationTarget, String url) {
    this(conversationType, conversationTarget, url, null);
  }

  public ImageMsg(
      int conversationType, String conversationTarget, String url, byte[] extraBytes) {
    super(conversationType, conversationTarget, url, extraBytes);
    setMsgType(1);
  }

  public ImageMsg(ConversationSource source) {
    super(source);
  }

  @Override
  public String getText() {
    return KwaiIMManagerInternal.getDefault().getMessageUrl(this);
  }

  @Override
  public void parseContent(byte[] data) {
    try {
      content = ImageContent.parseFrom(data);
    } catch (Exception e) {
      MyLog.e(e);
    }
  }

  @Override
  public synchronized void setUrl(String url) {
    if (content != null) {
      content.uri = url;
      setContentBytes(MessageNano.toByteArray(content));
    }
  }

  @Override
  public String getSourceUrl() {
    return content != null ? content.uri : null;
  }

  @Override
  public List<String> resolveUrls() {
    String sourceUrl = getSourceUrl();
    // A source uri that StringWrapper.isValid rejects yields an empty list without calling the
    // manager.
    if (!StringWrapper.isValid(sourceUrl)) {
      return Collections.emptyList();
    }
    return KwaiIMManagerInternal.getDefault().resolveUrls(new StringWrapper(sourceUrl));
  }

  public int getWidth() {
    // Width and height read 0 until content exists.
    return content != null ? content.width : 0;
  }

  public int getHeight() {
    return content != null ? content.height : 0;
  }

  @Override
  public synchronized void validateUrl() {
    super.validateUrl();
    String path = "file".equals(Uri.parse(url).getScheme()) ? Uri.parse(url).getPath() : url;
    File file = copyToImageDir(path);
    if (file != null) {
      // setUrl runs before content is replaced, so it rewrites only an already existing content.
      // The new content below sets its uri to the copy's file URI in any case.
      setUrl(file.getAbsolutePath());
      content = new ImageContent();
      content.uri = Uri.fromFile(file).toString();
      // Dimensions are measured from the original path, not the copy. A null size leaves width and
      // height at the protobuf default of 0.
      ImageSize imageSize = ImageUtils.getImageSize(path);
      if (imageSize != null) {
        content.width = imageSize.width;
        content.height = imageSize.height;
      }
      setContentBytes(MessageNano.toByteArray(content));
    }
  }

  // 将原始源文件拷贝到app的image目录中.
  private File copyToImageDir(String filePath) {
    String imageRoot = KwaiIMManagerInternal.getDefault().getConfig().fileSavePath;
    File imageDir = new File(imageRoot);

    // A save directory that is missing and cannot be created raises IllegalStateException, which
    // propagates out of validateUrl.
    if (!imageDir.exists() && !imageDir.mkdirs()) {
      throw new IllegalStateException("Permission Denied: cannot operate file.");
    }

    // The copy keeps only the source file's name, so "/a/x.jpg" and "/b/x.jpg" both map to x.jpg
    // inside fileSavePath.
    File toFile = new File(imageRoot, new File(filePath).getName());
    FileUtils.copyFile(new File(filePath), toFile);
    return toFile;
  }

  @Override
  public String getMsgTypeName() {
    return "image_msg";
  }
}
