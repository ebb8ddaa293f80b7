// Stand-in for the ijkplayer engine in its Kwai build (not served; a native decoder and renderer,
// not rebuilt): plays through Android's own MediaPlayer.
package tv.danmaku.ijk.media.player;

import com.kwai.player.OnPlayerReleaseListener;
import com.kwai.player.debuginfo.model.AppVodDebugInfo;

public interface IKwaiMediaPlayer extends IMediaPlayer {
  String getDataSource();

  String getCurPlayingUrl();

  float getVideoAvgFps();

  String getVodStatJson();

  void releaseAsync(OnPlayerReleaseListener listener);

  AppVodDebugInfo getDebugInfo();
}
