/*
 * Listener for the stages of a share run: prepare, platform steps, platform activity results,
 * progress and finish. EMPTY gives no-op bodies for the four required methods, so callers can pass
 * it instead of null; onProgressChanged already has an empty default.
 */
package com.dalrario.kwik.share.api2;

import com.dalrario.kwik.module.impl.share.ShareAction;

public interface ShareEvents {
  ShareEvents EMPTY = new ShareEvents() {
    @Override
    public void onPrepare(ShareAction.ShareListener arguments) {
    }

    @Override
    public void onPlatformResult(int requestCode, int resultCode, ShareAction.ShareListener arguments) {
    }

    @Override
    public void onPlatformStep(int step, ShareAction.ShareListener arguments) {
    }

    @Override
    public void onFinished() {
    }
  };

  void onPlatformResult(int requestCode, int resultCode, ShareAction.ShareListener arguments);

  void onPlatformStep(int step, ShareAction.ShareListener arguments);

  void onPrepare(ShareAction.ShareListener arguments);

  void onFinished();

  default void onProgressChanged(float progress) {

  }
}
