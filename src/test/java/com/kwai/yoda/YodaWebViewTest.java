package com.kwai.yoda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.ValueCallback;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.configs.BaseCommonParams;
import com.kwai.middleware.azeroth.configs.CommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.configs.SdkConfig;
import com.kwai.middleware.azeroth.network.NetworkConfig;
import com.kwai.yoda.bridge.YodaJavascriptBridge;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YodaWebViewTest {
  private final List<String> scripts = new ArrayList<>();

  @Test
  public void aPageListensToAnEventItDispatchesThroughTheBridge() {
    Application app = RuntimeEnvironment.getApplication();
    initAzeroth(app);
    YodaWebView webView = new YodaWebView(app) {
      @Override
      public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        scripts.add(script);
      }
    };
    YodaJavascriptBridge bridge =
        (YodaJavascriptBridge) shadowOf(webView).getJavascriptInterface("__yodaBridge__");

    bridge.invoke("event", "addEventListener", "{\"type\":\"login\"}", "cb1");
    bridge.invoke("event", "dispatchEvent", "{\"type\":\"login\",\"data\":{\"uid\":7}}", "cb2");
    bridge.invoke("tool", "noSuchApi", "{}", "cb3");
    ShadowLooper.idleMainLooper();

    assertTrue(scripts.toString(), scripts.contains("typeof __yodaBridgeCallback__ === 'function'"
        + " && __yodaBridgeCallback__('cb1', {\"result\":1})"));
    assertTrue(scripts.toString(), scripts.contains("typeof __yodaEventCallback__ === 'function'"
        + " && __yodaEventCallback__('login', {\"uid\":7})"));
    assertTrue(scripts.toString(), scripts.contains("typeof __yodaBridgeCallback__ === 'function'"
        + " && __yodaBridgeCallback__('cb3', {\"result\":125004,"
        + "\"message\":\"the function is not exist\"})"));
  }

  public static void initAzeroth(Application app) {
    AzerothAnalyticsClient.getInstance().init(new InitParams() {
      @Override
      public CommonParams getCommonParams() {
        return new TestParams(app);
      }

      @Override
      public SdkConfig getSdkConfig() {
        return null;
      }

      @Override
      public NetworkConfig getNetworkConfig() {
        return null;
      }
    });
  }

  private static class TestParams extends BaseCommonParams {
    private final Application app;

    TestParams(Application app) {
      this.app = app;
    }

    @Override public Application getApplication() { return app; }
    @Override public String getProductName() { return "KWIK"; }
    @Override public String getDeviceId() { return "did"; }
    @Override public String getExtraId() { return null; }
    @Override public String getChannel() { return "test"; }
    @Override public String getUserId() { return "1"; }
    @Override public String getToken() { return ""; }
    @Override public String getServiceToken() { return ""; }
    @Override public String getTokenSecret() { return ""; }
    @Override public boolean isDebug() { return false; }
    @Override public boolean isTestEnv() { return true; }
  }
}
