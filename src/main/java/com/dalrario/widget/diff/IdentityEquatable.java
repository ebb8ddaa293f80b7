package com.dalrario.widget.diff;

/**
 * An item whose equals compares a key (an id, a text), and that can also tell whether another
 * object is the very same item, so a list diff sees a changed copy as changed content.
 */
public interface IdentityEquatable {
  boolean identityEquals(Object object);
}
