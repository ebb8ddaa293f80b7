/*
 * Holds the app and device description handed to the link layer, overriding ClientAppInfo's
 * getters and setters with local fields that start as "N/A" or 0. Instances come from the Builder,
 * from the public no-argument constructor, or from CREATOR rebuilding one out of a Parcel.
 * writeToParcel and readFromParcel must keep the same field order. The app id is also persisted to
 * preferences through the application obtained from KwaiSignalManager, so getAppId can recover a
 * positive id stored earlier even when the parent holds none. Locale and device name are read
 * through suppliers each time they are asked for.
 */
package com.kwai.chat.sdk.signal;

import android.os.Parcel;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.data.ClientAppInfo;
import com.kwai.chat.sdk.utils.PreferenceUtils;
import com.kwai.chat.sdk.utils.Supplier;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class IMClientAppInfo extends ClientAppInfo {
  /**
   * Placeholder for string fields that were never set; build() checks deviceId only for null or
   * empty, so this default passes that check.
   */
  private static final String UNKNOWN = "N/A";
  /**
   * Preference key under which setAppId stores the last positive app id and getAppId reads it
   * back.
   */
  private static final String APPID_SP_KEY = "KEY_APP_ID";
  private String mLinkLogFileDir = UNKNOWN;
  private String sid = UNKNOWN;
  private int appVersionCode = 0;
  private String appName = UNKNOWN;
  private String appVersionName = UNKNOWN;
  private String appReleaseChannel = UNKNOWN;
  private String appPackageName = UNKNOWN;
  private String deviceId = UNKNOWN;
  private String softDid = UNKNOWN;
  private String kwaiDid = UNKNOWN;
  private String locale = UNKNOWN;
  /**
   * Replaced wholesale by setExtensionInfoMap, the Builder or readFromParcel, so it can end up
   * null, which toString handles.
   */
  private Map<String, String> extensionInfoMap = new HashMap<String, String>();
  /**
   * The default lambda reads this object's locale field on each call, so setLocale(String) on an
   * instance made with the no-argument constructor changes what getLocale returns.
   */
  private Callable<String> localeSupplier = () -> locale;
  /**
   * Null unless set, in which case getDeviceName returns an empty string.
   */
  private Supplier<String> mDeviceNameSupplier;
  private boolean mEnableCrashTracing;
  /** IM 环境 */
  private int mEnv = 0;

  /**
   * Like mEnableCrashTracing and mEnv, this flag is not part of the parcel layout, so an instance
   * rebuilt by CREATOR holds its default.
   */
  private boolean mEnableLinkLog;

  /**
   * Leaves every field at its default, including the "N/A" log directory; CREATOR relies on this
   * before readFromParcel overwrites the parcelled fields.
   */
  public IMClientAppInfo() {}

  /** Rebuilds the info on the link service's side, through readFromParcel. */
  public static final Creator<IMClientAppInfo> CREATOR = new Creator<IMClientAppInfo>() {
    @Override
    public IMClientAppInfo createFromParcel(Parcel source) {
      IMClientAppInfo info = new IMClientAppInfo();
      info.readFromParcel(source);
      return info;
    }

    @Override
    public IMClientAppInfo[] newArray(int size) {
      return new IMClientAppInfo[size];
    }
  };

  /**
   * The builder's mLinkLogFileDir defaults to null rather than "N/A", so a built instance has a
   * null directory unless it is set. LogConfigManager then skips registering it. The sid is
   * copied from the builder.
   */
  private IMClientAppInfo(Builder builder) {
    mLinkLogFileDir = builder.mLinkLogFileDir;
    sid = builder.sid;
    appVersionCode = builder.appVersionCode;
    appVersionName = builder.appVersionName;
    appReleaseChannel = builder.appReleaseChannel;
    appName = builder.appName;
    appPackageName = builder.appPackageName;
    deviceId = builder.deviceId;
    softDid = builder.softDid;
    kwaiDid = builder.kwaiDid;
    locale = builder.locale;
    // A supplier copied from a Builder whose setLocale(Callable) was never called is the Builder's
    // own lambda, which reads the Builder's locale field. Later setLocale(String) calls on this
    // instance then only change the fallback used when the supplier throws.
    localeSupplier = builder.localeSupplier;
    // The map is shared by reference with the Builder, so changes made through either one are
    // visible in both.
    extensionInfoMap = builder.extensionInfoMap;
    mEnableCrashTracing = builder.mEnableCrashTracing;
    mEnableLinkLog = builder.mEnableLinkLog;
    mDeviceNameSupplier = builder.deviceNameSupplier;
    mEnv = builder.env;
  }

  public String getLinkLogFileDir() {
    return mLinkLogFileDir;
  }

  @Override
  public int getAppVersionCode() {
    return appVersionCode;
  }

  @Override
  public String getAppName() {
    return appName;
  }

  @Override
  public String getAppVersionName() {
    return appVersionName;
  }

  @Override
  public String getAppReleaseChannel() {
    return appReleaseChannel;
  }

  @Override
  public String getAppPackageName() {
    return appPackageName;
  }

  @Override
  public String getDeviceId() {
    return deviceId;
  }

  @Override
  public String getSoftDid() {
    return softDid;
  }

  @Override
  public String getKwaiDid() {
    return kwaiDid;
  }

  /**
   * Calls the supplier on every read. If it throws, the error is logged and the stored locale
   * field is returned instead.
   */
  @Override
  public String getLocale() {
    try {
      return localeSupplier.call();
    } catch (Exception e) {
      MyLog.e(e);
      return locale;
    }
  }

  @Override
  public Map<String, String> getExtensionInfoMap() {
    return extensionInfoMap;
  }

  public boolean isEnableCrashTracing() {
    return mEnableCrashTracing;
  }

  public boolean isEnableLinkLog() {
    return mEnableLinkLog;
  }

  public void setLinkLogFileDir(String mLinkLogFileDir) {
    this.mLinkLogFileDir = mLinkLogFileDir;
  }

  @Override
  public void setAppVersionCode(int appVersionCode) {
    this.appVersionCode = appVersionCode;
  }

  @Override
  public void setAppName(String appName) {
    this.appName = appName;
  }

  @Override
  public void setAppVersionName(String appVersionName) {
    this.appVersionName = appVersionName;
  }

  @Override
  public void setAppReleaseChannel(String appReleaseChannel) {
    this.appReleaseChannel = appReleaseChannel;
  }

  @Override
  public void setAppPackageName(String appPackageName) {
    this.appPackageName = appPackageName;
  }

  @Override
  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  @Override
  public void setSoftDid(String softDid) {
    this.softDid = softDid;
  }

  @Override
  public void setKwaiDid(String kwaiDid) {
    this.kwaiDid = kwaiDid;
  }

  @Override
  public void setLocale(String locale) {
    this.locale = locale;
  }

  public String getSid() {
    return sid;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  @Override
  public String getDeviceName() {
    return (mDeviceNameSupplier != null) ? mDeviceNameSupplier.get() : "";
  }

  public void setDeviceNameSupplier(Supplier<String> deviceNameSupplier) {
    this.mDeviceNameSupplier = deviceNameSupplier;
  }

  /**
   * Stores the caller's map itself, so later changes by the caller show up in getExtensionInfoMap
   * and in the next parcel.
   */
  public void setExtensionInfoMap(Map<String, String> extensionInfoMap) {
    this.extensionInfoMap = extensionInfoMap;
  }

  public int getEnv() {
    return mEnv;
  }

  public void setEnv(int env) {
    mEnv = env;
  }

  /**
   * A parent id of 0 or less falls back to the stored preference, with that same id as the
   * default. For example, parent 0 with 1234 stored returns 1234, and with nothing stored it
   * returns 0. Any exception while reading is logged and answered with 0.
   */
  @Override
  public int getAppId() {
    int id = super.getAppId();
    if (id <= 0) {
      try {
        return PreferenceUtils.getInt(KwaiSignalManager.getInstance().getApplication(), APPID_SP_KEY, id);
      } catch (Exception e) {
        MyLog.e(e);
        return 0;
      }
    } else {
      return id;
    }
  }

  /**
   * Ids of 0 or less are ignored, so neither the parent nor the preference is overwritten. A
   * positive id is set on the parent first and then persisted, and a failed write is only logged,
   * leaving the in-memory id in place.
   */
  @Override
  public void setAppId(int appId) {
    if (appId <= 0) {
      return;
    }
    super.setAppId(appId);
    try {
      PreferenceUtils.putInt(KwaiSignalManager.getInstance().getApplication(), APPID_SP_KEY, appId);
    } catch (Exception e) {
      MyLog.e(e);
    }
  }

  /**
   * This order is the wire layout: readFromParcel reads the same thirteen values in the same
   * sequence, so a field must be added to both together. The app id written is the effective one,
   * possibly taken from preferences, and the locale is the supplier's current value.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getLinkLogFileDir());
    dest.writeInt(getAppId());
    dest.writeString(getSid());
    dest.writeInt(getAppVersionCode());
    dest.writeString(getAppVersionName());
    dest.writeString(getAppReleaseChannel());
    dest.writeString(getAppName());
    dest.writeString(getAppPackageName());
    dest.writeString(getDeviceId());
    dest.writeString(getSoftDid());
    dest.writeString(getKwaiDid());
    dest.writeString(getLocale());
    dest.writeMap(getExtensionInfoMap());
  }

  @Override
  public void readFromParcel(Parcel in) {
    setLinkLogFileDir(in.readString());
    // A parcelled id of 0 or less is dropped by setAppId, so the rebuilt object falls back to the
    // stored preference in getAppId.
    setAppId(in.readInt());
    setSid(in.readString());
    setAppVersionCode(in.readInt());
    setAppVersionName(in.readString());
    setAppReleaseChannel(in.readString());
    setAppName(in.readString());
    setAppPackageName(in.readString());
    setDeviceId(in.readString());
    setSoftDid(in.readString());
    setKwaiDid(in.readString());
    setLocale(in.readString());
    // Assigns the field directly rather than through setExtensionInfoMap, resolving values with
    // ClientAppInfo's class loader.
    extensionInfoMap = in.readHashMap(ClientAppInfo.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Joins eleven fields with ";" in the parcel order, without the app id, and ends with the map's
   * text or a marker when the map is null. It prints the locale field, not the supplier's value.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(mLinkLogFileDir)
        .append(";")
        .append(sid)
        .append(";")
        .append(appVersionCode)
        .append(";")
        .append(appVersionName)
        .append(";")
        .append(appReleaseChannel)
        .append(";")
        .append(appName)
        .append(";")
        .append(appPackageName)
        .append(";")
        .append(deviceId)
        .append(";")
        .append(softDid)
        .append(";")
        .append(kwaiDid)
        .append(";")
        .append(locale)
        .append(";")
        .append(
            (extensionInfoMap != null) ? extensionInfoMap.toString() : " extensionInfoMap is null");
    return sb.toString();
  }

  /**
   * Collects values through chainable setters and passes itself to the private constructor in
   * build(). The built object keeps this Builder's extension map and locale supplier, so two
   * builds from one Builder share them.
   */
  public static class Builder {
    private String mLinkLogFileDir;
    private String sid = UNKNOWN;
    private int appVersionCode = 0;
    private String appName = UNKNOWN;
    private String appVersionName = UNKNOWN;
    private String appReleaseChannel = UNKNOWN;
    private String appPackageName = UNKNOWN;
    private String deviceId = UNKNOWN;
    private String softDid = UNKNOWN;
    private String kwaiDid = UNKNOWN;
    private String locale = UNKNOWN;
    private Map<String, String> extensionInfoMap = new HashMap<String, String>();
    /**
     * Reads this Builder's locale field when called, so the deprecated setLocale(String) takes
     * effect as long as setLocale(Callable) is never called.
     */
    private Callable<String> localeSupplier = () -> locale;
    private Supplier<String> deviceNameSupplier;
    private boolean mEnableCrashTracing;
    private boolean mEnableLinkLog;
    private int env;

    public Builder() {}

    public Builder setLinkLogFileDir(String mLinkLogFileDir) {
      this.mLinkLogFileDir = mLinkLogFileDir;
      return this;
    }

    public Builder setSid(String sid) {
      this.sid = sid;
      return this;
    }

    public Builder setAppVersionCode(int appVersionCode) {
      this.appVersionCode = appVersionCode;
      return this;
    }

    public Builder setAppName(String appName) {
      this.appName = appName;
      return this;
    }

    public Builder setAppVersionName(String appVersionName) {
      this.appVersionName = appVersionName;
      return this;
    }

    public Builder setAppReleaseChannel(String appReleaseChannel) {
      this.appReleaseChannel = appReleaseChannel;
      return this;
    }

    public Builder setAppPackageName(String appPackageName) {
      this.appPackageName = appPackageName;
      return this;
    }

    public Builder setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public Builder setSoftDid(String softDid) {
      this.softDid = softDid;
      return this;
    }

    public Builder setKwaiDid(String kwaiDid) {
      this.kwaiDid = kwaiDid;
      return this;
    }

    /** @deprecated 使用 {@link #setLocale(Callable)} 代替 */
    @Deprecated
    public Builder setLocale(String locale) {
      // Stores only the fallback text; a supplier set through setLocale(Callable) takes precedence
      // in getLocale, whichever setter is called first.
      this.locale = locale;
      return this;
    }

    public Builder setEnableCrashTracing(boolean enableCrashTracing) {
      this.mEnableCrashTracing = enableCrashTracing;
      return this;
    }

    public Builder setEnableLinkLog(boolean enableLinkLog) {
      this.mEnableLinkLog = enableLinkLog;
      return this;
    }

    public Builder setExtensionInfoMap(Map<String, String> extensionInfoMap) {
      this.extensionInfoMap = extensionInfoMap;
      return this;
    }

    public Builder setLocale(Callable<String> locale) {
      // A null supplier makes getLocale throw NullPointerException inside its try block, where it
      // is caught, logged and answered with the stored locale.
      this.localeSupplier = locale;
      return this;
    }

    public Builder setDeviceNameSupplier(Supplier<String> deviceNameSupplier) {
      this.deviceNameSupplier = deviceNameSupplier;
      return this;
    }

    public Builder setEnv(int env) {
      this.env = env;
      return this;
    }

    /**
     * Only logs when deviceId is null or empty and still returns an instance. The "N/A" default
     * passes the check, so the log appears only when a caller set an empty or null id.
     */
    public IMClientAppInfo build() {
      if (TextUtils.isEmpty(deviceId)) {
        MyLog.e("IMClientAppInfo: deviceId not init.");
      }
      return new IMClientAppInfo(this);
    }
  }
}
