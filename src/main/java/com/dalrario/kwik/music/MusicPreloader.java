package com.dalrario.kwik.music;

import android.text.TextUtils;

import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.util.file.FileUtils2;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a track and its lyrics into the music directory ahead of use, so choosing it later
 * needs no download. Blocking: call it off the main thread.
 */
public final class MusicPreloader {

  private static final MusicPreloader INSTANCE = new MusicPreloader();

  private final OkHttpClient client = new OkHttpClient();

  public static MusicPreloader getInstance() {
    return INSTANCE;
  }

  public void preload(Music music) {
    if (music == null) {
      return;
    }
    // Local tracks (type 6) are read from their own path.
    if (music.mType != MusicUtils.TYPE_LOCAL && !MusicUtils.isDownloaded(music)) {
      MusicPlayer.getInstance().exportMusic(music);
    }
    preloadLyrics(music);
  }

  /**
   * The track's lyrics, downloaded first when missing; null when it has none or the download
   * fails.
   */
  public Lyrics preloadLyrics(Music music) {
    Lyrics lyrics = MusicUtils.getLocalLyrics(music);
    if (lyrics != null || TextUtils.isEmpty(music.mLrcUrl)) {
      return lyrics;
    }
    File file = MusicUtils.getLyricsFile(music);
    File tempFile = new File(file.getAbsolutePath() + ".temp");
    try (Response response = client.newCall(new Request.Builder().url(music.mLrcUrl).build()).execute()) {
      if (!response.isSuccessful() || response.body() == null) {
        return null;
      }
      try (InputStream in = response.body().byteStream()) {
        if (!FileUtils2.copyToFile(in, tempFile) || !FileUtils2.rename(tempFile, file)) {
          FileUtils2.delete(tempFile);
          return null;
        }
      }
    } catch (Exception e) {
      FileUtils2.delete(tempFile);
      return null;
    }
    return MusicUtils.getLocalLyrics(music);
  }
}
