package com.kwai.yoda.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.kwai.yoda.R;
import com.kwai.yoda.YodaWebViewTest;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.LaunchModel;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class YodaWebViewActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    YodaWebViewTest.initAzeroth(app);
  }

  private YodaWebViewActivity open(LaunchModel model) {
    Intent intent = new Intent(app, YodaWebViewActivity.class).putExtra("model", model);
    ActivityController<YodaWebViewActivity> controller =
        Robolectric.buildActivity(YodaWebViewActivity.class, intent);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    return controller.setup().get();
  }

  @Test
  public void theActivityLoadsTheLocalPageOfItsModelUnderItsTitleAndBackClosesIt() {
    String url = "file:///android_asset/yoda/index.html";
    YodaWebViewActivity activity = open(new LaunchModel.Builder(url).build().setTitle("Help"));

    assertFalse(activity.isFinishing());
    assertEquals(url, shadowOf(activity.webController.getWebView()).getLastLoadedUrl());
    ArrayList<View> titles = new ArrayList<>();
    activity.findViewById(R.id.title_layout).findViewsWithText(titles, "Help", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, titles.size());

    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aModelWithoutUrlClosesTheActivity() {
    assertTrue(open(new LaunchModel.Builder("").build()).isFinishing());
  }

  private static int webViewsIn(ViewGroup layout) {
    int count = 0;
    for (int i = 0; i < layout.getChildCount(); i++) {
      if (layout.getChildAt(i) instanceof YodaBaseWebView) {
        count++;
      }
    }
    return count;
  }

  @Test
  public void aNewIntentLoadsItsPageInTheOneWebViewOfTheFirstActivity() {
    String first = "file:///android_asset/yoda/index.html";
    String second = "file:///android_asset/yoda/index.html?page=2";
    Intent intent = new Intent(app, com.kwai.yoda.YodaWebViewActivity.class)
        .putExtra("model", new LaunchModel.Builder(first).build());
    ActivityController<com.kwai.yoda.YodaWebViewActivity> controller =
        Robolectric.buildActivity(com.kwai.yoda.YodaWebViewActivity.class, intent);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    com.kwai.yoda.YodaWebViewActivity activity = controller.setup().get();

    controller.newIntent(new Intent(app, com.kwai.yoda.YodaWebViewActivity.class)
        .putExtra("model", new LaunchModel.Builder(second).build()));

    assertEquals(second, shadowOf(activity.getWebView()).getLastLoadedUrl());
    assertEquals(1, webViewsIn(activity.findViewById(R.id.refresh_layout)));
  }

  @Test
  public void aNewIntentLoadsItsPageInTheOneWebView() {
    String second = "file:///android_asset/yoda/index.html?page=2";
    Intent intent = new Intent(app, YodaWebViewActivity.class)
        .putExtra("model", new LaunchModel.Builder("file:///android_asset/yoda/index.html").build());
    ActivityController<YodaWebViewActivity> controller =
        Robolectric.buildActivity(YodaWebViewActivity.class, intent);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    YodaWebViewActivity activity = controller.setup().get();

    controller.newIntent(new Intent(app, YodaWebViewActivity.class)
        .putExtra("model", new LaunchModel.Builder(second).build()));

    assertEquals(second, shadowOf(activity.webController.getWebView()).getLastLoadedUrl());
    assertEquals(1, webViewsIn(activity.findViewById(R.id.refresh_layout)));
  }
}
