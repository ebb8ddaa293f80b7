/*
 * Holds the activity, fragment and event bus shared by the download page presenters; the fragment
 * is stored in the field named adapter.
 */
package com.dalrario.kwik.profile.download.presenter;

import com.dalrario.kwik.profile.download2.DownloadFragment;
import com.dalrario.kwik.profile.download2.MyDownLoadActivity;

import org.greenrobot.eventbus.EventBus;

public class DownloadPageContext {
    public MyDownLoadActivity activity;
    public DownloadFragment adapter;
    public EventBus eventBus;
}
