/*
 * Combines the fetched music response, the downloaded audio file and the loaded lyrics into one
 * MusicInfo, acting as the zip function of the camera route. The clip starts at 0 and its duration
 * is read from the audio file, and mMeta holds the music serialized to JSON text.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.kwik.model.ClipInfo
import com.dalrario.kwik.model.Lyrics
import com.dalrario.kwik.model.MusicInfo
import com.dalrario.kwik.model.MusicResponse
import com.dalrario.kwik.util.VideoUtils
import com.dalrario.kwik.util.music.MusicUtils
import io.reactivex.functions.BiFunction
import java.io.File

class MusicInfoZipper(private val response: MusicResponse) : BiFunction<File, Lyrics, MusicInfo> {

    override fun apply(file: File, lyrics: Lyrics): MusicInfo {
        return combine(file, lyrics)
    }

    fun combine(file: File, lyrics: Lyrics): MusicInfo {
        val musicInfo = MusicInfo()
        musicInfo.mMusic = response.mMusic
        musicInfo.mFilePath = file.getAbsolutePath()
        musicInfo.mLyrics = lyrics
        musicInfo.mClipInfo = ClipInfo()
        // The duration is read from the absolute path assigned just above, so mFilePath must be
        // set before this call.
        val duration = VideoUtils.getDurationMs(musicInfo.mFilePath)
        musicInfo.mClipInfo.mStartTime = 0
        musicInfo.mClipInfo.mDuration = duration
        musicInfo.mMeta = MusicUtils.toJson(musicInfo.mMusic).toString()
        return musicInfo
    }
}
