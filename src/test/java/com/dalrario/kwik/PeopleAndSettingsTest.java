package com.dalrario.kwik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerWrapperAdapter;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.platformfriends.PlatformFriendsModuleBridge;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge;
import com.dalrario.kwik.platformfriends.ContactsActivity;
import com.dalrario.kwik.platformfriends.FacebookFriendsActivity;
import com.dalrario.kwik.profile.NoticeActivity;
import com.dalrario.kwik.profile.guest.GuestProfileActivity;
import com.dalrario.kwik.selectcountry.SelectCountryActivity;
import com.dalrario.kwik.useroperator.block.BlockUser;
import com.dalrario.util.reflect.ReflectionUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Profiles, people and settings, from the app's start against a local server (kwik.api.host). */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PeopleAndSettingsTest {
  private final Map<String, String> replies = new ConcurrentHashMap<>();
  private final List<String> asked = new CopyOnWriteArrayList<>();
  private HttpServer server;

  @Before
  public void logIn() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath().replace("/rest/", "");
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      asked.add(path + "?" + body);
      // A page after the last one comes back empty.
      byte[] reply = (body.contains("pcursor=no_more") ? "{\"result\":1}"
          : replies.getOrDefault(path, "{\"result\":1}")).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    Me.get().startEdit().setId("1001").setServiceToken("st").setTokenSecurity("ss").commit();
  }

  @After
  public void stop() throws Exception {
    System.clearProperty("kwik.api.host");
    server.stop(0);
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  private void waitFor(BooleanSupplier done) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 30_000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(asked.toString(), done.getAsBoolean());
  }

  private String sent(String path) {
    return asked.stream().filter(a -> a.startsWith(path + "?")).findFirst().orElse(null);
  }

  /** The list's row i, laid out tall enough to hold every row. */
  private static View row(RecyclerView list, int i) {
    list.measure(0, 0);
    list.layout(0, 0, 480, 4000);
    return list.findViewHolderForAdapterPosition(((RecyclerWrapperAdapter) list.getAdapter()).getHeaderCount() + i).itemView;
  }

  private static Fragment dialog(FragmentActivity activity, Class<?> type) {
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
  }

  /** The guest's button reads Following after a follow, Follow after an unfollow, Unblock after a block. */
  @Test
  public void theGuestFollowButtonFollowsFollowUnfollowAndBlock() throws Exception {
    replies.put("go/user/profile", "{\"result\":1,\"userProfile\":{\"profile\":{\"user_id\":\"7\",\"user_name\":\"Ana\"}}}");
    QUser user = new QUser("7", "Ana", "F", null, null);
    GuestProfileActivity activity = Robolectric.buildActivity(GuestProfileActivity.class,
        ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(user)).setup().get();
    TextView button = activity.findViewById(com.dalrario.kwik.profile.R.id.tv_edit_profile);
    waitFor(() -> "Follow".contentEquals(button.getText()));

    button.performClick();
    waitFor(() -> sent("go/relation/follow") != null);
    assertEquals("Following", button.getText().toString());
    button.performClick();
    dialog(activity, DesignAlertDialog.class).getView().findViewById(R.id.positive_btn).performClick();
    assertEquals("Follow", button.getText().toString());

    BlockUser.block(user, activity);
    waitFor(() -> "Unblock".contentEquals(button.getText()));
    button.performClick();
    waitFor(() -> "Follow".contentEquals(button.getText()));
  }

  /** The contacts and Facebook friends screens open with their action bars. */
  @Test
  public void theFriendsScreensOpen() {
    // The bridge builds its intents on the activity in front.
    Robolectric.buildActivity(SelectCountryActivity.class).setup();
    PlatformFriendsModuleBridge friends = ModuleLoader.getModule(PlatformFriendsModuleBridge.class);
    Robolectric.buildActivity(ContactsActivity.class, friends.buildContactsIntent()).setup();
    Robolectric.buildActivity(FacebookFriendsActivity.class, friends.buildFacebookFriendsIntent()).setup();
  }

  /** Logging out sends the session's token and its security, and ends the session here. */
  @Test
  public void logOutSendsTheToken() throws Exception {
    ModuleLoader.getModule(LoginModuleBridge.class).logout();
    waitFor(() -> sent("go/user/logout") != null);
    String body = sent("go/user/logout") + "&";
    assertTrue(body, body.contains("kwaigo.api_st=st&") && body.contains("kwaigo.api_client_salt=ss&"));
    assertTrue(!Me.get().isLoggedIn());
  }

  /** The country picker lists the countries, filters them, and hands the picked code back. */
  @Test
  public void aPickedCountryComesBack() {
    SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class,
        ModuleLoader.getModule(SelectCountryBridge.class).buildSelectCountryIntent(RuntimeEnvironment.getApplication()))
        .setup().get();
    ((EditText) picker.findViewById(R.id.editor)).setText("Germany");
    RecyclerView list = picker.findViewById(R.id.list);
    list.measure(0, 0);
    list.layout(0, 0, 480, 800);
    assertEquals(1, list.getAdapter().getItemCount());
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent result = shadowOf(picker).getResultIntent();
    assertEquals("+49", result.getStringExtra("COUNTRY_CODE"));
  }

  /** The clear button empties the country search. */
  @Test
  public void theClearButtonEmptiesTheCountrySearch() {
    SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
    EditText editor = picker.findViewById(R.id.editor);
    editor.setText("Germany");
    picker.findViewById(R.id.clear_button).performClick();
    assertEquals("", editor.getText().toString());
  }

  /** Accepting a follow request shows it accepted; a deleted notice leaves the list. */
  @Test
  public void aNoticeAcceptedOrDeletedChangesTheList() throws Exception {
    replies.put("go/notify/load", "{\"result\":1,\"pcursor\":\"no_more\",\"notifys\":["
        + "{\"id\":\"n1\",\"type\":8,\"from_id\":\"7\",\"follow_request_status\":10,\"params\":{\"from_name\":\"Ana\"}},"
        + "{\"id\":\"n2\",\"type\":8,\"from_id\":\"8\",\"follow_request_status\":10,\"params\":{\"from_name\":\"Bo\"}}]}");
    NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    RecyclerWrapperAdapter rows = (RecyclerWrapperAdapter) list.getAdapter();
    waitFor(() -> rows.getItemCount() - rows.getHeaderCount() - rows.getFooterCount() == 2);
    int count = rows.getItemCount();

    TextView accept = row(list, 0).findViewById(R.id.operate_tv);
    assertEquals("Accept", accept.getText().toString());
    accept.performClick();
    waitFor(() -> sent("go/relation/followAccept") != null);
    waitFor(() -> "Accepted".contentEquals(((TextView) row(list, 0).findViewById(R.id.operate_tv)).getText()));

    // The long press opens no menu while the list loads (DeletePresenter); it is pressed until it opens one.
    waitFor(() -> row(list, 1).performLongClick());
    RecyclerView menu = dialog(activity, BottomMenuDialog.class).getView().findViewById(R.id.recycler_view);
    menu.getChildAt(1).performClick();
    dialog(activity, DesignAlertDialog.class).getView().findViewById(R.id.positive_btn).performClick();
    waitFor(() -> sent("go/notify/delete") != null && rows.getItemCount() == count - 1);
  }
}
