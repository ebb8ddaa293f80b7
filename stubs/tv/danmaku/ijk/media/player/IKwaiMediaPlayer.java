// Stand-in for the ijkplayer engine in its Kwai build (not served; a native decoder and renderer,
// not rebuilt): plays through Android's own MediaPlayer.
package tv.danmaku.ijk.media.player;

public interface IKwaiMediaPlayer extends IMediaPlayer {
  String getDataSource();

  float getFps();

  String getStatJson();
}
