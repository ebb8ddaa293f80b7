/*
 * Creates the Gson that maps the bundled color JSON onto ColorItem subclasses, picking the
 * subclass from each object's "type" field.
 */
package com.dalrario.kwik.sticker.text.edit.color.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;

public final class ColorGson
{
    public static Gson createGson()
    {
        return new GsonBuilder()
                .registerTypeAdapterFactory(createTypeAdapterFactory())
                .create();
    }

    private static TypeAdapterFactory
    createTypeAdapterFactory()
    {
        // Only "solid" is registered, so an object has to carry type "solid" to become a
        // SolidColor.
        return com.google.gson.typeadapters.RuntimeTypeAdapterFactory
                .of(ColorItem.class, "type")
                .registerSubtype(SolidColor.class,
                        "solid");
    }
}
