/*
 * Shared state for the preview presenters: one player they all drive, the fragment whose lifecycle
 * CoverPresenter follows, and the activity.
 */
package com.dalrario.kwik.mediapick.presenter.preview;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.mediapick.VideoPreviewActivity;
import com.dalrario.kwik.player.KsPlayer;

public class PreviewContext {
    /**
     * 当前播放实例
     */
    public KsPlayer player;

    /**
     * 需要监听生命周期回调，可以通过这个持有
     */
    public BaseFragment fragment;

    /**
     * 部分页面交互涉及 Activity 容器，可以通过这个持有
     */
    public VideoPreviewActivity activity;
}
