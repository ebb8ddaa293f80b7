package com.dalrario.kwik.entity;

/**
 * A type read from JSON that checks and completes itself once Gson has filled it (see
 * EntityTypeAdapterFactory): an invalid one is dropped, a valid one gets onDeserialized.
 */
public interface Entity {
    default boolean isValid() {
        return true;
    }

    default void onDeserialized() {
    }
}
