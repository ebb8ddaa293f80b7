/*
 * Shared state handed to every presenter in a tree. videoEditor and listener come from the
 * fragment's Builder, while activity, fragment, eventBus and adapter are set in
 * StickerTimeAxisFragment.onViewReady.
 */
package com.dalrario.kwik.sticker.time.presenter;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.sticker.time.StickerTimeAxisFragment;
import com.dalrario.kwik.sticker.time.frame.VideoFrameTimeAxis;

import org.greenrobot.eventbus.EventBus;

public class PresenterContext  {

    public MediaEditor videoEditor;
    public StickerTimeAxisFragment fragment;
    public StickerTimeAxisFragment.TimeAxisListener listener;
    /**
     * Read by SavePresenter when it logs a save.
     */
    public boolean isPreview;
    public VideoFrameTimeAxis adapter;
    public EventBus eventBus;
    public HostActivity activity;

}
