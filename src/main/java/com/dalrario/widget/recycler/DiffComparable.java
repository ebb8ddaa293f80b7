package com.dalrario.widget.recycler;

/**
 * An item of a diffed list: equals says two items stand for the same thing, isContentSame whether
 * they show the same.
 */
public interface DiffComparable {
  boolean isContentSame(Object object);
}
