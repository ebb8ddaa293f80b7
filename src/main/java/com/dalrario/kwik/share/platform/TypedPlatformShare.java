/*
 * Adapter base for typed sharers: it marks the platform available and reroutes onShare and the
 * five typed share methods to overridable hooks that do nothing by default, so a subclass
 * implements only the hooks it needs. shareFile and shareFileWithPlatform are not rerouted and
 * keep the parent's permission-and-chooser flow.
 */
package com.dalrario.kwik.share.platform;

import com.dalrario.kwik.app.activity.HostActivity;

public abstract class TypedPlatformShare<T> extends PlatformShare {
  public TypedPlatformShare(HostActivity host) {
    super(host);
  }

  @Override
  protected void configure(PlatformInfoEditor editor) {
    // A subclass that overrides configure replaces this call, so its platform stays unavailable
    // (the Bundle default) unless it sets available itself or calls super.
    editor.setAvailable(true);
  }

  /**
   * Abstract, so every concrete subclass must supply it; nothing in this class calls it.
   */
  public abstract void sendTo(int platformId, String photoId, T photo);

  @Override
  public void onShare(ShareParams shareParams, ShareResultListener shareResultListener) {
    handleShare(shareParams, shareResultListener);
  }

  @Override
  public void shareText(ShareParams shareParams, ShareResultListener shareResultListener) {
    onShareText(shareParams, shareResultListener);
  }

  @Override
  public void shareImage(ShareParams shareParams, ShareResultListener shareResultListener) {
    onShareImage(shareParams, shareResultListener);
  }

  @Override
  public void shareVideo(ShareParams shareParams, ShareResultListener shareResultListener) {
    onShareVideo(shareParams, shareResultListener);
  }

  @Override
  public void shareFileContent(ShareParams shareParams, ShareResultListener shareResultListener) {
    onShareFileContent(shareParams, shareResultListener);
  }

  @Override
  public void shareWithChooser(ShareParams shareParams, ShareResultListener shareResultListener) {
    onShareWithChooser(shareParams, shareResultListener);
  }

  public void handleShare(ShareParams shareParams, ShareResultListener shareResultListener) {

  }

  public void onShareText(ShareParams shareParams, ShareResultListener shareResultListener) {

  }

  public void onShareImage(ShareParams shareParams, ShareResultListener shareResultListener) {

  }

  public void onShareVideo(ShareParams shareParams, ShareResultListener shareResultListener) {

  }

  public void onShareFileContent(ShareParams shareParams, ShareResultListener shareResultListener) {

  }

  public void onShareWithChooser(ShareParams shareParams, ShareResultListener shareResultListener) {

  }

}
