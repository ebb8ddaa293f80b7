/*
 * Defines a share operation created through ShareModuleBridge. start runs the default flow,
 * startWithOption and startFor take a listener, and setListener attaches one for later results.
 * setProgress has an empty default body, so implementations override it only if they use progress.
 */
package com.dalrario.kwik.module.impl.share;

import java.util.Map;

public interface ShareAction {
  void start();

  void startWithOption(int option, int type, ShareListener listener);

  default void setProgress(float progress) {

  }

  void startFor(int platformId, ShareListener listener);

  void setListener(ShareListener listener);

  /**
   * Does nothing; used when no share module is available.
   */
  public static final ShareAction NO_OP = new ShareAction() {
    @Override
    public void start() {

    }

    @Override
    public void startWithOption(int option, int type, ShareListener listener) {

    }

    @Override
    public void startFor(int platformId, ShareListener listener) {

    }

    @Override
    public void setListener(ShareListener listener) {

    }
  };
  /**
   * Receives the outcome of a share. Every callback carries a map of extra data, and success and
   * completion also carry the platform id.
   */
  public interface ShareListener {
    void onSuccess(int platformId, Map<String, Object> otherJson);
    void onError(Throwable throwable, Map<String, Object> otherJson);
    void onComplete(int platformId, Map<String, Object> otherJson);
  }
}
