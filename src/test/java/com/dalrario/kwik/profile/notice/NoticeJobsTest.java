package com.dalrario.kwik.profile.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.R;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.NoticeActivity;
import com.dalrario.util.reflect.ReflectionUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notice list, against a local server named by kwik.api.host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NoticeJobsTest {
  private HttpServer server;

  @After
  public void tearDown() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
    System.clearProperty("kwik.api.host");
    server.stop(0);
  }

  /** An accepted follow request reads "Accepted" on the screen, below a "followed you" notice. */
  @Test
  public void anAcceptedFollowRequestReadsAccepted() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    AtomicBoolean accepted = new AtomicBoolean();
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      accepted.compareAndSet(false, path.endsWith("go/relation/followAccept") && body.contains("from_id=2"));
      // The first page holds the notices (the request's status as the server holds it), the next one none.
      byte[] reply = (!path.endsWith("go/notify/load") ? "{\"result\":1}" : !body.contains("page=1&") ? "{\"result\":1,\"notifys\":[]}"
          : "{\"result\":1,\"notifys\":[{\"id\":\"n2\",\"type\":4,\"from_id\":\"4\",\"to_id\":\"3\",\"params\":{\"from_name\":\"Dev\"}},"
              + "{\"id\":\"n1\",\"type\":8,\"from_id\":\"2\",\"to_id\":\"3\",\"params\":{\"from_name\":\"Ben\"},\"follow_request_status\":"
              + (accepted.get() ? 11 : 10) + "}]}").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    Me.get().startEdit().setId("3").setServiceToken("token").commit();
    NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
    waitFor(() -> row(activity, 1) != null);
    TextView action = row(activity, 1).findViewById(R.id.operate_tv);
    assertEquals(activity.getString(R.string.accept), action.getText().toString());

    action.performClick();
    waitFor(() -> row(activity, 1) != null && activity.getString(R.string.accepted).contentEquals(
        ((TextView) row(activity, 1).findViewById(R.id.operate_tv)).getText()));
  }

  /** The row at the list's position, once laid out. */
  private static View row(NoticeActivity activity, int position) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      View list = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recycler_view);
      RecyclerView.ViewHolder holder = list instanceof RecyclerView
          ? ((RecyclerView) list).findViewHolderForAdapterPosition(position) : null;
      if (holder != null) {
        return holder.itemView;
      }
    }
    return null;
  }

  private static void waitFor(BooleanSupplier done) throws Exception {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
      Thread.sleep(20);
    }
    assertEquals(true, done.getAsBoolean());
  }
}
