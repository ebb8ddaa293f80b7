/*
 * Lets a view or layout manager be told whether scrolling is allowed.
 */
package com.dalrario.kwik.status.friend.widget;

public interface ScrollSettable {
    void setEnableScroll(boolean enable);
}
