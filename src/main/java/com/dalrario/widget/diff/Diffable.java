package com.dalrario.widget.diff;

/**
 * An item of a diffed list: equals says two items stand for the same thing, isSameContent whether
 * they show the same.
 */
public interface Diffable {
  boolean isSameContent(Object object);
}
