/*
 * Process-wide singleton that plays one Music at a time through a KsPlayer and notifies each
 * PlaybackListener whose getMusic() is the very same object as the current track. startPlayback
 * discards any previous player, tells the old track's listeners it stopped, attaches download
 * reporting, loads from the URL, and preloads on an I/O thread. onPrepared starts playback, and a
 * main-thread ticker then reports progress about every 16 ms while playing, looping inside an
 * optional range. List- and item-level hooks pause, resume, stop or release only when they involve
 * the current track. exportMusic separately downloads a track to a file and blocks until the
 * download finishes.
 */
package com.dalrario.kwik.music;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalrario.kwik.log.MusicEventReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.player.CacheDownloader;
import com.dalrario.kwik.player.KsPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerEventAdapter;
import com.dalrario.kwik.player.PlayerEventHandler;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.UrlUtils;
import com.dalrario.util.file.FileUtils2;
import com.kwai.cache.CacheSessionListener;
import com.kwai.cache.CacheTask;
import com.kwai.video.ksvodplayerkit.CacheReceipt;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class MusicPlayer {

  /**
   * A listener that only holds its Music, so every callback falls to the empty defaults.
   */
  public static class MusicHolder implements PlaybackListener {
    private Music music;

    @Override
    public Music getMusic() {
      return music;
    }

    @Override
    public void setMusic(Music music) {
      this.music = music;
    }
  }

  /**
   * Each state callback defaults to onEvent, so overriding onEvent alone reacts to any state
   * change. onProgress does not route to onEvent.
   */
  public interface PlaybackListener {
    Music getMusic();

    void setMusic(Music music);

    default void onPlayStarted() {
      onEvent();
    }

    default void onPaused() {
      onEvent();
    }

    default void onResumed() {
      onEvent();
    }

    default void onError() {
      onEvent();
    }

    default void onRenderStart() {
      onEvent();
    }

    default void onStopped() {
      onEvent();
    }

    default void onProgress(long progress) {

    }

    default void onEvent() {

    }
  }

  /**
   * When set, the ticker seeks back to start whenever the position leaves [start, end].
   */
  private static class PlaybackRange {
    long start;
    long end;
  }

  private static MusicPlayer instance;

  private KsPlayer player;

  private Music currentMusic;

  /**
   * Set when pause is asked for during preparation. onPrepared then pauses right after starting.
   */
  private boolean pendingPlay;

  private PlaybackRange range;

  private MusicPlayer() {

  }

  public static synchronized MusicPlayer getInstance() {
    if (instance == null) {
      instance = new MusicPlayer();
    }

    return instance;
  }

  /**
   * Detaches the player listener before releasing, so no late callbacks reach listeners. Listeners
   * are not notified here, and range is kept.
   */
  private void release() {
    if (player != null) {
      player.removePlayerListener(playerListener);
      player.release();
      player = null;
    }

    currentMusic = null;
    pendingPlay = false;
    wasPlaying = false;
  }

  public void addListener(PlaybackListener listener) {
    listeners.add(listener);
  }

  public void removeListener(PlaybackListener listener) {
    listeners.remove(listener);
  }

  public void togglePlayback(Music music) {
    // Compares by identity, so an equal but distinct Music object counts as a new track and
    // restarts playback.
    if (currentMusic != music) {
      play(music);
    } else {
      if (isCurrentlyPlaying(music)) {
        pause();
      } else if (isCurrentlyPaused(music)) {
        resume();
      } else {
        // Same track but neither playing nor paused, for example still preparing or after an
        // error, so playback restarts from scratch.
        play(music);
      }
    }
  }

  public boolean play(Music music) {
    return startPlayback(music, true);
  }

  /**
   * The flag only sets looping, because playback starts either way once prepared. Always returns
   * true.
   */
  public boolean startPlayback(Music music, boolean play) {
    Objects.requireNonNull(music, "music can't be null");
    Objects.requireNonNull(music.mUrl, "music's url can't be null");

    // Captured before release(), which clears currentMusic.
    Music prevMusic = currentMusic;

    if (player != null) {
      release();
    }

    player = new KsPlayer();
    player.setLooping(play);

    // Replaying the same object keeps range and sends no onStopped.
    if (prevMusic != null && prevMusic != music) {
      range = null;
      notifyStopped(prevMusic);
    }

    currentMusic = music;

    setupPlayer(music);

    schedulePreload(music);

    return true;
  }

  private void notifyStopped(Music music) {
    for (PlaybackListener listener : listeners) {
      if (listener.getMusic() == music) {
        listener.onStopped();
      }
    }
  }

  private void schedulePreload(Music music) {
    ThreadPools.ioExecutor.execute(() -> preloadMusic(music));
  }

  private static void preloadMusic(Music music) {
    MusicPreloader.getInstance().preload(music);
  }

  private void setupPlayer(Music music) {
    // The adapter's fields are reset for each source change. cachedSize is only ever set to -1
    // here, and that is the value the reports send.
    player.addEventListener(new PlayerEventAdapter() {
      long fileSize;
      long cachedSize;
      long startTime;

      @Override
      public void onSourceChanged(CacheReceipt info) {
        super.onSourceChanged(info);

        fileSize = info.mBytesTotal;
        cachedSize = -1;
        startTime = System.currentTimeMillis();
      }

      @Override
      public void onCompleted(CacheReceipt info) {
        super.onCompleted(info);

        MusicEventReporter.reportDownloadSuccess(UrlUtils.getHost2(music.mUrl), info.mBytesReadFromSource, info.mBytesTotal, music.mUrl, cachedSize);
      }

      @Override
      public void onStopped(CacheReceipt info) {
        super.onStopped(info);

        MusicEventReporter.reportDownloadFail(CacheSessionListener.Util.stopReasonToString(info.mStopReason), UrlUtils.getHost2(music.mUrl), info.mBytesReadFromSource, info.mBytesTotal, music.mUrl, cachedSize);
      }

      public void onDownloadCancelled(CacheReceipt info) {

        MusicEventReporter.reportDownloadFail("cancelled", UrlUtils.getHost2(music.mUrl), info.mBytesReadFromSource, info.mBytesTotal, music.mUrl, cachedSize);
      }
    });
    player.addPlayerListener(playerListener);

    MediaSource mediaSource = new MediaSource.MediaSourceBuilder(music.mUrl, music.mUrl)
            .setCacheKey(music.mUrl)
            .build();
    player.play(mediaSource);
  }

  /**
   * Downloads into a ".temp" sibling and renames it only on success, so the final file appears
   * only when complete; the temp file is deleted on failure or cancellation. It returns at once if
   * the file exists, and otherwise blocks the calling thread on the latch until one of the three
   * callbacks runs.
   */
  public void exportMusic(Music music) {
    CountDownLatch countDownLatch = new CountDownLatch(1);

    long start = System.currentTimeMillis();

    Log.i("MusicPlayer", "start export music file.");

    File musicFile = MusicUtils.getMusicFile(music);

    Log.i("MusicPlayer", "music cache file: " + musicFile.getAbsolutePath());

    if (musicFile.exists()) {
      Log.i("MusicPlayer", "music cache file is already exist. no export task will execute.");
      return;
    }

    File tempFile = new File(musicFile.getAbsolutePath() + ".temp");

    Log.i("MusicPlayer", "music cache tmp file: " + tempFile.getAbsolutePath());

    CacheTask cacheTask = CacheDownloader.createTask(music.mUrl, music.mUrl, null, tempFile.getAbsolutePath());
    cacheTask.run(new CacheTask.CacheTaskListener() {
      @Override
      public void onSuccessful() {
        FileUtils2.rename(tempFile, musicFile);

        Log.i("MusicPlayer", "music file size: " + musicFile.length());
        Log.i("MusicPlayer", "export success. take " + (System.currentTimeMillis() - start) + " ms");

        countDownLatch.countDown();
      }

      @Override
      public void onFailed(int i) {
        FileUtils2.delete(tempFile);

        Log.i("MusicPlayer", "export fail " + i + ". take " + (System.currentTimeMillis() - start) + " ms");

        countDownLatch.countDown();
      }

      @Override
      public void onCancelled() {
        FileUtils2.delete(tempFile);

        Log.i("MusicPlayer", "export cancel. take " + (System.currentTimeMillis() - start) + " ms");

        countDownLatch.countDown();
      }
    });

    try {
      countDownLatch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  public boolean pause() {
    // Still preparing: remember the request and pause once prepared.
    if (isPreparing()) {
      pendingPlay = true;
      return true;
    }

    // A pause outside preparation cancels any earlier pending request.
    pendingPlay = false;

    if (isPlaying()) {
      player.pause();
      notifyPaused(currentMusic);
    }

    return true;
  }

  public void onMusicListUpdated(List<Music> music) {
    if (containsCurrent(music)) {
      // Recorded before pausing, so onMusicListResumed resumes only a track that was actually
      // playing.
      wasPlaying = isPlaying();
      pause();
    }
  }

  public void onMusicUpdated(Music music) {
    if (music == currentMusic) {
      wasPlaying = isPlaying();
      pause();
    }
  }

  private void notifyPaused(Music music) {
    for (PlaybackListener listener : listeners) {
      if (listener.getMusic() == music) {
        listener.onPaused();
      }
    }
  }

  /**
   * Set by the update hooks and cleared by release. It gates both resume hooks.
   */
  private boolean wasPlaying;

  /**
   * Acts only when paused. The ticker must be posted again because it stops rescheduling itself
   * once playback is not playing.
   */
  public boolean resume() {
    if (isPaused()) {
      player.start();
      notifyResumed(currentMusic);
      handler.post(progressTicker);
    }

    return true;
  }

  public void onMusicListResumed(List<Music> music) {
    if (containsCurrent(music)) {
      if (!wasPlaying) return;

      resume();
    }
  }

  public void onMusicResumed(Music music) {
    if (music == currentMusic) {
      if (!wasPlaying) return;

      resume();
    }
  }

  private void notifyResumed(Music music) {
    for (PlaybackListener listener : listeners) {
      if (listener.getMusic() == music) {
        listener.onResumed();
      }
    }
  }

  /**
   * Ignored while preparing or with no player, but still returns true.
   */
  public boolean seekTo(long progress) {
    if (isBuffering() || isPlaying() || isPaused()) {
      player.seekTo(progress);
    }

    return true;
  }

  private void notifyProgress() {
    long progress = getPosition();

    for (PlaybackListener listener : listeners) {
      if (listener.getMusic() == currentMusic) {
        listener.onProgress(progress);
      }
    }
  }

  /**
   * State is read before release() resets it. Listeners hear onStopped only if the track was
   * playing or paused, so stopping during preparation or buffering is silent.
   */
  public void stop() {
    if (player != null) {
      Music music = currentMusic;
      boolean wasPlaying = isPlaying() || isPaused();

      release();

      if (wasPlaying) {
        notifyStopped(music);
      }
    }
  }

  public void onMusicListStopped(List<Music> music) {
    if (containsCurrent(music)) {
      stop();
    }
  }

  public void onMusicStopped(Music music) {
    if (music == currentMusic) {
      stop();
    }
  }

  /**
   * Unlike the stop hooks, this releases without notifying any listener.
   */
  public void onMusicListReleased(List<Music> music) {
    if (containsCurrent(music)) {
      release();
    }
  }

  public void releaseIfCurrent(Music music) {
    if (music == currentMusic) {
      release();
    }
  }

  /**
   * Identity match. A null list gives false.
   */
  private boolean containsCurrent(List<Music> list) {
    if (list != null) {
      for (Music music : list) {
        if (music == currentMusic) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * The class treats player states 1 to 4 as preparing, buffering, playing and paused, as these
   * helpers read them.
   */
  private boolean isPreparing() {
    return player != null && player.getState() == 1;
  }

  private boolean isBuffering() {
    return player != null && player.getState() == 2;
  }

  private boolean isPlaying() {
    return player != null && player.getState() == 3;
  }

  private boolean isPaused() {
    return player != null && player.getState() == 4;
  }

  public boolean isCurrentlyPlaying(Music music) {
    return currentMusic != null && currentMusic == music && isPlaying();
  }

  public boolean isCurrentlyPaused(Music music) {
    return currentMusic != null && currentMusic == music && isPaused();
  }

  public long getPosition() {
    return player == null ? 0 : player.getCurrentPosition();
  }

  PlayerEventHandler playerListener = new PlayerListener() {
    @Override
    public void onPrepared() {
      // Order matters: start, jump to the range start, notify onPlayStarted, start the ticker, and
      // only then apply a pending pause. Listeners therefore see onPlayStarted followed by
      // onPaused.
      player.start();

      if (range != null) {
        player.seekTo(range.start);
      }

      for (PlaybackListener listener : listeners) {
        if (listener.getMusic() == currentMusic) {
          listener.onPlayStarted();
        }
      }

      notifyProgress();
      handler.post(progressTicker);

      if (pendingPlay) {
        pause();
      }
    }

    @Override
    public void onInfo(int what, int extra) {
      // 10101: rendering has started.
      if (what == 10101) {
        for (PlaybackListener listener : listeners) {
          if (listener.getMusic() == currentMusic) {
            listener.onRenderStart();
          }
        }
      }
    }

    @Override
    public void onError(int what, int extra) {
      // The error is logged and passed on, but the player is left in place for the caller to stop
      // or replay.
      Log.i("MusicPlayer", "player event error: what = " + what + " & extra = " + extra);

      for (PlaybackListener listener : listeners) {
        if (listener.getMusic() == currentMusic) {
          listener.onError();
        }
      }
    }
  };

  /**
   * Notifications iterate this set, so a listener must not add or remove listeners from inside a
   * callback. Adding the same listener twice has no effect.
   */
  private Set<PlaybackListener> listeners = new HashSet<>();

  /**
   * Bound to the main looper, so the ticker and its progress callbacks run on the main thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  private Runnable progressTicker = new Runnable() {
    @Override
    public void run() {
      // The ticker ends here once playback is not playing, and resume or onPrepared must post it
      // again.
      if (!isPlaying()) return;

      notifyProgress();
      handler.postDelayed(this, 16);

      if (range != null) {
        long position = getPosition();

        // With range 10000–20000, a position of 20016 seeks back to 10000, so the range loops.
        if (position < range.start || position > range.end) {
          seekTo(range.start);
        }
      }
    }
  };
}
