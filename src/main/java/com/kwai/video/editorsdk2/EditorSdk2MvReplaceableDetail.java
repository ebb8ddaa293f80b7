package com.kwai.video.editorsdk2;

/**
 * An area of an MV template that the user's photo can replace.
 */
public interface EditorSdk2MvReplaceableDetail {
}
