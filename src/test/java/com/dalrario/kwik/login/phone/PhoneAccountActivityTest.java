package com.dalrario.kwik.login.phone;

import static com.dalrario.kwik.LocalApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrario.kwik.App;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.LocalApi;
import com.dalrario.kwik.callback.FieldStateListener;
import com.dalrario.kwik.login.LoginActivity;
import com.dalrario.kwik.login.LoginModuleBridgeImpl;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.phone.widget.VerificationCodeLayout;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.prefs.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.login.phone")
public class PhoneAccountActivityTest {

  /**
   * A new number, from the log-in screen's phone button: the server's code check refuses a wrong
   * code and passes the right one, then a password and a name register the user and log them in.
   */
  @Test
  public void aNewNumberRegistersWithTheRightCodeOnly() throws Exception {
    try (LocalApi api = new LocalApi(r -> r.contains("check/mobileCode") && !r.contains("mobileCode=1234")
        ? "{\"result\":2,\"error_msg\":\"Wrong code\"}"
        : r.contains("register/mobile") ? "{\"result\":1,\"kwaigo.api_st\":\"st\","
        + "\"user\":{\"user_id\":\"1001\",\"user_name\":\"u1001\"}}" : "{\"result\":1}")) {
      LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
          new LoginModuleBridgeImpl().buildLoginIntent(18, "Log in to like")).setup().get();
      login.findViewById(R.id.tv_login_phone).performClick();
      Intent phoneIntent = shadowOf(login).getNextStartedActivityForResult().intent;
      PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, phoneIntent)
          .setup().get();
      TextView next = activity.findViewById(R.id.right_tv);
      ((TextView) activity.findViewById(R.id.edit_text)).setText("5550001");
      waitFor(() -> ((TextView) activity.findViewById(R.id.tv_country_code)).length() > 0);
      next.performClick();
      waitFor(() -> activity.findViewById(R.id.verify_code_layout) != null);
      VerificationCodeLayout code = activity.findViewById(R.id.verify_code_layout);
      // The screen's padding puts the layout off its parent's left; its first cell still starts
      // at its own left edge, where the input lies.
      waitFor(() -> code.getWidth() > 0);
      assertEquals(code.getChildAt(code.getChildCount() - 1).getLeft(), code.getChildAt(0).getLeft());
      code.setText("0000");
      waitFor(() -> api.wasAsked("check/mobileCode", "mobileCode=0000"));
      code.setText("");
      code.setText("1234");
      waitFor(() -> activity.findViewById(R.id.forget_password_button) != null);
      ((TextView) activity.findViewById(R.id.edit_text)).setText("secret1");
      next.performClick();
      waitFor(() -> activity.findViewById(R.id.gender_male) != null);
      ((TextView) activity.findViewById(R.id.edit_text)).setText("Ana");
      next.performClick();
      waitFor(activity::isFinishing);

      assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
      assertEquals("1001", Me.get().getId());
      assertEquals("Ana", Me.get().getName());
      assertTrue(api.asked.toString(), api.wasAsked("register/mobile", "1234", "5550001"));
    }
  }

  /**
   * A login that the server answers without a user is none: its error shows, Facebook is not kept
   * as the latest login, and the phone screen stays for another try.
   */
  @Test
  public void aLoginAnsweredWithoutAUserIsNoSuccess() throws Exception {
    try (LocalApi api = new LocalApi(r -> r.contains("check/mobile?")
        ? "{\"result\":503,\"error_msg\":\"Registered\"}" : "{\"result\":1,\"kwaigo.api_st\":\"st\"}")) {
      LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
          new LoginModuleBridgeImpl().buildLoginIntent(18, "Log in to like")).setup().get();
      PreferenceManager.with(login).getPreferences("kwik").edit().putString("facebook_token", "t")
          .putLong("facebook_expires", Long.MAX_VALUE).commit();
      login.findViewById(R.id.tv_login_facebook).performClick();
      waitFor(() -> ShadowToast.getLatestToast() != null);
      assertEquals("", CachedLoginInfo.getLatestLoginPlatform());

      ShadowToast.reset();
      login.findViewById(R.id.tv_login_phone).performClick();
      PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class,
          shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
      ((TextView) activity.findViewById(R.id.edit_text)).setText("5550001");
      waitFor(() -> ((TextView) activity.findViewById(R.id.tv_country_code)).length() > 0);
      activity.findViewById(R.id.right_tv).performClick();
      waitFor(() -> activity.findViewById(R.id.forget_password_button) != null);
      ((TextView) activity.findViewById(R.id.edit_text)).setText("secret1");
      activity.findViewById(R.id.right_tv).performClick();
      waitFor(() -> api.wasAsked("login/mobile") && ShadowToast.getLatestToast() != null);
      assertFalse(activity.isFinishing());
    }
  }

  /** A code box set to six digits takes all six typed and tells its listener the code is whole. */
  @Test
  @Config(application = Application.class)
  public void aSixDigitCodeIsTakenWholeOnceTheCountIsSix() {
    VerificationCodeLayout code = new VerificationCodeLayout(RuntimeEnvironment.getApplication());
    code.setVerificationCodeCount(6);
    List<String> states = new ArrayList<>();
    code.setOnFieldStateChangeListener(new FieldStateListener() {
      @Override public void onPanelShown() { states.add("whole"); }
      @Override public void onPanelHidden() { states.add("part"); }
    });
    ((EditText) code.getChildAt(code.getChildCount() - 1)).setText("123456");
    assertEquals("123456", code.getText());
    assertEquals("[whole]", states.toString());
  }
}
