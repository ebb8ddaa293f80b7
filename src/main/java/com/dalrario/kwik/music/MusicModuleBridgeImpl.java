package com.dalrario.kwik.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.music.event.MusicInfoHolder;
import com.dalrario.kwik.util.music.MusicUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class MusicModuleBridgeImpl implements MusicModuleBridge {

    @Override
    public void bringMusicInfoBack(MusicInfo musicInfo) {
        // MusicFragment closes what was opened above the chooser and returns the music.
        EventBus.getDefault().post(new MusicInfoHolder(musicInfo));
    }

    @Override
    public Intent buildStartChooseEditMusicIntent(Context context) {
        Intent intent = new Intent(context, MusicActivity.class);
        // Scene 1 is the edit page, scene 0 the record page (MusicFragment.getPageUrl).
        intent.putExtra("scene", 1);
        return intent;
    }

    @Override
    public Intent buildStartChooseRecordMusicIntent(Context context, String source, int mode, boolean flag) {
        Intent intent = new Intent(context, MusicActivity.class);
        intent.putExtra("scene", 0);
        // The record page's clip length (ms), where the request came from and its flag.
        Bundle clipArgs = new Bundle();
        clipArgs.putString("source", source);
        clipArgs.putInt("mode", mode);
        clipArgs.putBoolean("flag", flag);
        intent.putExtra("clip_args", clipArgs);
        return intent;
    }

    @Override
    public boolean existMusicActivity() {
        for (Activity activity : Activities.getActivities()) {
            if (activity instanceof MusicActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public File getMusicCacheFile(Music music) {
        return MusicUtils.getMusicFile(music);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
