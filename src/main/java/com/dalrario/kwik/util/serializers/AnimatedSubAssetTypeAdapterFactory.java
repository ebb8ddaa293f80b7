/*
 * A Gson TypeAdapterFactory that stores EditorSdk2.AnimatedSubAsset values as one JSON string: the
 * message's nano protobuf bytes encoded with Commons Codec Base64. create hands out the adapter
 * only for that exact raw type and returns null otherwise, which lets Gson move on to its other
 * factories.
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
 * 将 AnimatedSubAsset 以编码后的 protobuf 字符串形式进行序列化和反序列化。
 */
public final class AnimatedSubAssetTypeAdapterFactory implements TypeAdapterFactory {

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    // This compares class identity, so subclasses do not match.
    if (EditorSdk2.AnimatedSubAsset.class != rawType) {
      return null;
    }
    return (TypeAdapter<T>) new AnimatedSubAssetTypeAdapter();
  }

  private static final class AnimatedSubAssetTypeAdapter extends TypeAdapter<EditorSdk2.AnimatedSubAsset> {
    @Override
    public void write(JsonWriter out, EditorSdk2.AnimatedSubAsset value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      // The message is serialized to wire bytes and then Base64-encoded. read reverses this with
      // decode followed by parseFrom.
      out.value(new Base64().encodeToString(MessageNano.toByteArray(value)));
    }

    @Override
    public EditorSdk2.AnimatedSubAsset read(JsonReader in) throws IOException {
      // A JSON null is consumed and read back as a Java null, mirroring write.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }

      // parseFrom throws when the bytes are not a valid message, and that exception passes out of
      // read.
      return EditorSdk2.AnimatedSubAsset.parseFrom(
          new Base64().decode(in.nextString()));
    }
  }
}
