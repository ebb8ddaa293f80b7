package com.dalrario.widget.diff;

/**
 * An item of a diffed list: equals says two items stand for the same thing, areContentsTheSame
 * whether they show the same.
 */
public interface ContentComparable {
  boolean areContentsTheSame(Object object);
}
