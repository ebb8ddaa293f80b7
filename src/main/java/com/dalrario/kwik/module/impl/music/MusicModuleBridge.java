/*
 * Contract for the music feature: returning chosen music info, building intents to pick music for
 * editing or recording, checking for an existing music activity, and locating a Music's cache
 * file.
 */
package com.dalrario.kwik.module.impl.music;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.Availability;

import java.io.File;

public interface MusicModuleBridge extends Availability {

    void bringMusicInfoBack(MusicInfo musicInfo);

    Intent buildStartChooseEditMusicIntent(Context context);

    Intent buildStartChooseRecordMusicIntent(Context context, String source, int mode, boolean flag);

    boolean existMusicActivity();

    File getMusicCacheFile(Music music);
}
