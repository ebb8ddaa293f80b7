package com.dalrario.kwik.yodaweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.util.AppContext;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.kwai.yoda.YodaWebViewTest;
import com.kwai.yoda.bridge.YodaBaseWebView;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class YodaWebActivityTest {

  private static final String URL = "http://localhost:8080/help.html";
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    AppContext.setApplication(app);
    YodaWebViewTest.initAzeroth(app);
    new DesignInitModule().onAppCreate(app);
    // Screens report to Kanas, started here as App does.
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
  }

  /** Opens a page served by this machine; Robolectric's web view loads nothing. */
  private YodaWebActivity open() {
    ActivityController<YodaWebActivity> controller =
        Robolectric.buildActivity(YodaWebActivity.class, YodaWebActivity.Companion.createIntent(URL));
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    return controller.setup().get();
  }

  private static void call(YodaBaseWebView webView, String namespace, String command, String params)
      throws Exception {
    webView.getJavascriptBridge().getFunctions().get(namespace + "." + command)
        .handle(namespace, command, params, "cb1");
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void theWebPageOpensItsUrlAndCopiesTextTheBridgeHandsToTheClipboard() throws Exception {
    YodaWebActivity activity = open();

    assertFalse(activity.isFinishing());
    YodaBaseWebView webView = activity.setupFragment();
    assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

    call(webView, "component", "copyToClipboard", "{\"param\":{\"description\":\"invite code 42\"}}");

    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    String callback = shadowOf(webView).getLastEvaluatedJavascript();
    assertTrue(callback, callback.contains("__yodaBridgeCallback__('cb1', {\"result\":1"));
  }

  @Test
  public void aSolvedCaptchaClosesThePageWithItsTokenAndOtherDataKeepsItOpen() throws Exception {
    YodaWebActivity activity = open();

    call(activity.setupFragment(), "interact", "submitData", "{\"type\":\"survey\",\"data\":{\"token\":\"x\"}}");
    assertFalse(activity.isFinishing());

    call(activity.setupFragment(), "interact", "submitData", "{\"type\":\"captcha\",\"data\":{\"token\":\"t0k\"}}");
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("t0k", shadowOf(activity).getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));
  }

  @Test
  public void aBridgeCallWithBrokenParamsAnswersThePageWithAnError() throws Exception {
    YodaBaseWebView webView = open().setupFragment();

    call(webView, "component", "copyToClipboard", "{\"param\":");

    String callback = shadowOf(webView).getLastEvaluatedJavascript();
    assertTrue(callback, callback.contains("__yodaBridgeCallback__('cb1', {\"result\":125002"));
  }
}
