/*
 * Identifies a chat target by an id string and an int type; Conversation implements it.
 */
package com.kwai.imsdk;

public interface TargetInfo2 {

    String getTarget();

    int getTargetType();

}
