/*
 * A Gson TypeAdapterFactory that stores EditorSdk2.VideoEditorProject values as one JSON string:
 * the message's nano protobuf bytes encoded with Commons Codec Base64. create hands out the
 * adapter only for that exact raw type and returns null for every other type, so Gson falls
 * through to its other factories.
 */
package com.dalrario.kwik.util.serializers;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import org.apache.commons.codec.binary.Base64;

import java.io.IOException;

/**
 * 将 VideoEditorProject 以编码后的 protobuf 字符串形式进行序列化和反序列化。
 */
public final class GsonExclusionStrategy implements TypeAdapterFactory {

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    // This compares class identity, so subclasses get no adapter here.
    if (EditorSdk2.VideoEditorProject.class == rawType) {
      return (TypeAdapter<T>) new VideoEditorProjectTypeAdapter();
    }
    return null;
  }

  private static final class VideoEditorProjectTypeAdapter extends TypeAdapter<EditorSdk2.VideoEditorProject> {
    @Override
    public void write(JsonWriter out, EditorSdk2.VideoEditorProject value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      // The message is serialized to wire bytes and then Base64-encoded. read reverses this with
      // decode followed by parseFrom.
      out.value(new Base64().encodeToString(MessageNano.toByteArray(value)));
    }

    @Override
    public EditorSdk2.VideoEditorProject read(JsonReader in) throws IOException {
      // A JSON null is consumed and read back as a Java null, mirroring write.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }

      // parseFrom throws when the bytes are not a valid message, and that exception passes out of
      // read.
      return EditorSdk2.VideoEditorProject.parseFrom(
          new Base64().decode(in.nextString()));
    }
  }
}
