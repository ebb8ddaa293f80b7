package com.dalrario.kwik.follow.tag;

import static com.dalrario.kwik.LocalApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.App;
import com.dalrario.kwik.LocalApi;
import com.dalrario.kwik.follow.FollowActivity;
import com.dalrario.kwik.follow.FollowModuleBridgeImpl;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.follow.FollowIntentParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.follow.tag")
public class TagFollowFragmentTest {

  /** One's own following list, opened as the profile opens it, lists the followed tags with their counts on its tag tab. */
  @Test
  public void theTagTabListsFollowedTagsWithCounts() throws Exception {
    try (LocalApi api = new LocalApi(r -> r.contains("tag/favorite/list") ? "{\"result\":1,\"pcursor\":\"no_more\","
        + "\"taglist\":[{\"id\":\"5\",\"name\":\"dance\",\"stats\":{\"photoCount\":12500}}]}" : "{\"result\":1}")) {
      Me.get().startEdit().setId("1001").setServiceToken("st").commit();
      FollowIntentParams params = new FollowIntentParams();
      params.type = 1;
      params.source = "1001";
      FollowActivity activity = Robolectric.buildActivity(FollowActivity.class,
          new FollowModuleBridgeImpl().buildFollowIntent(params)).setup().get();
      ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
      waitFor(() -> activity.findViewById(R.id.tv_desc) != null);
      assertEquals("12.5k videos", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
    }
  }

  /** A follow screen opened without its params closes, instead of crashing the app. */
  @Test
  public void withoutParamsTheScreenCloses() throws Exception {
    try (LocalApi api = new LocalApi(r -> "{\"result\":1}")) {
      FollowActivity activity = Robolectric.buildActivity(FollowActivity.class,
          new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)).setup().get();
      assertTrue(activity.isFinishing());
    }
  }
}
