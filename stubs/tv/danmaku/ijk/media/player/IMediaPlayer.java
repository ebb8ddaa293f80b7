// Stand-in for the ijkplayer engine in its Kwai build (not served; a native decoder and renderer,
// not rebuilt): plays through Android's own MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public interface IMediaPlayer {
  int MEDIA_INFO_BUFFERING_START = 701;
  int MEDIA_INFO_BUFFERING_END = 702;

  void setDataSource(String path) throws IOException;

  void setDataSource(String path, Map<String, String> headers) throws IOException;

  void prepareAsync();

  void start();

  void pause();

  void stop();

  void reset();

  void release();

  void seekTo(long position);

  long getCurrentPosition();

  long getDuration();

  boolean isPlaying();

  boolean isLooping();

  void setLooping(boolean looping);

  void setVolume(float left, float right);

  void setSurface(Surface surface);

  void setScreenOnWhilePlaying(boolean screenOn);

  void setOnPreparedListener(OnPreparedListener listener);

  void setOnCompletionListener(OnCompletionListener listener);

  void setOnErrorListener(OnErrorListener listener);

  void setOnInfoListener(OnInfoListener listener);

  void setOnSeekCompleteListener(OnSeekCompleteListener listener);

  void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

  interface OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
  }

  interface OnCompletionListener {
    void onCompletion(IMediaPlayer mp);
  }

  interface OnErrorListener {
    boolean onError(IMediaPlayer mp, int what, int extra);
  }

  interface OnInfoListener {
    boolean onInfo(IMediaPlayer mp, int what, int extra);
  }

  interface OnSeekCompleteListener {
    void onSeekComplete(IMediaPlayer mp);
  }

  interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
  }

  interface OnLogEventListener {
    void onLogEvent(IMediaPlayer mp, String log);
  }

  interface OnQosStatListener {
    void onQosStat(IMediaPlayer mp, String qosJson);
  }
}
