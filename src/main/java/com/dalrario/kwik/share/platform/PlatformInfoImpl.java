/*
 * Stores a platform's share settings in one Bundle that both the getters and the editor use, so a
 * value set through getEditor is seen at once by the getters of the same instance. Keys that were
 * never set fall back to defaults: empty strings, id 0, available false and attach title true.
 */
package com.dalrario.kwik.share.platform;

import android.os.Bundle;

import com.dalrario.kwik.share.api2.PlatformInfo;

public class PlatformInfoImpl implements PlatformInfo {
  /**
   * Shared with the editor. It is declared before editor because field initializers run in textual
   * order; with the two swapped, the editor would be handed a null Bundle.
   */
  private Bundle extras = new Bundle();
  private PlatformInfoEditor editor = new BundleEditor(extras);

  @Override
  public PlatformInfoEditor getEditor() {
    return editor;
  }

  @Override
  public String getCc() {
    return extras.getString("SHARE_CC", "");
  }

  @Override
  public String getPackageName() {
    return extras.getString("PLATFORM_PACKAGE_NAME", "");
  }

  @Override
  public String getPlatformName() {
    return extras.getString("PLATFORM_NAME", "");
  }

  @Override
  public int getPlatformId() {
    // Returns 0 when no id was set, so an unset id looks the same as an explicit 0.
    return extras.getInt("PLATFORM_ID", 0);
  }

  @Override
  public boolean isAvailable() {
    return extras.getBoolean("AVAILABLE", false);
  }

  @Override
  public boolean isAttachTitleEnabled() {
    // Defaults to true, so attaching a title stays on until an editor call sets it false.
    return extras.getBoolean("ENABLE_ATTACH_TITLE", true);
  }

  /**
   * Each setter returns the editor itself so calls chain, e.g.
   * getEditor().setPlatformId(3).setAvailable(true); writing a key again replaces the earlier
   * value.
   */
  class BundleEditor implements PlatformInfoEditor {
    private Bundle extras;

    BundleEditor(Bundle extras) {
      this.extras = extras;
    }

    @Override
    public PlatformInfoEditor setNeedCropToSquare(boolean needCropToSquare) {
      extras.putBoolean("NEED_CROP_2_SQUARE", needCropToSquare);
      return this;
    }

    @Override
    public PlatformInfoEditor setNeedWaterMark(boolean needWaterMark) {
      extras.putBoolean("NEED_WATER_MARK", needWaterMark);
      return this;
    }

    @Override
    public PlatformInfoEditor setSupportShareCallback(boolean isSupportShareCallback) {
      extras.putBoolean("SUPPORT_SHARE_CALLBACK", isSupportShareCallback);
      return this;
    }

    @Override
    public PlatformInfoEditor setCc(String cc) {
      extras.putString("SHARE_CC", cc);
      return this;
    }

    @Override
    public PlatformInfoEditor setPackageName(String packageName) {
      extras.putString("PLATFORM_PACKAGE_NAME", packageName);
      return this;
    }

    @Override
    public PlatformInfoEditor setPlatformName(String name) {
      extras.putString("PLATFORM_NAME", name);
      return this;
    }

    @Override
    public PlatformInfoEditor setPlatformId(int platformId) {
      extras.putInt("PLATFORM_ID", platformId);
      return this;
    }

    @Override
    public PlatformInfoEditor setDisplayName(String name) {
      extras.putString("PLATFORM_DISPLAY_NAME", name);
      return this;
    }

    @Override
    public PlatformInfoEditor setAvailable(boolean value) {
      extras.putBoolean("AVAILABLE", value);
      return this;
    }

    @Override
    public PlatformInfoEditor setEnableAttachTitle(boolean value) {
      extras.putBoolean("ENABLE_ATTACH_TITLE", value);
      return this;
    }
  }
}
