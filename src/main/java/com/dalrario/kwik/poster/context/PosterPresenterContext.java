/*
 * Holder shared by the poster presenters, bundling the host activity, fragment, media editor and
 * current poster they read.
 */
package com.dalrario.kwik.poster.context;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.poster.model.Poster;

public class PosterPresenterContext {
    public HostActivity activity;
    public BaseFragment fragment;

    public MediaEditor editor;
    public Poster poster;
}
