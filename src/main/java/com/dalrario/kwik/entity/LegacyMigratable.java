package com.dalrario.kwik.entity;

/**
 * An entity of the older feed model, completed the same way after it is read from JSON.
 */
public interface LegacyMigratable extends Entity {
}
