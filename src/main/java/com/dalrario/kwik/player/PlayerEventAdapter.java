/*
 * Base listener that turns progress events into onSourceChanged calls, once per change of the
 * current uri. Subclasses that override onProgress need to call super to keep this behavior, and
 * the other callbacks do nothing by default.
 */
package com.dalrario.kwik.player;

import android.text.TextUtils;

import com.kwai.video.ksvodplayerkit.KSVodEventListener;
import com.kwai.video.ksvodplayerkit.CacheReceipt;

/**
 * 只在播放地址变化时回调 onSourceChanged.
 */
public abstract class PlayerEventAdapter implements KSVodEventListener {
  /**
   * Starts null, so the first progress event with a non-null uri counts as a change; two null uris
   * compare equal.
   */
  private String lastUrl;

  public boolean isEnabled() {
    return true;
  }

  @Override
  public void onProgress(CacheReceipt args) {
    if (!TextUtils.equals(args.mCurrentUri, lastUrl)) {
      lastUrl = args.mCurrentUri;
      onSourceChanged(args);
    }
  }

  public void onSourceChanged(CacheReceipt args) {

  }

  @Override
  public void onCompleted(CacheReceipt args) {

  }

  @Override
  public void onPaused(CacheReceipt args) {

  }

  @Override
  public void onResumed(CacheReceipt args) {

  }

  @Override
  public void onStopped(CacheReceipt args) {

  }
}
