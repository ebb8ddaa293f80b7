// Stand-in for the ijkplayer engine in its Kwai build (not served; a native decoder and renderer,
// not rebuilt): plays through Android's own MediaPlayer. A player built with the cache on reads
// its network source into the media cache (AwesomeCache) under its cache key, as the engine does.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.webkit.URLUtil;

import com.kwai.cache.AcCallBackInfo;
import com.kwai.cache.AwesomeCache;
import com.kwai.cache.AwesomeCacheCallback;
import com.kwai.cache.CacheSessionListener;
import com.kwai.player.OnPlayerReleaseListener;
import com.kwai.player.debuginfo.model.AppVodDebugInfo;
import com.kwai.player.debuginfo.model.AppVodQosDebugInfoNew;
import com.kwai.player.qos.KwaiPlayerResultQos;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IKwaiMediaPlayer {
  public static final int OPT_CATEGORY_PLAYER = 4;
  public static final int IJK_LOG_DEBUG = 3;
  public static final int SDL_FCC_RV32 = 0x32335652;
  private static int logLevel;
  private static int kwaiLogLevel;

  private final Context context;
  private final boolean cacheEnabled;
  private final MediaPlayer player = new MediaPlayer();
  private final Map<String, Object> options = new HashMap<>();
  private String dataSource;
  private String cacheKey;
  private String configJson;
  private Object config;
  private long bufferTimeMax;
  private int cacheMode;
  private int bufferedDataSourceType;
  private OnLogEventListener logEventListener;
  private OnQosStatListener qosStatListener;
  private String appQosStatJson;

  IjkMediaPlayer(Context context, boolean cacheEnabled) {
    this.context = context;
    this.cacheEnabled = cacheEnabled;
  }

  public static void native_setLogLevel(int level) {
    logLevel = level;
  }

  public static void native_setKwaiLogLevel(int level) {
    kwaiLogLevel = level;
  }

  public void setOption(int category, String name, long value) {
    options.put(category + ":" + name, value);
  }

  public void setOption(int category, String name, String value) {
    options.put(category + ":" + name, value);
  }

  public void setCacheMode(int mode) {
    cacheMode = mode;
  }

  public void setBufferedDataSourceType(int type) {
    bufferedDataSourceType = type;
  }

  public void setCacheKey(String key) {
    cacheKey = key;
  }

  public void setBufferTimeMax(long seconds) {
    bufferTimeMax = seconds;
  }

  public void setConfigJson(String json) {
    configJson = json;
  }

  public void setConfig(Object config) {
    this.config = config;
  }

  public void setOnLogEventListener(OnLogEventListener listener) {
    logEventListener = listener;
  }

  public void setOnPeriodicalQosStatListener(OnQosStatListener listener) {
    qosStatListener = listener;
  }

  public void setAppQosStatJson(String json) {
    appQosStatJson = json;
  }

  /** Android's player buffers the source itself: its buffering steps stand for the cache's. */
  public void setAwesomeCacheCallback(AwesomeCacheCallback callback) {
    player.setOnBufferingUpdateListener(callback == null ? null : (mp, percent) -> {
      AcCallBackInfo info = new AcCallBackInfo();
      info.currentUri = dataSource;
      if (percent >= 100) {
        info.stopReason = CacheSessionListener.STOP_REASON_FINISHED;
        callback.onDownloadFinish(info);
      } else {
        info.stopReason = CacheSessionListener.STOP_REASON_UNKNOWN;
        callback.onSessionProgress(info);
      }
    });
  }

  public void setSurfaceTexture(SurfaceTexture texture) {
    player.setSurface(texture == null ? null : new Surface(texture));
  }

  @Override
  public void setDataSource(String path) throws IOException {
    dataSource = path;
    player.setDataSource(path);
  }

  @Override
  public void setDataSource(String path, Map<String, String> headers) throws IOException {
    dataSource = path;
    player.setDataSource(context, Uri.parse(path), headers);
  }

  @Override
  public String getDataSource() {
    return dataSource;
  }

  @Override
  public void prepareAsync() {
    if (cacheEnabled && cacheKey != null && URLUtil.isNetworkUrl(dataSource)) {
      AwesomeCache.newCacheTask(dataSource, cacheKey).run(null);
    }
    player.prepareAsync();
  }

  @Override
  public void start() {
    player.start();
  }

  @Override
  public void pause() {
    player.pause();
  }

  @Override
  public void stop() {
    player.stop();
  }

  @Override
  public void reset() {
    player.reset();
  }

  @Override
  public void release() {
    player.release();
  }

  @Override
  public void seekTo(long position) {
    player.seekTo((int) position);
  }

  @Override
  public long getCurrentPosition() {
    return player.getCurrentPosition();
  }

  @Override
  public long getDuration() {
    return player.getDuration();
  }

  @Override
  public boolean isPlaying() {
    return player.isPlaying();
  }

  @Override
  public boolean isLooping() {
    return player.isLooping();
  }

  @Override
  public void setLooping(boolean looping) {
    player.setLooping(looping);
  }

  @Override
  public void setVolume(float left, float right) {
    player.setVolume(left, right);
  }

  @Override
  public void setSurface(Surface surface) {
    player.setSurface(surface);
  }

  @Override
  public void setScreenOnWhilePlaying(boolean screenOn) {
    player.setScreenOnWhilePlaying(screenOn);
  }

  @Override
  public void releaseAsync(OnPlayerReleaseListener listener) {
    new Thread(() -> {
      player.release();
      if (listener != null) {
        listener.onPlayerReleased(new KwaiPlayerResultQos());
      }
    }, "ijk-release").start();
  }

  @Override
  public String getCurPlayingUrl() {
    return dataSource;
  }

  /** Android's player gives no frame rate. */
  @Override
  public float getVideoAvgFps() {
    return 0f;
  }

  @Override
  public String getVodStatJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("url", dataSource);
      json.put("position", player.getCurrentPosition());
      json.put("duration", player.getDuration());
      json.put("app_qos", appQosStatJson);
    } catch (JSONException e) {
      return "{}";
    }
    return json.toString();
  }

  /** What Android's player tells: the source, its size, length, position and state. */
  @Override
  public AppVodDebugInfo getDebugInfo() {
    AppVodDebugInfo info = new AppVodDebugInfo();
    info.sdkVersion = "android.media.MediaPlayer";
    info.playerConfig.inputUrl = dataSource;
    info.playerConfig.options.putAll(options);
    AppVodQosDebugInfoNew qos = new AppVodQosDebugInfoNew();
    qos.metaWidth = player.getVideoWidth();
    qos.metaHeight = player.getVideoHeight();
    qos.metaDurationMs = player.getDuration();
    qos.currentPositionMs = player.getCurrentPosition();
    qos.currentState = player.isPlaying() ? "playing" : "paused";
    info.qosDebugInfo = qos;
    return info;
  }

  @Override
  public void setOnPreparedListener(OnPreparedListener listener) {
    player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
  }

  @Override
  public void setOnCompletionListener(OnCompletionListener listener) {
    player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
  }

  @Override
  public void setOnErrorListener(OnErrorListener listener) {
    player.setOnErrorListener(
        listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
  }

  @Override
  public void setOnInfoListener(OnInfoListener listener) {
    player.setOnInfoListener(
        listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
  }

  @Override
  public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    player.setOnSeekCompleteListener(
        listener == null ? null : mp -> listener.onSeekComplete(this));
  }

  @Override
  public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    player.setOnVideoSizeChangedListener(listener == null ? null
        : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
  }

  public static class Builder {
    private final Context context;
    private boolean cacheEnabled;
    private final Map<Integer, Long> preloadDurationMs = new HashMap<>();

    public Builder(Context context) {
      this.context = context;
    }

    public Builder enableCache(boolean enabled) {
      cacheEnabled = enabled;
      return this;
    }

    public Builder setPreLoadDurationMs(int type, long durationMs) {
      preloadDurationMs.put(type, durationMs);
      return this;
    }

    public IjkMediaPlayer build() {
      return new IjkMediaPlayer(context, cacheEnabled);
    }
  }
}
