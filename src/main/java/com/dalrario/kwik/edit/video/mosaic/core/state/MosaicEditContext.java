/*
 * Plain holder that groups the host activity, its fragment, a presenter for callbacks, a
 * MosaicEditFragment listener and a MediaEditor; every field is public, mutable and starts null.
 */
package com.dalrario.kwik.edit.video.mosaic.core.state;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.video.mosaic.MosaicEditFragment;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.mvps.event.Presenter;

public final class MosaicEditContext {
    public HostActivity activity;
    public BaseFragment2 fragment;
    public MvpPresenter<Presenter<?>> callbacks;

    public MosaicEditFragment.Listener mosaicHelper;

    public MediaEditor mediaEdit;
}
