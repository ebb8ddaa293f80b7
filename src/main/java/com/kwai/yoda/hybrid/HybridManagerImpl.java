/*
 * Checks the server for app-level business config and hybrid package updates, keeps the results in
 * memory and in HybridPrefs, and downloads, reuses or deletes package directories under the app
 * files directory. On creation it loads stored biz versions and configs on background threads.
 * checkAppUpdate sends the stored biz versions and, on a non-degraded reply, replaces the shared
 * app config, persists it and rebuilds the versions. checkHybridUpdate rescans on-disk package
 * sizes, sends the known package versions, then for each returned package removes it, keeps it
 * when its last record still matches disk, or downloads it. Every outcome becomes a record in
 * HybridRecordStore, which persists and reports once no download is outstanding, and listeners are
 * told after each accepted config.
 */
package com.kwai.yoda.hybrid;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.async.BackgroundTasks;
import com.kwai.middleware.azeroth.utils.CharSequenceUtils;
import com.kwai.middleware.azeroth.network.ResponseCallback;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.logger.HybridLoadParams;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridConfigParams;
import com.kwai.yoda.model.HybridPackageInfo;
import com.kwai.yoda.util.JsonUtil;
import com.kwai.yoda.util.LogUtil;
import com.kwai.yoda.util.StringConstants;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

final class HybridManagerImpl extends HybridManager {
  private final String tag = "HybridManagerImpl";

  /**
   * Volatile so the double-checked locking in getOrCreateInstance never hands out a partly
   * constructed instance.
   */
  private static volatile HybridManagerImpl instance;

  /**
   * Notified after each accepted app or hybrid config; null entries are skipped.
   */
  private Set<HybridListener> listeners = new HashSet<>();
  // key : bizId value: bizVersion
  private Map<String, Integer> bizVersions;

  private Context context;

  public static HybridManagerImpl getOrCreateInstance() {
    if (instance == null) {
      synchronized (HybridManagerImpl.class) {
        if (instance == null) {
          instance = new HybridManagerImpl();
        }
      }
    }
    return instance;
  }

  /**
   * Both loads run on background threads, so right after construction bizVersions may still be
   * null and the shared config may be empty.
   */
  private HybridManagerImpl() {
    context = AzerothAnalyticsClient.get().getContext();
    loadBizVersions();
    loadConfigs();
  }

  private void loadConfigs() {
    BackgroundTasks.execute(
        new Runnable() {
          @Override
          public void run() {
            AppConfigParams appConfigParams =
                HybridPrefs.getObject(context, "key_biz_config", AppConfigParams.class);
            // The stored config is applied only when nothing is set or the current one is
            // degraded; holding CONFIG_PARAM_LOCK, the same lock checkAppUpdate takes while
            // setting, keeps a fresher server config from being replaced by this stored copy.
            synchronized (YodaBridge.CONFIG_PARAM_LOCK) {
              if ((getAppConfig() == null || getAppConfig().mDegraded)
                  && appConfigParams != null) {
                HybridManagerImpl.this.setAppConfig(appConfigParams);
                HybridManagerImpl.this.notifyAppConfigListeners(appConfigParams);
              }
            }
            // The stored package map replaces the shared one unconditionally.
            Map<String, HybridPackageInfo> hybridConfigMap2 =
                HybridPrefs.getMap(
                    context, "key_hybrid_config", String.class, HybridPackageInfo.class);
            HybridManagerImpl.this.setHybridConfigMap2(hybridConfigMap2);
          }
        });
  }

  static void deleteFileTree(File root) {
    deleteRecursively(root);
  }

  /**
   * Depth-first: children are deleted before their directory because File.delete removes only
   * empty directories; each deleted path is printed to stdout.
   */
  private static void deleteRecursively(File rootFile) {
    if (rootFile.isFile()) {
      System.out.println(rootFile.getAbsoluteFile());
      rootFile.delete();
    } else {
      for (String path : rootFile.list()) {
        deleteRecursively(new File(rootFile.getAbsoluteFile() + "/" + path));
      }
      System.out.println(rootFile.getAbsoluteFile());
      rootFile.delete();
    }
  }

  private void notifyAppConfigListeners(AppConfigParams appConfigParams) {
    // 通知监听者
    for (HybridListener localHybridListener : listeners) {
      if (localHybridListener != null) {
        localHybridListener.onAppConfigLoaded(appConfigParams);
      }
    }
  }

  private void loadBizVersions() {
    BackgroundTasks.execute(
        new Runnable() {
          @Override
          public void run() {
            // Copies the stored map into a ConcurrentHashMap and assigns it as a whole, so readers
            // see either null or the loaded map.
            bizVersions =
                new ConcurrentHashMap<>(
                    HybridPrefs.getMap(context, "key_biz_version", String.class, Integer.class));
            if (bizVersions == null) {
              bizVersions = new ConcurrentHashMap<>();
            }
          }
        });
  }

  // Builds the "bizList" form field: a JSON array of {bizId, version}
  private Map<String, String> buildBizList() {
    Map<String, String> rawData = new HashMap<>();
    List<BizRequestBodyParams> bizRequestBodyParamsList = new ArrayList<>();
    // Reads the field once: if the background load has not finished, another load is started and
    // this request carries an empty list.
    Map<String, Integer> versions = bizVersions;
    if (versions == null) {
      loadBizVersions();
    } else {
      for (String key : versions.keySet()) {
        Integer version = bizVersions.get(key);
        if (version != null) {
          BizRequestBodyParams bizRequestBodyParams = new BizRequestBodyParams();
          bizRequestBodyParams.mBizId = CharSequenceUtils.emptyIfNull(key);
          bizRequestBodyParams.mVersion = version;
          bizRequestBodyParamsList.add(bizRequestBodyParams);
        }
      }
    }
    rawData.put("bizList", CharSequenceUtils.emptyIfNull(JsonUtil.toJson(bizRequestBodyParamsList)));
    return rawData;
  }

  // Builds the "packageList" form field: a JSON array of {hyId, version}
  private Map<String, String> buildHybridList() {
    Map<String, String> rawData = new HashMap<>();
    List<HybridRequestBodyParams> hybridRequestBodyParamsList = new ArrayList<>();
    // Any exception while reading the shared package map is printed and the entries collected so
    // far are still sent.
    try {
      for (String key : getHybridConfigMap2().keySet()) {
        HybridPackageInfo info = getHybridConfigMap2().get(key);
        if (info != null) {
          HybridRequestBodyParams hybridRequestBodyParams = new HybridRequestBodyParams();
          hybridRequestBodyParams.mHyId = CharSequenceUtils.emptyIfNull(key);
          hybridRequestBodyParams.mVersion = info.mVersion;
          hybridRequestBodyParamsList.add(hybridRequestBodyParams);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    rawData.put("packageList", CharSequenceUtils.emptyIfNull(JsonUtil.toJson(hybridRequestBodyParamsList)));
    return rawData;
  }

  @Override
  public void checkAppUpdate(String appVersion) {
    // The biz list goes with an empty form-encoded body; HTTPS is used except in debug mode.
    AzerothAnalyticsClient.get()
        .newApiRequesterBuilder("yoda")
        .setAppVersion(appVersion)
        .setUseHttps(!AzerothAnalyticsClient.get().getInitParams().isDebugMode())
        .build()
        .post("/rest/zt/appsupport/hybrid/biz/checkupdate", null, buildBizList(),
            RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), StringConstants.EMPTY),
            AppConfigParams.class,
            new ResponseCallback<AppConfigParams>() {
              @Override
              public void onSuccess(AppConfigParams response) {
                LogUtil.d(tag, JsonUtil.toJson(response));
                // A degraded reply is dropped entirely: the current config, biz versions and
                // listeners stay untouched.
                if (!response.mDegraded) {
                  synchronized (YodaBridge.CONFIG_PARAM_LOCK) {
                    HybridManagerImpl.this.setAppConfig(response);
                  }
                  // Runs after the config is set because syncAppConfig reads it back through
                  // getAppConfig when its task runs.
                  syncAppConfig();
                  // The reply's domain switches turn offline packages and WebView preloading on or
                  // off globally.
                  if (response.mDomainInfo != null) {
                    Yoda.get().getConfig().setOfflinePackageEnable(response.mDomainInfo.enableOfflinePackage);
                    Yoda.get().getConfig().setPreloadWebViewEnable(response.mDomainInfo.enablePreloadWebView);
                  }
                  // 通知监听者
                  for (HybridListener localHybridListener : listeners) {
                    if (localHybridListener != null) {
                      localHybridListener.onAppConfigLoaded(response);
                    }
                  }
                }
              }

              @Override
              public void onFailure(Throwable exception) {
                LogUtil.d(
                    tag,
                    exception != null && !CharSequenceUtils.isEmpty(exception.getMessage())
                        ? exception.getMessage()
                        : StringConstants.EMPTY);
              }
            });
  }

  private void syncAppConfig() {
    // 更新版本
    BackgroundTasks.execute(
        new Runnable() {
          @Override
          public void run() {
            // Reads the config current when the task runs, not the one that triggered it; e.g. a
            // biz list [{a,3},{b,5}] becomes versions {a=3,b=5}, which the next buildBizList
            // sends.
            AppConfigParams appConfigParams = getInstance().getAppConfig();
            if (appConfigParams != null && appConfigParams.mBizInfoList != null) {
              ConcurrentHashMap<String, Integer> newMap = new ConcurrentHashMap<>();
              for (AppConfigParams.BizInfo bizInfo : appConfigParams.mBizInfoList) {
                if (bizInfo != null) {
                  newMap.put(bizInfo.mBizId, bizInfo.mVersion);
                }
              }
              bizVersions = newMap;
              HybridPrefs.putMap(context, "key_biz_version", bizVersions);
            } else {
              // Without a biz list the in-memory versions become empty while the stored versions
              // are left as they were; the config itself is still written below.
              bizVersions = new ConcurrentHashMap<>();
            }
            HybridPrefs.putJson(context, "key_biz_config", appConfigParams);
          }
        });
  }

  @Override
  public void checkHybridUpdate(String appVersion) {
    // Rescanning first lets isRecordValid in updateHybrid compare records against the sizes
    // currently on disk.
    HybridRecordStore.getInstance().scanDirSizes();
    AzerothAnalyticsClient.get()
        .newApiRequesterBuilder("yoda")
        .setAppVersion(appVersion)
        .setUseHttps(!AzerothAnalyticsClient.get().getInitParams().isDebugMode())
        .build()
        .post("/rest/zt/appsupport/hybrid/pkg/checkupdate", null, buildHybridList(),
            RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), StringConstants.EMPTY),
            HybridConfigParams.class,
            new ResponseCallback<HybridConfigParams>() {
              @Override
              public void onSuccess(HybridConfigParams response) {
                handleHybridConfig(response);
              }

              @Override
              public void onFailure(Throwable exception) {
                LogUtil.d(tag, exception.getMessage());
              }
            });
  }

  private void handleHybridConfig(HybridConfigParams response) {
    LogUtil.d(tag, JsonUtil.toJson(response));
    // Only result code 1 with a package list is acted on; anything else leaves the map, files and
    // listeners untouched.
    if (response != null && response.mResultCode == 1 && response.mPackageInfoList != null) {
      for (HybridPackageInfo info : response.mPackageInfoList) {
        // Ids that resolve outside the files directory are skipped before any path is built from
        // them.
        if (info == null || !isInsideFilesDir(info.mHyId)) {
          continue;
        }
        // Stored before acting so an update keeps the new info; removeHybrid then takes the entry
        // back out.
        getHybridConfigMap2().put(info.mHyId, info);
        // An empty package URL means the package is withdrawn.
        if (CharSequenceUtils.isEmpty(info.mPackageUrl)) {
          removeHybrid(info.mHyId);
        } else {
          updateHybrid(info);
        }
      }

      // Reports only if no download started above is still pending; otherwise the download
      // callback reports later.
      HybridRecordStore.getInstance().persistAndReport();

      // Saving the map runs on a background thread, after the removals above have already taken
      // their entries out.
      BackgroundTasks.execute(() -> saveHybridConfigs());

      // 通知监听者
      for (HybridListener localHybridListener : listeners) {
        if (localHybridListener != null) {
          localHybridListener.onHybridConfigLoaded(response);
        }
      }
    }
  }

  private void saveHybridConfigs() {
    HybridPrefs.putMap(context, "key_hybrid_config", getHybridConfigMap2());
  }

  /**
   * Resolves both paths canonically so '..' and symlinks are followed: 'pkg' gives base/pkg and
   * passes, '../x' lands outside and fails, and '.' resolves to base itself, which lacks the
   * trailing separator and also fails.
   */
  private boolean isInsideFilesDir(String hyId) {
    if (CharSequenceUtils.isEmpty(hyId)) {
      return false;
    }
    try {
      File base = context.getFilesDir().getCanonicalFile();
      File target = new File(base, hyId).getCanonicalFile();
      return target.getPath().startsWith(base.getPath() + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  private void removeHybrid(String hyId) {
    // Size comes from the last scan and is read before the directory deletion is queued, so the
    // REMOVE record carries the removed package's size.
    long dirSize = HybridRecordStore.getInstance().getDirSize(hyId);
    deleteHybridDir(getHybridFilePath(hyId));
    getHybridConfigMap2().remove(hyId);
    HybridLoadParams.HybridRecord hybridRecord = new HybridLoadParams.HybridRecord();
    hybridRecord.mResultType = ResultType.REMOVE;
    hybridRecord.mHyId = hyId;
    hybridRecord.mSize = dirSize;
    HybridRecordStore.getInstance().putRecord(hybridRecord);
  }

  private void updateHybrid(HybridPackageInfo info) {
    String hybridFilePath = getHybridFilePath(info.mHyId);

    // Package type 1 always forces a fresh download: the old directory and record are dropped
    // without checking validity.
    if (info.mPackageType == 1) {
      deleteHybridDir(hybridFilePath);
      HybridRecordStore.getInstance().removeRecord(info.mHyId);
    } else {
      // Other types skip the download when the last record was a success or no-change and its size
      // still matches the scanned directory.
      if (HybridRecordStore.getInstance().isRecordValid(info.mHyId)) {
        HybridLoadParams.HybridRecord hybridRecord = new HybridLoadParams.HybridRecord();
        hybridRecord.mResultType = ResultType.NO_CHANGE;
        hybridRecord.mHyId = info.mHyId;
        hybridRecord.mSize = HybridRecordStore.getInstance().getDirSize(info.mHyId);
        hybridRecord.mUrl = CharSequenceUtils.emptyIfNull(info.mPackageUrl);

        HybridRecordStore.getInstance().putRecord(hybridRecord);
        return;
      }
    }

    // Load types 1 and 2 download, 2 with force set; any other type leaves the package with no
    // download and no record.
    if (info.mLoadType == 1 || info.mLoadType == 2) {

      // Marks the id pending so persistAndReport waits for this download's record.
      HybridRecordStore.getInstance().markLoading(info.mHyId);
      downloadHybrid(
          info.mHyId,
          info.mPackageUrl,
          info.mLoadType == 2,
          info.mChecksum,
          hybridFilePath,
          new LoadCallback() {
            @Override
            public void onSuccess(long length) {
              super.onSuccess(length);
              // The inner callback in downloadHybrid has already stored the record, so this report
              // can include it.
              HybridRecordStore.getInstance().persistAndReport();
            }

            @Override
            public void onFailure(ResultType resultType, String error) {
              super.onFailure(resultType, error);
              HybridRecordStore.getInstance().persistAndReport();
            }
          });
    }
  }

  /**
   * Wraps the caller's callback, which may be null, so each outcome is first stored in
   * HybridRecordStore and only then forwarded.
   */
  @Override
  public void downloadHybrid(String hyId, String url, boolean force, String checksum, String dirPath, LoadCallback localLoadCallback) {
    File dirFile = new File(dirPath);
    HybridDownloader.download(
        hyId,
        url,
        force,
        checksum,
        dirFile,
        new LoadCallback() {
          @Override
          public void onSuccess(long length) {
            super.onSuccess(length);
            LogUtil.d(tag, "onFinish");
            HybridLoadParams.HybridRecord record = new HybridLoadParams.HybridRecord();
            record.mResultType = ResultType.SUCCESS;
            record.mHyId = hyId;
            record.mSize = length;
            record.mUrl = CharSequenceUtils.emptyIfNull(url);
            // The length is also stored as the directory size, so a later isRecordValid compares
            // the record against this value until the next scan replaces it.
            HybridRecordStore.getInstance().putDirSize(record.mHyId, length);
            HybridRecordStore.getInstance().putRecord(record);
            LoadCallback callback = localLoadCallback;
            if (callback != null) {
              callback.onSuccess(length);
            }
          }

          @Override
          public void onFailure(ResultType resultType, String error) {
            super.onFailure(resultType, error);
            LogUtil.d(tag, "onFailure : " + error);
            // Failure records carry no size and leave the stored directory size unchanged.
            HybridLoadParams.HybridRecord record = new HybridLoadParams.HybridRecord();
            record.mResultType = resultType;
            record.mHyId = hyId;
            record.mUrl = CharSequenceUtils.emptyIfNull(url);
            record.mErrorMessage = CharSequenceUtils.emptyIfNull(error);
            HybridRecordStore.getInstance().putRecord(record);
            LoadCallback callback = localLoadCallback;
            if (callback != null) {
              callback.onFailure(resultType, error);
            }
          }
        });
  }

  /**
   * Deletion runs on a background thread; callers continue before the files are gone.
   */
  private void deleteHybridDir(String filePath) {
    BackgroundTasks.execute(
        new Runnable() {
          @Override
          public void run() {
            File file = new File(filePath);
            if (file.exists()) {
              deleteFileTree(file);
            }
          }
        });
  }

  /**
   * SerializedName sets the JSON keys bizId and version used in the bizList entries.
   */
  class BizRequestBodyParams implements Serializable {
    private static final long serialVersionUID = 8456175766202882744L;

    @SerializedName(value = "bizId")
    String mBizId = StringConstants.EMPTY;

    @SerializedName(value = "version")
    int mVersion;
  }

  class HybridRequestBodyParams implements Serializable {
    private static final long serialVersionUID = 8456175766202882744L;

    @SerializedName(value = "hyId")
    String mHyId = StringConstants.EMPTY;

    @SerializedName(value = "version")
    int mVersion;
  }
}
