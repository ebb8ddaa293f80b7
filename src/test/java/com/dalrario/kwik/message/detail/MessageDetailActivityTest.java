package com.dalrario.kwik.message.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.Start;
import com.dalrario.kwik.entity.UserInfo;
import com.dalrario.kwik.login.LoginModuleBridgeImpl;
import com.dalrario.kwik.login.helper.LoginCompletion;
import com.dalrario.kwik.login.helper.LoginResponseHandler;
import com.dalrario.kwik.message.MessageModuleBridgeImpl;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.standin.link.LinkServer;
import com.dalrario.util.reflect.ReflectionUtil;
import com.dalrario.util.view.ViewClickBinder;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A sandbox of its own (the package named only sets it apart): the messaging SDK's singletons
// start with this test's link server, not with one that an earlier test's App left behind.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.message.detail.pagination")
public class MessageDetailActivityTest {

  private static final Map<String, String> USERS = Map.of("st-ana", "1001", "st-ben", "1002");
  private static LinkServer link;

  // The link is set before the app starts, as for a run pointed at the chat stand-in.
  @BeforeClass
  public static void startLink() throws Exception {
    link = new LinkServer(0, USERS::get, token -> "00112233445566778899aabbccddeeff");
    link.start();
    System.setProperty(KwaiSignalManager.LINK_SERVER_PROPERTY, "127.0.0.1:" + link.port());
    System.setProperty("kwik.api.host", "127.0.0.1:9");
    System.setProperty("robolectric.bindRealServices", "true");
  }

  @AfterClass
  public static void stopLink() {
    link.stop();
    System.clearProperty(KwaiSignalManager.LINK_SERVER_PROPERTY);
    System.clearProperty("kwik.api.host");
    System.clearProperty("robolectric.bindRealServices");
  }

  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * Ana sends Ben two messages, which the link server numbers, and has his conversation in her
   * list; Ben, logged in next, has her conversation in his list and her messages in the chat
   * (distinct, sorted), and his answer is in Ana's chat beside her own messages.
   */
  @Test
  public void aMessageReachesTheOtherUserAndTheAnswerComesBack() throws Exception {
    // The app's own start and bind of the link service, on the start's device.
    Start.runServices();
    logIn("1001", "st-ana");
    MessageDetailFragment chat = openChat("1002");
    send(chat, "hi from Ana");
    send(chat, "are you there?");
    await(() -> texts(chat, m -> m.getText() + " " + m.getSeq() + " " + m.getSendStatus()),
        "[are you there? 2 1, hi from Ana 1 1]");
    await(() -> KwaiIMManagerInternal.getInstance(null).getConversationList(0).stream()
        .map(Conversation::getTarget).collect(Collectors.toList()).toString(), "[1002]");
    logOut();

    logIn("1002", "st-ben");
    await(() -> KwaiIMManagerInternal.getInstance(null).getConversationList(0).stream()
        .map(Conversation::getTarget).collect(Collectors.toList()).toString(), "[1001]");
    MessageDetailFragment answer = openChat("1001");
    await(() -> texts(answer, m -> m.getSender() + ": " + m.getText()), "[1001: are you there?, 1001: hi from Ana]");
    send(answer, "hi Ana");
    await(() -> texts(answer, m -> m.getText() + " " + m.getSeq()), "[are you there? 2, hi Ana 3, hi from Ana 1]");
    logOut();

    logIn("1001", "st-ana");
    MessageDetailFragment back = openChat("1002");
    await(() -> texts(back, m -> m.getSender() + ": " + m.getText()),
        "[1001: are you there?, 1001: hi from Ana, 1002: hi Ana]");
  }

  private static void logIn(String id, String token) {
    LoginUserResponse response = new LoginUserResponse();
    response.mServiceToken = token;
    response.mTokenSecurityHex = "00112233445566778899aabbccddeeff";
    response.mUserInfo = new UserInfo();
    response.mUserInfo.mId = id;
    response.mUserInfo.mName = id;
    LoginResponseHandler.saveUserInfo(response);
    LoginCompletion.notifyLoggedIn();
    shadowOf(Looper.getMainLooper()).idle();
  }

  // The link drops the account once it has unregistered; a log-in before that would be dropped too.
  private static void logOut() throws Exception {
    new LoginModuleBridgeImpl().logout();
    await(() -> String.valueOf(KwaiLinkAccountManager.getInstance().hasServiceToken()), "false");
  }

  private static MessageDetailFragment openChat(String userId) {
    FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(MessageDetailActivity.class,
        new MessageModuleBridgeImpl().buildMessageDetailIntent(RuntimeEnvironment.getApplication(), userId)).setup().get();
    return (MessageDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
  }

  private static void send(MessageDetailFragment chat, String text) throws Exception {
    ((EditText) chat.getView().findViewById(R.id.editor)).setText(text);
    chat.getView().findViewById(R.id.iv_comment_send).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Thread.sleep(ViewClickBinder.THROTTLE_MILLIS + 200);
  }

  private static String texts(MessageDetailFragment chat, Function<BaseMessage, String> shown) {
    return chat.getItems().stream().map(shown).distinct().sorted().collect(Collectors.toList()).toString();
  }

  private static void await(Supplier<String> seen, String expected) throws Exception {
    long deadline = System.currentTimeMillis() + 30_000;
    while (!expected.equals(seen.get()) && System.currentTimeMillis() < deadline) {
      Start.idle(50);
    }
    assertEquals(expected, seen.get());
  }
}
