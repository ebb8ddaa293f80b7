package com.dalrario.kwik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.login.helper.LoginCompletion;
import com.dalrario.kwik.login.phone.signin.PhoneLoginApi;
import com.dalrario.kwik.message.detail.MessageDetailActivity;
import com.dalrario.kwik.message.detail.MessageDetailFragment;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.profile.guest.GuestProfileActivity;
import com.dalrario.util.reflect.ReflectionUtil;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.msg.BaseMessage;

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
import org.robolectric.annotation.Config;

// From the README's start, with nothing bound by the test: the app's own start and bind of the
// link service connect it to the chat stand-in. The instrumented package gives this class a
// sandbox of its own: the messaging SDK starts anew in it.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.message.start")
public class MessagesFromStartTest {

  @BeforeClass
  public static void startServers() throws Exception {
    Start.startServers();
  }

  @AfterClass
  public static void stopServers() {
    Start.stopServers();
    for (String host : new String[] {"kwik.api.host", "kwik.upload.host", KwaiSignalManager.LINK_SERVER_PROPERTY}) {
      System.clearProperty(host);
    }
  }

  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * Ann, logged out, taps Message on Ben's profile, logs in on the phone screens and sends him two
   * texts (an empty one can't be sent); Ben, logged in on a new launch, has her conversation and both texts.
   */
  @Test
  public void twoTextsFromAProfileReachTheOtherUser() throws Exception {
    Start.launch();
    Activity profile = Robolectric.buildActivity(GuestProfileActivity.class, ModuleLoader.getModule(ProfileModuleBridge.class)
        .buildProfileIntent(new QUser("2", "Ben", "M", null, null))).setup().get();
    profile.findViewById(com.dalrario.kwik.profile.R.id.message_btn).performClick();
    Activity login = next(profile);
    login.findViewById(com.dalrario.kwik.login.R.id.tv_login_phone).performClick();
    Activity phone = next(login);
    TextView input = phone.findViewById(com.dalrario.kwik.login.R.id.edit_text);
    input.setText("5550101");
    await(() -> ((TextView) phone.findViewById(com.dalrario.kwik.login.R.id.tv_country_code)).length() > 0, true);
    phone.findViewById(com.dalrario.kwik.login.R.id.right_tv).performClick();
    await(() -> phone.findViewById(com.dalrario.kwik.login.R.id.forget_password_button) != null, true);
    ((TextView) phone.findViewById(com.dalrario.kwik.login.R.id.edit_text)).setText("ann12345");
    phone.findViewById(com.dalrario.kwik.login.R.id.right_tv).performClick();
    handBack(phone, login);
    handBack(login, profile);
    MessageDetailFragment chat = chat(next(profile));
    send(chat, "hi Ben");
    send(chat, "are you there?");
    ((EditText) chat.getView().findViewById(com.dalrario.kwik.message.R.id.editor)).setText("  ");
    assertFalse(chat.getView().findViewById(com.dalrario.kwik.message.R.id.iv_comment_send).isEnabled());
    await(() -> texts(chat, m -> m.getText() + " " + m.getSendStatus()), "[are you there? 1, hi Ben 1]");
    ModuleLoader.getModule(LoginModuleBridge.class).logout();
    await(() -> KwaiLinkAccountManager.getInstance().hasServiceToken(), false);

    Start.launch();
    PhoneLoginApi.requestLogin(false, "+1", "5550102", "ben12345").subscribe(response -> LoginCompletion.notifyLoggedIn());
    await(() -> KwaiIMManagerInternal.getInstance(null).getConversationList(0).stream()
        .map(Conversation::getTarget).collect(Collectors.toList()).toString(), "[1]");
    MessageDetailFragment answer = chat(Robolectric.buildActivity(MessageDetailActivity.class, ModuleLoader.getModule(
        MessageModuleBridge.class).buildMessageDetailIntent(profile, "1")).setup().get());
    await(() -> texts(answer, m -> m.getSender() + ": " + m.getText()), "[1: are you there?, 1: hi Ben]");
  }

  /** Lets the app run until it shows what is expected, for 15 s at most. */
  private static void await(Supplier<Object> seen, Object expected) throws InterruptedException {
    for (int i = 0; i < 300 && !expected.equals(seen.get()); i++) {
      Start.idle(50);
    }
    assertEquals(expected, seen.get());
  }

  /** The screen that the given one starts next, once started. */
  private static Activity next(Activity from) throws Exception {
    await(() -> shadowOf(from).peekNextStartedActivity() != null, true);
    Intent next = shadowOf(from).getNextStartedActivity();
    return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
        .setup().get();
  }

  /** The screen's result goes back to the one that started it, once it finishes. */
  private static void handBack(Activity from, Activity to) throws Exception {
    await(from::isFinishing, true);
    shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
  }

  private static MessageDetailFragment chat(Activity activity) {
    return (MessageDetailFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
  }

  /** Types the text and taps send; a tap within the button's throttle of the last one is not taken, so it taps again. */
  private static void send(MessageDetailFragment chat, String text) throws InterruptedException {
    EditText editor = chat.getView().findViewById(com.dalrario.kwik.message.R.id.editor);
    editor.setText(text);
    await(() -> editor.length() == 0 || !chat.getView().findViewById(com.dalrario.kwik.message.R.id.iv_comment_send).performClick(), true);
  }

  private static String texts(MessageDetailFragment chat, Function<BaseMessage, String> shown) {
    return chat.getItems().stream().map(shown).distinct().sorted().collect(Collectors.toList()).toString();
  }
}
