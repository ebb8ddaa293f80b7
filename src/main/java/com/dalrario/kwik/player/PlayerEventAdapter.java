package com.dalrario.kwik.player;

import android.text.TextUtils;

import com.kwai.video.ksvodplayerkit.b_2;
import com.kwai.video.ksvodplayerkit.CacheReceipt;

/**
 * 只在播放地址变化时回调 onSourceChanged.
 */
public abstract class PlayerEventAdapter implements b_2 {
  /**
   * Starts null; TextUtils.equals treats null as equal to null, so a first event with a null URL
   * is not reported.
   */
  private String lastUrl;

  public boolean isEnabled() {
    return true;
  }

  @Override
  public void a(CacheReceipt args) {
    // Only a URL different from the previous event's calls onSourceChanged.
    if (!TextUtils.equals(args.mCurrentUri, lastUrl)) {
      lastUrl = args.mCurrentUri;
      onSourceChanged(args);
    }
  }

  public void onSourceChanged(CacheReceipt args) {

  }

  @Override
  public void c(CacheReceipt args) {

  }

  @Override
  public void d(CacheReceipt args) {

  }

  @Override
  public void e(CacheReceipt args) {

  }

  @Override
  public void f(CacheReceipt args) {

  }
}
