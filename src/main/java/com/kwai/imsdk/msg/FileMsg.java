/*
 * File message carrying a FileContent protobuf with a uri and display name in its content bytes.
 * validateUrl builds that content from the local url, and parseContent fills it from received
 * bytes. setUrl rewrites the uri only once content exists, re-serializing it each time.
 */
package com.kwai.imsdk.msg;

import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.basic.ContentProto.FileContent;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.MediaMessage;
import com.kwai.imsdk.internal.dataobj.ConversationSource;

import java.io.File;

public class FileMsg extends MediaMessage {

  private FileContent content;
  private String fileName = "";

  public FileMsg(ConversationSource source) {
    super(source);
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
  public synchronized void validateUrl() {
    super.validateUrl();
    content = new FileContent();
    // A file: URI is reduced to its path, and any other string is taken as a path. Either way, the
    // stored uri is a file URI.
    File file = new File("file".equals(Uri.parse(url).getScheme()) ? Uri.parse(url).getPath() : url);
    content.uri = Uri.fromFile(file).toString();
    // With fileName empty, the name comes from the file itself, e.g. "/sdcard/doc/a.pdf" gives
    // "a.pdf".
    content.name = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
    setContentBytes(MessageNano.toByteArray(content));
  }

  @Override
  public String getText() {
    return KwaiIMManagerInternal.getDefault().getMessageUrl(this);
  }

  @Override
  public void parseContent(byte[] data) {
    try {
      content = FileContent.parseFrom(data);
    } catch (Exception e) {
      MyLog.e(e);
    }
  }

  @Override
  public String getMsgTypeName() {
    return "file_msg";
  }
}
