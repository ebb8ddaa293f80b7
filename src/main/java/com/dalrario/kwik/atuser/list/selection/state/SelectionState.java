package com.dalrario.kwik.atuser.list.selection.state;

import android.net.Uri;

/**
 * The model the mention page's presenters bind: the mentions already in the text, and the image
 * that the share panel shows.
 */
public class SelectionState {
    public int existingCount;
    public Uri shareImageUri;
}
