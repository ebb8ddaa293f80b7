package com.dalrario.kwik.util.music;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.LyricsParser;
import com.dalrario.util.AppContext;
import com.dalrario.util.HashUtils;
import com.dalrario.util.MediaFinder;
import com.dalrario.util.io.FileUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Music files: where a track and its lyrics are kept once downloaded, the tracks on the phone,
 * and the json a track is logged and published with.
 */
public final class MusicUtils {

  /**
   * A track on the phone, played straight from its own file; its url is that file's path.
   */
  public static final int TYPE_LOCAL = 6;

  private static final Gson GSON = new Gson();
  private static final String[] AUDIO_COLUMNS = {MediaStore.Audio.Media.DATA,
      MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};

  private MusicUtils() {
  }

  /**
   * A track on the phone. The duration comes in milliseconds and is kept in seconds, as the
   * server gives it; a null id takes the path.
   */
  public static Music createMusic(String id, String path, String name, String artist,
      String avatarUrl, long durationMs) {
    Music music = new Music();
    music.mId = id != null ? id : path;
    music.mType = TYPE_LOCAL;
    music.mUrl = path;
    music.mLocalPath = path;
    music.mName = name;
    music.mArtist = artist;
    music.mAvatarUrl = avatarUrl;
    music.mDuration = durationMs / 1000;
    return music;
  }

  /**
   * The media store's record of an audio file, or null when the store does not know it.
   */
  public static Music getMusic(String path) {
    List<Music> found = queryAudio(MediaStore.Audio.Media.DATA + "=?", new String[]{path});
    return found.isEmpty() ? null : found.get(0);
  }

  /**
   * Every track the media store lists, read when subscribed.
   */
  public static Observable<List<Music>> loadAll() {
    return Observable.fromCallable(() -> queryAudio(null, null));
  }

  public static List<MediaFinder.MediaItem> toMediaItems(List<Music> musics) {
    List<MediaFinder.MediaItem> items = new ArrayList<>();
    if (musics != null) {
      for (Music music : musics) {
        items.add(new MediaFinder.MediaItem(music.mId, music.mUrl, music.mName, music.mArtist,
            music.mAvatarUrl, music.mDuration * 1000, 0, 2));
      }
    }
    return items;
  }

  public static JsonObject toJson(Music music) {
    return GSON.toJsonTree(music).getAsJsonObject();
  }

  /**
   * Where the track is kept once downloaded, named after its id, or its url's hash when it has
   * none.
   */
  public static File getMusicFile(Music music) {
    return new File(AppDirectories.getMusicDir(), fileKey(music) + ".mp3");
  }

  public static File getLyricsFile(Music music) {
    return new File(AppDirectories.getMusicDir(), fileKey(music) + ".lrc");
  }

  public static boolean isDownloaded(Music music) {
    return getMusicFile(music).exists();
  }

  /**
   * The lyrics already downloaded for the track, or null.
   */
  public static Lyrics getLocalLyrics(Music music) {
    File file = getLyricsFile(music);
    if (!file.exists()) {
      return null;
    }
    return new LyricsParser().parse(FileUtils2.readText(file));
  }

  public static Lyrics loadLyrics(Music music) {
    return getLocalLyrics(music);
  }

  private static String fileKey(Music music) {
    return !TextUtils.isEmpty(music.mId) ? music.mType + "_" + music.mId : HashUtils.md5(music.mUrl);
  }

  private static List<Music> queryAudio(String selection, String[] args) {
    List<Music> musics = new ArrayList<>();
    try (Cursor cursor = AppContext.getApplication().getContentResolver().query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO_COLUMNS, selection, args, null)) {
      while (cursor != null && cursor.moveToNext()) {
        musics.add(createMusic(null, cursor.getString(0), cursor.getString(1),
            cursor.getString(2), null, cursor.getLong(3)));
      }
    } catch (RuntimeException e) {
      // A missing storage permission gives no tracks rather than an error.
      e.printStackTrace();
    }
    return musics;
  }
}
