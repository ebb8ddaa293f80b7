// Stand-in for the ijkplayer engine in its Kwai build (not served; a native decoder and renderer,
// not rebuilt): plays through Android's own MediaPlayer.
package tv.danmaku.ijk.media.player.kwai_player;

public final class Util {
  private Util() {
  }

  /** Errors after which the player can't go on: server death and unknown or I/O errors. */
  public static boolean isCriticalErrorInMediaPlayer(int what) {
    return what == 1 || what == 100 || what < 0;
  }
}
