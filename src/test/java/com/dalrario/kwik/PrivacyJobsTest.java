package com.dalrario.kwik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.entity.UserSettingOption;
import com.dalrario.kwik.login.helper.LoginCompletion;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.download.UserProfileMapper;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.settings.SettingsModuleBridgeImpl;
import com.dalrario.kwik.settings.privatesetting.PrivateSettingActivity;
import com.dalrario.kwik.useroperator.follow.state.FollowStateHelper;
import com.dalrario.util.reflect.ReflectionUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A private user's follow and the user's own privacy settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PrivacyJobsTest {

  /** A user whose profile says private gets a follow request, not a follow, until accepted. */
  @Test
  public void followingAPrivateUserIsARequest() {
    UserProfile profile = new UserProfile();
    profile.mUserSettingOption = new UserSettingOption();
    profile.mUserSettingOption.isPrivacyUser = true;
    QUser user = new QUser("3", "Cleo", "F", null, null);
    UserProfileMapper.copyProfileToUser(profile, user);

    FollowStateHelper.updateFollowState(user, true);
    assertEquals(1, user.getFollowStatus());
  }

  /** After a log-out and a new log-in the privacy screen shows the server's settings, like privacy too. */
  @Test
  public void thePrivacyScreenOpensAfterANewLogIn() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      byte[] reply = (exchange.getRequestURI().getPath().endsWith("go/user/settings/query")
          ? "{\"result\":1,\"user_settings\":{\"privacy_user\":true,\"like_privacy\":\"1\"}}"
          : "{\"result\":1}").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
      Me.get().startEdit().setId("3").setServiceToken("token").commit();
      Me.get().logout();
      Me.get().startEdit().setId("3").setServiceToken("token2").commit();
      LoginCompletion.notifyLoggedIn();
      for (int i = 0; i < 500 && !Me.get().isPrivateUser(); i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }

      PrivateSettingActivity activity = Robolectric.buildActivity(PrivateSettingActivity.class,
          new SettingsModuleBridgeImpl().buildSettingsIntent(RuntimeEnvironment.getApplication())).setup().get();
      assertTrue(((SwitchCompat) activity.findViewById(R.id.private_account_switch)).isChecked());
      assertEquals(activity.getString(R.string.only_me),
          ((TextView) activity.findViewById(R.id.tv_liked_permission_desc)).getText().toString());
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
    }
  }

  // The app swaps the activity thread's instrumentation for its proxy; Robolectric's goes back.
  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }
}
