/*
 * Gson support that writes a sticker as its action alone and reads it back into the matching
 * sticker class. The runtime-type factory tags each action with a "type" field, "icon" or "text",
 * so reading StickerAction yields the right subtype. The sticker factory then wraps that subtype
 * in IconSticker or TextStickerDrawable. Both factories must be registered on the same Gson for a
 * round trip to work.
 */
package com.dalrario.kwik.sticker;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;

import java.lang.reflect.Type;

public final class StickerJsonAdapters {

  private static final class StickerSerializer implements JsonSerializer<Sticker> {
    @Override
    public JsonElement serialize(Sticker src, Type typeOfSrc,
        JsonSerializationContext context) {
      // The action's own adapter writes the JSON, so the output carries only action fields plus
      // the type tag.
      return context.serialize(src.getAction());
    }
  }

  private static final class StickerDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      return deserializeSticker(json, typeOfT, context);
    }

    public Sticker deserializeSticker(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      // Relies on the runtime-type factory to pick the concrete action from its type tag; any
      // action other than the two known subtypes yields null.
      StickerAction action = context.deserialize(json, StickerAction.class);
      if (action instanceof TextStickerAction) {
        return new TextStickerDrawable(((TextStickerAction) action));
      }
      if (action instanceof IconStickerAction) {
        return new IconSticker(((IconStickerAction) action));
      }

      // TODO: 一些异常情况的处理
      return null;
    }
  }

  public static TypeAdapterFactory createRuntimeTypeFactory() {
    return com.google.gson.typeadapters.RuntimeTypeAdapterFactory
            .of(StickerAction.class,
                    "type")
            .registerSubtype(IconStickerAction.class, "icon")
            .registerSubtype(TextStickerAction.class, "text");
  }

  public static TypeAdapterFactory createStickerFactory() {
    return new TypeAdapterFactory() {
      private final JsonSerializer serializer = new StickerSerializer();
      private final JsonDeserializer deserializer = new StickerDeserializer();

      @Override
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Declines every type that is not Sticker or a subclass, leaving it to other factories.
        if (!Sticker.class.isAssignableFrom(type.getRawType())) {
          return null;
        }

        // Builds a tree adapter around the shared serializer and deserializer for each requested
        // Sticker type.
        return new TreeTypeAdapter<>(serializer, deserializer, gson, type, this);
      }
    };
  }
}
