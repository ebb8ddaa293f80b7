/*
 * Provides a Gson TypeAdapterFactory that stores each MoveEditStep as a JSON string and rebuilds
 * the right subclass when reading. Writing serializes the runtime object with a plain Gson, so
 * subclass fields are included. Reading parses that string, looks at "moveEditType", and creates
 * MotionEditStep, MaskEditStep or SpeedEditStep. A Gson built with this factory applies it to
 * fields declared as MoveEditStep, such as the step lists in MoveEditInfo.
 */
package com.dalrario.kwik.moveeffect.serialization;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.moveeffect.presenter.model.step.MaskEditStep;
import com.dalrario.kwik.moveeffect.presenter.model.step.MotionEditStep;
import com.dalrario.kwik.moveeffect.presenter.model.step.MoveEditStep;
import com.dalrario.kwik.moveeffect.presenter.model.step.SpeedEditStep;
import com.dalrario.kwik.retrofit.GsonHolder;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoveEffectTypeAdapters {

  /**
   * The factory returns null for every other type, which tells Gson to fall back to its other
   * adapters.
   */
  public static TypeAdapterFactory createFactory() {
    return new TypeAdapterFactory() {
      @SuppressWarnings("unchecked")
      @Override
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.getRawType();
        // An exact class match: a field declared as SpeedEditStep or another subclass does not use
        // this adapter.
        if (MoveEditStep.class != rawType) {
          return null;
        }
        return (TypeAdapter<T>) new MoveEditStepTypeAdapter();
      }
    };
  }

  /**
   * Example round trip: a SpeedEditStep is written as a string holding an object with keys
   * "moveEditType":"speed", "preFrameTime" and "frameTime". read() then sees "speed" and parses
   * the whole object back as a SpeedEditStep.
   */
  private static final class MoveEditStepTypeAdapter extends TypeAdapter<MoveEditStep> {
    @Override
    public void write(JsonWriter out, MoveEditStep value) throws IOException {
      // The step is stored as a JSON string and parsed back by its type in read().
      out.value(new Gson().toJson(value));
    }

    @Override
    public MoveEditStep read(JsonReader in) throws IOException {
      // A JSON null must be consumed with nextNull before returning, or the reader stays
      // positioned on it.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      JSONObject jsonObject;
      try {
        // The value is expected as a string token containing JSON, matching what write() emits,
        // not as a nested object.
        jsonObject = new JSONObject(in.nextString());
        // getString throws JSONException if the key is missing, which lands in the catch below and
        // yields null.
        String eventType = jsonObject.getString("moveEditType");
        // Motion and mask steps carry no data, so a fresh instance is enough. A type string
        // matching no case falls out of the switch and returns null.
        switch (eventType) {
          case MoveEditStep.TYPE_MOTION:
            return new MotionEditStep();
          case MoveEditStep.TYPE_MASK:
            return new MaskEditStep();
          case MoveEditStep.TYPE_SPEED:
            return GsonHolder.JsonDataParser.fromJson(jsonObject.toString(), SpeedEditStep.class);
        }
      } catch (JSONException e) {
        ErrorReporter.report(e);
      }
      return null;
    }
  }
}
