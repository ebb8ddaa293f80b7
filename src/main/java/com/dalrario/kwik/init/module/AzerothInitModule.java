/*
 * Sets up the camera kit and the Azeroth analytics client at app create and routes the camera
 * kit's logging to Android Log. AzerothInitParams supplies three things: identity and environment
 * values from KwikInitCommonParams, the SDK config taken from CameraKit, and a network config from
 * createNetworkConfig. The common-param getters read AppConfig, Me and ConfigFlags at call time
 * rather than storing values. The network config adds per-request query parameters, and in the
 * test environment it turns off HTTPS and pins a single host.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;
import android.util.Log;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Me;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.configs.BaseCommonParams;
import com.kwai.middleware.azeroth.configs.CommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.configs.SdkConfig;
import com.kwai.middleware.azeroth.network.NetworkConfig;
import com.kwai.middleware.azeroth.network.NetworkParams;
import com.kwai.middleware.azeroth.network.ParamsProvider;
import com.kwai.middleware.azeroth.utils.ListUtils;
import com.kwai.video.clipkit.hardwarecfg.HardwareParams;
import com.kwai.video.kscamerakit.CameraKit;
import com.kwai.video.kscamerakit.log.LogDelegate;
import com.kwai.video.kscamerakit.log.Logger;

import java.util.List;
import java.util.Map;

public final class AzerothInitModule extends InitModule {

  @Override
  public void onAppCreate(Application application) {
    super.onAppCreate(application);
    // CameraKit is initialized before the analytics client receives params whose getSdkConfig
    // reads from CameraKit; prepare() runs after the analytics init.
    CameraKit.getInstance().init(application);
    AzerothAnalyticsClient.getInstance().init(new AzerothInitParams());
    CameraKit.getInstance().prepare();
    // The camera kit's logger goes through this static delegate; error passes only tag and text on
    // to Log.e.
    Logger.setDelegate(new LogDelegate() {
      @Override
      public void verbose(String tag, String text) {
        Log.v(tag, text);
      }

      @Override
      public void info(String tag, String text) {
        Log.i(tag, text);
      }

      @Override
      public void error(String tag, String text, Throwable throwable) {
        Log.e(tag, text);
      }
    });
  }

  private static class AzerothInitParams implements InitParams {

    @Override
    public CommonParams getCommonParams() {
      // Builds a new params object on each call; its getters read current values, so repeated
      // calls agree with each other.
      return new KwikInitCommonParams();
    }

    @Override
    public SdkConfig getSdkConfig() {
      return CameraKit.getInstance().getSdkConfig();
    }

    @Override
    public NetworkConfig getNetworkConfig() {
      return createNetworkConfig();
    }
  }

  /**
   * Public and static, so it can be built without an AzerothInitModule instance. getExtraId always
   * returns null, while the user id and tokens come from Me and follow the login state.
   */
  public static class KwikInitCommonParams extends BaseCommonParams {

    @Override
    public Application getApplication() {
      return Activities.getApplication();
    }

    @Override
    public String getProductName() {
      return AppConfig.getAppTag();
    }

    @Override
    public String getDeviceId() {
      return AppConfig.getDid();
    }

    @Override
    public String getExtraId() {
      return null;
    }

    @Override
    public String getChannel() {
      return AppConfig.getChannel();
    }

    @Override
    public String getUserId() {
      return Me.getInstance().getId();
    }

    @Override
    public String getToken() {
      return Me.getInstance().getToken();
    }

    @Override
    public String getServiceToken() {
      return Me.getInstance().getServiceToken();
    }

    @Override
    public String getTokenSecret() {
      return Me.getInstance().getTokenSecret();
    }

    @Override
    public boolean isDebug() {
      return ConfigFlags.isDebug();
    }

    @Override
    public boolean isTestEnv() {
      return ConfigFlags.isTestEnv();
    }
  }

  /**
   * Builds one NetworkParams whose provider is shared by whichever NetworkConfig is returned.
   */
  private static NetworkConfig createNetworkConfig() {
    final NetworkParams networkConfig = new NetworkParams();
    networkConfig.setParamsProvider(new ParamsProvider() {
      @Override
      public Map<String, String> getBaseParams() {
        return HardwareParams.getParams();
      }

      // Adds entries to the map the client passes in, reading Me on each call, so every request
      // carries the current user id. The two token fields are added only while Me reports a
      // logged-in user, so a logged-out request has neither key.
      @Override
      public void addParams(Map<String, String> queryParams) {
        queryParams.put("ud", Me.getInstance().getId());
        // set language tag
        queryParams.put("appLanguage", ErrorReporterHolder.getReporter().getAppName());
        queryParams.put("country_code", ErrorReporterHolder.getReporter().getSessionId());
        queryParams.put("client_key", AppConfig.getBuildHash());
        if (Me.getInstance().isLoggedIn()) {
          queryParams.put("kwaigo.api_st", Me.getInstance().getServiceToken());
          queryParams.put("kwaigo.api_client_salt", Me.getInstance().getClientSalt());
        }
      }
    });
    // Only the test-environment config overrides isHttpsEnabled and getHosts; the other config
    // overrides just getNetworkParams.
    if (ConfigFlags.isTestEnv()) {
      return new NetworkConfig() {
        @Override
        public NetworkParams getNetworkParams() {
          return networkConfig;
        }

        @Override
        public boolean isHttpsEnabled() {
          return false;
        }

        @Override
        public List<String> getHosts() {
          return ListUtils.toList(new String[] {"staging-server.example"});
        }
      };
    }
    return new NetworkConfig() {
      @Override
      public NetworkParams getNetworkParams() {
        return networkConfig;
      }
    };
  }
}
