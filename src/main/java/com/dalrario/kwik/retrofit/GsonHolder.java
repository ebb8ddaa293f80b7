/*
 * Builds the single Gson instance that the networking layer uses for request and response bodies,
 * registering app-specific serializers and deserializers alongside two adapters defined here.
 * JsonObjectTypeAdapter lets org.json JSONObject fields pass through Gson by emitting their text
 * verbatim on write and rebuilding a JSONObject tree token by token on read. BooleanTypeAdapter
 * widens what counts as a boolean so that numeric and string flags deserialize into boolean
 * fields. Both adapters route the generic TypeAdapter methods through typed helpers.
 */
package com.dalrario.kwik.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.entity.QPhoto;
import com.dalrario.kwik.entity.QPhotoEntity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.response.AppResponse;
import com.dalrario.kwik.retrofit.enums.EnumTypeAdapterFactory;
import com.dalrario.kwik.transfer.AppResponseAdapter;
import com.dalrario.kwik.transfer.EntityTypeAdapterFactory;
import com.dalrario.kwik.transfer.ListDeserializer;
import com.dalrario.kwik.transfer.NotificationDeserializer;
import com.dalrario.kwik.transfer.PhotoDeserializer;
import com.dalrario.kwik.transfer.PhotoSerializer;
import com.dalrario.kwik.transfer.QPhotoEntityAdapter;
import com.dalrario.kwik.transfer.UserDeserializer;
import com.dalrario.kwik.transfer.UserSerializer;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.ApiResponseDeserializer;
import com.dalrario.retrofit.model.ApiResponseSerializer;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GsonHolder {

  /**
   * The boolean adapter is registered for both Boolean and boolean so boxed and primitive fields
   * get the same lenient parsing.
   */
  public static final Gson GSON = new GsonBuilder()
      .registerTypeAdapter(ApiResponse.class, new ApiResponseSerializer())
      .registerTypeAdapter(ApiResponse.class, new ApiResponseDeserializer())
      .registerTypeAdapter(AppResponse.class, new AppResponseAdapter())
      .registerTypeAdapter(QUser.class, new UserDeserializer())
      .registerTypeAdapter(QUser.class, new UserSerializer())
      .registerTypeAdapter(QPhoto.class, new PhotoDeserializer())
      .registerTypeAdapter(QPhoto.class, new PhotoSerializer())
      .registerTypeAdapter(QPhotoEntity.class, new QPhotoEntityAdapter())
      .registerTypeAdapter(Notice.class, new NotificationDeserializer())
      .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
      .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
      .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
      .registerTypeAdapter(List.class, new ListDeserializer())
      .registerTypeAdapter(JSONObject.class, new JsonObjectTypeAdapter())
      .registerTypeAdapterFactory(new EntityTypeAdapterFactory())
      .create();

  /**
   * {@link #GSON} under the name the JSON readers and writers of the app use.
   */
  public static final Gson JsonDataParser = GSON;

  public static final class JsonObjectTypeAdapter extends TypeAdapter {

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
      writeJsonObject(out, (JSONObject) value);
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
      return readJsonObject(in);
    }

    public void writeJsonObject(final JsonWriter jsonWriter, final JSONObject jsonObject) throws IOException {
      if (null == jsonObject) {
        jsonWriter.nullValue();
      } else {
        // jsonValue writes the object's text as raw JSON into the stream, so the output embeds the
        // object itself rather than a quoted string.
        jsonWriter.jsonValue(jsonObject.toString());
      }
    }

    public JSONObject readJsonObject(final JsonReader jsonReader) throws IOException {
      JSONObject jsonObject = null;
      // Only a JSON object or null is accepted at the top level; an array or a primitive throws
      // IllegalStateException.
      switch (jsonReader.peek()) {
        case NULL:
          break;
        case BEGIN_OBJECT:
          jsonObject = new JSONObject();
          jsonReader.beginObject();
          while (jsonReader.hasNext()) {
            try {
              // Any failure while reading a member, including a malformed nested value, is
              // rethrown as an IllegalStateException with no message or cause.
              jsonObject.put(jsonReader.nextName(), readValue(jsonReader));
            } catch (Exception e) {
              throw new IllegalStateException();
            }
          }
          jsonReader.endObject();
          break;
        default:
          throw new IllegalStateException();
      }

      return jsonObject;
    }

    private Object readValue(final JsonReader jsonReader) throws JSONException, IOException {
      switch (jsonReader.peek()) {
        case BOOLEAN:
          return jsonReader.nextBoolean();
        case NUMBER:
          // Every number is read as a double, so {"n":5} yields n as 5.0, and integers beyond 2^53
          // lose precision.
          return jsonReader.nextDouble();
        case STRING:
          return jsonReader.nextString();
        case NULL:
          jsonReader.nextNull();
          return null;
        case BEGIN_ARRAY:
          JSONArray jsonArray = new JSONArray();
          jsonReader.beginArray();
          while (jsonReader.hasNext()) {
            jsonArray.put(readValue(jsonReader));
          }
          jsonReader.endArray();
          return jsonArray;
        case BEGIN_OBJECT:
          JSONObject jsonObject = new JSONObject();
          jsonReader.beginObject();
          while (jsonReader.hasNext()) {
            // org.json put removes the key when the value is null, so {"a":null} produces an
            // object without "a"; the top-level loop behaves the same way.
            jsonObject.put(jsonReader.nextName(), readValue(jsonReader));
          }
          jsonReader.endObject();
          return jsonObject;
        default:
          throw new IllegalStateException();
      }
    }
  }

  private static final class BooleanTypeAdapter extends TypeAdapter {

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
      writeBoolean(out, (Boolean) value);
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
      return readBoolean(in);
    }

    public void writeBoolean(final JsonWriter jsonWriter, final Boolean bool) throws IOException {
      if (null == bool) {
        jsonWriter.nullValue();
      } else {
        jsonWriter.value(bool);
      }
    }

    // Numbers are true unless zero; strings are true for "1" or "true".
    public Boolean readBoolean(final JsonReader jsonReader) throws IOException {
      final JsonToken jsonToken = jsonReader.peek();
      switch (jsonToken) {
        case BOOLEAN:
          return jsonReader.nextBoolean();
        case NUMBER:
          // nextInt throws NumberFormatException for a non-integral number such as 1.5; any other
          // integer, e.g. 2 or -1, maps to true.
          return 0 == jsonReader.nextInt() ? false : true;
        case STRING:
          String value = jsonReader.nextString();
          if (TextUtils.equals("1", value)) {
            return true;
          } else {
            // parseBoolean ignores case, so "TRUE" is true while "0" or "yes" are false.
            return Boolean.parseBoolean(value);
          }
        case NULL:
          jsonReader.nextNull();
          return null;
        default:
          throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
      }
    }
  }
}
