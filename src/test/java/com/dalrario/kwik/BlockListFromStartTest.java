package com.dalrario.kwik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.login.helper.LoginCompletion;
import com.dalrario.kwik.login.phone.signin.PhoneLoginApi;
import com.dalrario.kwik.model.BlockedUserInfo;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.settings.api.SettingsApiProvider;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.reflect.ReflectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The blocked-users list, from the README's start against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.settings.block.holder")
public class BlockListFromStartTest {
  @Before
  public void startServers() throws Exception {
    Start.startServers();
  }

  // The app swaps the activity thread's instrumentation for its proxy; Robolectric's goes back.
  @After
  public void stopServers() throws Exception {
    Start.stopServers();
    System.clearProperty("kwik.api.host");
    System.clearProperty("kwik.upload.host");
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * Ann, who has blocked Ben and Cleo, opens settings' blocked users and taps Unblock on Ben's row:
   * the stand-in unblocks him and the row reads Block; a tap blocks him again and it reads Unblock.
   */
  @Test
  public void aRowUnblocksThenBlocksAgain() throws Exception {
    Activity home = Start.launch();
    Start.idle(3000);
    Start.pickLanguage(home, "English");
    PhoneLoginApi.requestLogin(false, "+1", "5550101", "ann12345").subscribe(response -> LoginCompletion.notifyLoggedIn());
    await(() -> Me.get().isLoggedIn());
    for (String uid : new String[] {"2", "3"}) {
      ServiceRegistry.getApiService().addBlock(Me.get().getId(), uid, null, null).blockingFirst();
    }

    Activity settings = open(ModuleLoader.getModule(SettingsModuleBridge.class).buildSettingsIntent(home));
    settings.findViewById(R.id.blocked_tv).performClick();
    Activity list = open(shadowOf(settings).getNextStartedActivity());
    RecyclerView rows = list.findViewById(R.id.recycler_view);
    await(() -> toggle(rows) != null);
    TextView toggle = toggle(rows);
    assertEquals("Unblock", toggle.getText().toString());

    toggle.performClick();
    await(() -> !blocked().contains("2"));
    await(() -> "Block".contentEquals(toggle.getText()));
    toggle.performClick();
    await(() -> blocked().contains("2"));
    await(() -> "Unblock".contentEquals(toggle.getText()));
    assertEquals("[3, 2]", blocked().toString());
  }

  private static Activity open(Intent intent) throws Exception {
    return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
        .setup().get();
  }

  /** Ben's row's toggle, once the list shows it. */
  private static TextView toggle(RecyclerView rows) {
    rows.measure(0, 0);
    rows.layout(0, 0, 480, 800);
    for (int i = 0; i < rows.getChildCount(); i++) {
      TextView name = rows.getChildAt(i).findViewById(R.id.name);
      if (name != null && "Ben".contentEquals(name.getText())) {
        return rows.getChildAt(i).findViewById(R.id.toggle_blockuser);
      }
    }
    return null;
  }

  /** The ids that the stand-in lists as Ann's blocked users. */
  private static List<String> blocked() {
    List<String> ids = new ArrayList<>();
    for (BlockedUserInfo info : SettingsApiProvider.getUserSettings().queryBlockList(null)
        .map(new ResponseMapFunction<>()).blockingFirst().getItems()) {
      ids.add(info.mBlockedUser.getUserId());
    }
    return ids;
  }

  /** Lets the main thread's clock run (a minute at most) until the app has done what is awaited. */
  private static void await(BooleanSupplier done) throws Exception {
    for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
      Start.idle(100);
    }
    assertTrue(done.getAsBoolean());
  }
}
