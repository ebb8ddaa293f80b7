package com.dalrario.kwik.transfer.urirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.Availability;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.transfer.urirouter.routes.LiveRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.SearchRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.WebRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain;
import com.dalrario.kwik.transfer.urirouter.routes.chain.UriHandlerChain;
import com.dalrario.kwik.webview.WebViewActivity;
import com.dalrario.kwik.webview.WebViewModuleBridgeImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class UriHandlerChainTest {

  private Activity activity;
  private List<RouteChain> routeChains;

  @Before
  public void setUp() {
    Map<Class<? extends Availability>, Availability> bridges = new HashMap<>();
    bridges.put(WebViewModuleBridge.class, new WebViewModuleBridgeImpl());
    ModuleLoader.initialize(bridges);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    routeChains = Arrays.asList(new SearchRouteHandler(), new LiveRouteHandler(),
        new WebRouteHandler());
  }

  private void route(String uri) {
    new UriHandlerChain(activity, routeChains, Uri.parse(uri), 0)
        .proceed(activity, Uri.parse(uri));
  }

  @Test
  public void aMatchingUriReachesItsScreenPastTheEntriesBefore() {
    route("kwik://web?url=https://m.example.com/page");

    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
    WebViewIntentParams params = started.getParcelableExtra("intent_params");
    assertEquals("https://m.example.com/page", params.url);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aUriThatNoEntryTakesRunsOffTheEndAndClosesTheRouter() {
    // The web entry matches the pattern but refuses a page that is not on the web.
    route("kwik://web?url=javascript:alert(1)");

    assertNull(shadowOf(activity).getNextStartedActivity());
    assertTrue(activity.isFinishing());
  }
}
