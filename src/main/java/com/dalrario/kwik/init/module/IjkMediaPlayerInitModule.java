package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.init.InitModule;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class IjkMediaPlayerInitModule extends InitModule {

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        // The player logs in detail only when its debug info is turned on in the developer settings.
        if (ConfigFlags.isPlayerDebugInfoEnabled()) {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        }
    }
}
