package com.dalrario.kwik.webview.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.webview.KwikWebView;
import com.dalrario.kwik.webview.WebViewActivity;
import com.dalrario.util.AppContext;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The app's pages report to Kanas and draw through the design module; they and the app context
// are set up here as App does; the instrumented package gives
// this class a sandbox of its own, so the started Kanas is not the one KanasTest starts.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.webview")
public class WebViewJsBridgeTest {

  /**
   * A page's calls through the "Kwai" bridge reach the screen: its title replaces the page's own,
   * and its callback is answered with the result as JSON; the title bar's back arrow closes it.
   */
  @Test
  public void pageCallsReachTheScreenAndAreAnswered() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    new DesignInitModule().onAppCreate(app);
    Kanas.get().startWithConfig(app, KanasConfig.builder(app)
        .productName("KWIK")
        .channel("test")
        .agent(new KanasAgent() {
          @Override public String userId() { return "0"; }
          @Override public Location location() { return null; }
          @Override public Map<String, String> abTestConfig() { return Collections.emptyMap(); }
        })
        .hosts(Collections.singletonList("http://localhost:9"))
        .autoAppListStatEvent(false)
        .autoDeviceStatEvent(false)
        .build());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
        .putExtra("intent_params", new WebViewIntentParams("http://127.0.0.1/page"));
    WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent)
        .setup().get();
    KwikWebView webView = (KwikWebView) activity.getWebView();
    WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(webView).getJavascriptInterface("Kwai");

    bridge.setPageTitle("{\"title\":\"Rules\"}");
    bridge.hasInstalledApp("{\"identifier\":\"com.example.absent\",\"callback\":\"onChecked\"}");
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("Rules", activity.getTitleTextView().getText().toString());
    assertTrue(webView.isJsSetTitle());
    String script = shadowOf(webView).getLastEvaluatedJavascript();
    assertTrue(script, script.startsWith("onChecked({") && script.contains("\"result\":432"));

    activity.getLeftButton().performClick();
    assertTrue(activity.isFinishing());
  }
}
