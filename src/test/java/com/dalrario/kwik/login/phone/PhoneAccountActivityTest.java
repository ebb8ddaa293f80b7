package com.dalrario.kwik.login.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.login.LoginActivity;
import com.dalrario.kwik.login.LoginModuleBridgeImpl;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.phone.widget.VerificationCodeLayout;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.reflect.ReflectionUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.login.phone")
public class PhoneAccountActivityTest {

  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * A new number, from the log-in screen's phone button: the server's code check refuses a wrong
   * code and passes the right one, then a password and a name register the user and log them in.
   */
  @Test
  public void aNewNumberRegistersWithTheRightCodeOnly() throws Exception {
    List<String> asked = new CopyOnWriteArrayList<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      asked.add(path + "?" + body);
      byte[] reply = (path.endsWith("check/mobileCode") && !body.contains("mobileCode=1234")
          ? "{\"result\":2,\"error_msg\":\"Wrong code\"}"
          : path.endsWith("register/mobile") ? "{\"result\":1,\"kwaigo.api_st\":\"st\","
          + "\"user\":{\"user_id\":\"1001\",\"user_name\":\"u1001\"}}" : "{\"result\":1}")
          .getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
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
      code.setText("0000");
      waitFor(() -> asked.stream().anyMatch(r -> r.contains("mobileCode=0000")));
      idle();
      assertTrue(activity.findViewById(R.id.verify_code_layout) != null);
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
      assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.contains("register/mobile")
          && r.contains("1234") && r.contains("5550001")));
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
    }
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
      idle();
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean());
  }
}
