package com.dalrario.kwik.share.api2;

public interface PlatformInfo {
  /**
   * Each setter returns the editor so calls can be chained. PlatformInfoImpl writes every value
   * into the same Bundle its getters read.
   */
  interface PlatformInfoEditor {

    PlatformInfoEditor setNeedCropToSquare(boolean needCropToSquare);

    PlatformInfoEditor setNeedWaterMark(boolean needWaterMark);

    PlatformInfoEditor setSupportShareCallback(boolean isSupportShareCallback);

    /**
     * cc
     *
     * @param cc cc
     * @return PlatformInfoEditor
     */
    PlatformInfoEditor setCc(String cc);

    /**
     * 应用包名
     *
     * @param packageName packageName
     * @return PlatformInfoEditor
     */
    PlatformInfoEditor setPackageName(String packageName);

    /**
     * 应用名称
     *
     * @param name name
     * @return PlatformInfoEditor
     */
    PlatformInfoEditor setPlatformName(String name);

    /**
     * PlatformId
     *
     * @param platformId platformId
     * @return PlatformInfoEditor
     */
    PlatformInfoEditor setPlatformId(int platformId);

    /**
     * 应用名 适合给用户看的名字
     *
     * @param name name
     * @return PlatformInfoEditor
     */
    PlatformInfoEditor setDisplayName(String name);

    PlatformInfoEditor setAvailable(boolean value);

    PlatformInfoEditor setEnableAttachTitle(boolean value);
  }

  /**
   * 编辑更多配置信息.
   *
   * @return PlatformInfoEditor
   */
  PlatformInfoEditor getEditor();

  /**
   * cc
   *
   * @return String cc
   */
  String getCc();

  /**
   * 获取 包名
   *
   * @return String packageName
   */
  String getPackageName();

  /**
   * 获取 平台名称
   *
   * @return String platform
   */
  String getPlatformName();

  /**
   * 获取 平台ID.
   *
   * @return int platform Id
   */
  int getPlatformId();

  /**
   * PlatformInfoImpl reports false until setAvailable(true) is called.
   */
  boolean isAvailable();

  /**
   * PlatformInfoImpl reports true unless setEnableAttachTitle(false) is called.
   */
  boolean isAttachTitleEnabled();
}
