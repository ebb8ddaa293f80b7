/*
 * Wraps a ShareEvents task so it can be used as a ShareAction. Each call is forwarded to the
 * delegate. Every call except setProgress then increments the rating scheduler's second counter,
 * so each share entry point counts once per call.
 */
package com.dalrario.kwik.share;

import com.dalrario.kwik.experiment.rating.RatingScheduler;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.kwik.share.api2.ShareEvents;

public class ShareModule implements ShareAction {
  private ShareEvents delegate;

  public ShareModule(ShareEvents delegate) {
    this.delegate = delegate;
  }

  @Override
  public void start() {
    // For tasks based on BaseSharer, onFinished calls onPrepare(null), so start opens the platform
    // panel without a listener.
    delegate.onFinished();
    // 分享入口
    RatingScheduler.incrementSecondCounter();
  }

  @Override
  public void setListener(ShareListener listener) {
    delegate.onPrepare(listener);
    RatingScheduler.incrementSecondCounter();
  }

  @Override
  public void startFor(int platformId, ShareListener listener) {
    delegate.onPlatformStep(platformId, listener);
    RatingScheduler.incrementSecondCounter();
  }

  @Override
  public void startWithOption(int platformId, int panelPosition, ShareListener listener) {
    delegate.onPlatformResult(platformId, panelPosition, listener);
    RatingScheduler.incrementSecondCounter();
  }

  @Override
  public void setProgress(float progress) {
    // Progress updates are forwarded but not counted by the rating scheduler.
    delegate.onProgressChanged(progress);
  }
}
