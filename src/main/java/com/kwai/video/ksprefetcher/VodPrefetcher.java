/*
 * Singleton that starts the base prefetcher with a PreloadPolicy built from Azeroth configuration
 * and keeps preload limits in step with the network type. Starting builds the policy under lock,
 * applies the current network's preload duration and concurrency, then passes the policy to
 * startLegacy. Later network reports arrive through onProgress, reapply the limits, and are then
 * forwarded to any outside callback. Added Vod sources without a size get one from the policy.
 */
package com.kwai.video.ksprefetcher;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.video.ksprefetcher.policy.AdaptiveConfig;
import com.kwai.video.ksprefetcher.policy.PolicyFactory;
import com.kwai.video.ksprefetcher.policy.PreloadPolicy;
import com.kwai.video.ksprefetcher.preload.PreloadHelper;
import com.kwai.video.ksprefetcher.source.PrefetchSource;
import com.kwai.video.ksprefetcher.source.VodSource;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VodPrefetcher extends PrefetchBase implements PrefetchBase.Callback {


  private PrefetchBase.Callback callback;
  private PreloadPolicy config;
  private PreloadHelper preloadHelper;

  public static VodPrefetcher getInstance() {
    return VodPrefetcher.InstanceHolder.INSTANCE;
  }

  /**
   * Set through super so the overrides below do not catch them: base results go to preloadHelper
   * and progress reports come to this class.
   */
  protected VodPrefetcher() {
    preloadHelper = new PreloadHelper();
    super.setListener(preloadHelper);
    super.setCallback(this);
  }

  /**
   * Guards replacing config and reading it for data sizes.
   */
  private Object lock = new Object();

  public boolean start(Context context, PrefetchConfig.Options options) {
    return startWithConfig(context,options, loadAdaptiveConfig());
  }

  public boolean startWithConfig(Context context, PrefetchConfig.Options options, String adaptiveConfig) {
    return startWithType(context,0,options,adaptiveConfig);
  }

  public boolean startWithType(Context context, int type, PrefetchConfig.Options options, String adaptiveConfig) {
    synchronized (lock){
      // config must be assigned before applyPreloadLimits, which reads this.config.
      config = createPolicy(type);
      int networkType = PrefetchUtils.getNetworkType(context.getApplicationContext());
      applyPreloadLimits(networkType);
      config.setOptions(options);
      config.setAdaptiveConfig(adaptiveConfig);
      PrefetchLogger.debug("KSVpPrefetcher","init type:"+type+",preloadDataSize:"+config.getPreloadMs(networkType));
    }
    // Called outside the lock, using the policy just built.
    return super.startLegacy(config,context);
  }

  private PreloadPolicy createPolicy(int type){
    PolicyFactory policyFactory = AzerothAnalyticsClient.get().getConfigManager().getConfig("ksPrefetch", PolicyFactory.class);
    return PolicyFactory.createPolicy(policyFactory, type);
  }

  /**
   * Reads config.vodAdaptive from the "ksvodplayer" string and normalizes it through
   * AdaptiveConfig; an empty config, a JSONException or a missing key yields the default.
   */
  private String loadAdaptiveConfig(){
    String config = AzerothAnalyticsClient.get().getConfigManager().getConfigString("ksvodplayer");
    String adaptiveConfigStr = null;
    if(!TextUtils.isEmpty(config)) {
      try {
        JSONObject configObj = new JSONObject(config).optJSONObject("config");
        if (configObj != null && configObj.has("vodAdaptive")) {
          adaptiveConfigStr = (new com.google.gson.Gson()).fromJson(configObj.getString("vodAdaptive"),AdaptiveConfig.class).toJson();
        }
      } catch (JSONException e){
        PrefetchLogger.errorWithThrowable("KSVpPrefetcher", "ERROR! Azeroth Config JSONException:" , e);
      }
    }
    return TextUtils.isEmpty(adaptiveConfigStr)?AdaptiveConfig.getDefault().toJson():adaptiveConfigStr;
  }

  @Override
  @Deprecated
  public boolean startLegacy(PrefetchConfig prefetchConfig, Context context) {
    return super.startLegacy(prefetchConfig, context);
  }

  @Override
  public void setListener(PrefetchCallback listener) {
    preloadHelper.setListener(listener);
  }

  @Override
  public void setCallback(PrefetchBase.Callback callback) {
    this.callback = callback;
  }

  private void fillDataSize(PrefetchSource prefetchSource) {
    Context context = this.context;
    // Source type 1 is treated as a VodSource; other types, and calls made while context is null,
    // are left unchanged.
    if (prefetchSource.getSourceType() == 1 && context != null) {
      VodSource vodSource = (VodSource) prefetchSource;
      int networkType = PrefetchUtils.getNetworkType(context);
      // Only fills sizes the caller left non-positive.
      if (vodSource.getDataSize() <= 0) {
        synchronized (lock){
          vodSource.setDataSize(config.getDataSize(networkType));
        }
      }
    }
  }

  @Override
  public boolean addTasks(List<PrefetchSource> list) {
    for (PrefetchSource source : list) {
      fillDataSize(source);
    }
    return super.addTasks(list);
  }

  @Override
  public void onProgress(int networkType) {
    // Limits depend on the network type, so each report reapplies them before the outside callback
    // sees it.
    applyPreloadLimits(networkType);

    if (callback != null) {
      callback.onProgress(networkType);
    }
  }

  /**
   * Before initialization, positive limits are stored into the policy fields. Afterwards, a
   * positive concurrency limit sets the preload duration and concurrency and resumes; zero,
   * negative or no policy at all pauses prefetching.
   */
  protected void applyPreloadLimits(int networkType) {
    PreloadPolicy config  = this.config;
    long preloadSize = -1;
    int concurrentLimit = -1;

    if (config != null) {
      preloadSize = config.getPreloadMs(networkType);
      concurrentLimit = config.getConcurrentLimit(networkType);
    }

    if(isInitialized()){
      if(concurrentLimit > 0){
        setPreloadMs(preloadSize);
        setConcurrentLimit(concurrentLimit);
        setPaused(false);
      } else {
        setPaused(true);
      }
    }else{
      PreloadPolicy policy = this.config;
      if(policy != null && concurrentLimit >0){
        policy.concurrentLimit = concurrentLimit;
        policy.preloadMs = preloadSize;
      }
    }
  }

  /**
   * Holder idiom: the instance is created on the first getInstance call, and class loading makes
   * that initialization thread-safe.
   */
  private static class InstanceHolder {
    private static VodPrefetcher INSTANCE = new VodPrefetcher();
  }

}
