/*
 * Audio chat message whose payload is an AudioContent protobuf serialized into the message's
 * content bytes. Outgoing messages start from a local url plus an extension and duration, and
 * validateUrl turns these into content. Received messages fill content through parseContent.
 * setUrl and getSourceUrl then rewrite and read the uri inside that content.
 */
package com.kwai.imsdk.msg;

import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.basic.ContentProto.AudioContent;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.MediaMessage;
import com.kwai.imsdk.internal.dataobj.ConversationSource;

import java.io.File;

public class AudioMsg extends MediaMessage {

  private AudioContent content;

  private String extension = "";
  private int duration = -1;

  public AudioMsg(
      int conversationType,
      String conversationTarget,
      String url,
      String extension,
      int duration,
      byte[] extraBytes) {
    super(conversationType, conversationTarget, url, extraBytes);
    setMsgType(3);
    this.extension = extension;
    this.duration = duration;
  }

  public AudioMsg(ConversationSource source) {
    super(source);
  }

  public AudioMsg(
      int conversationType,
      String conversationTarget,
      String url,
      String extension,
      int duration) {
    this(conversationType, conversationTarget, url, extension, duration, null);
  }

  @Override
  public synchronized void setUrl(String url) {
    // Before validateUrl or parseContent has created content, setUrl does nothing. Otherwise the
    // content bytes are re-serialized so they carry the new uri.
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
    File file = new File("file".equals(Uri.parse(url).getScheme()) ? Uri.parse(url).getPath() : url);
    content = new AudioContent();
    content.uri = Uri.fromFile(file).toString();
    content.duration = duration;
    // An empty extension falls back to the extension FileUtils.getFileExt takes from the url.
    content.type = TextUtils.isEmpty(extension) ? FileUtils.getFileExt(url) : extension;
    setContentBytes(MessageNano.toByteArray(content));
  }

  @Override
  public String getText() {
    return KwaiIMManagerInternal.getDefault().getMessageUrl(this);
  }

  public int getDuration() {
    // Before content exists this returns the constructor's duration, which stays -1 when the
    // ConversationSource constructor was used.
    return content != null ? content.duration : duration;
  }



  @Override
  public void parseContent(byte[] data) {
    try {
      content = AudioContent.parseFrom(data);
    } catch (Exception e) {
      // A parse failure is logged and leaves content unchanged.
      MyLog.e(e);
    }
  }

  @Override
  public String getMsgTypeName() {
    return "audio_msg";
  }
}
