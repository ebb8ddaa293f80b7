package com.dalrario.widget.diff;

/**
 * An item of a diffed list: equals says two items stand for the same thing, isSameAs whether the
 * new one shows the same as the old one.
 */
public interface DiffItem {
  boolean isSameAs(Object newData);
}
