package com.dalrario.kwik.share.platform2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.PlatformShareFactory;
import com.dalrario.util.AppContext;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppPlatformTest {

  public static class Host extends HostActivity {
  }

  @Test
  public void aTextShareGoesToWhatsAppAndItsResultReachesTheListener() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    PackageInfo whatsApp = new PackageInfo();
    whatsApp.packageName = "com.whatsapp";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
    // Attached but not created: the share only needs the activity to start from and report to.
    Host host = Robolectric.buildActivity(Host.class).get();
    PlatformShare platform = PlatformShareFactory.create(R.id.platform_id_whatsapp, host);
    assertTrue(platform.isAvailable());

    PlatformShare[] succeeded = new PlatformShare[1];
    platform.shareText(new PlatformShare.ShareParams().setText("look at this"),
        new PlatformShare.ShareResultListener() {
          @Override public void onSuccess(PlatformShare share, Map<String, Object> data) {
            succeeded[0] = share;
          }

          @Override public void onError(Throwable throwable, Map<String, Object> data) {
          }

          @Override public void onCancel(PlatformShare share, Map<String, Object> data) {
          }
        });

    Intent sent = shadowOf(host).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals("com.whatsapp", sent.getPackage());
    assertEquals("text/plain", sent.getType());
    assertEquals("look at this", sent.getStringExtra(Intent.EXTRA_TEXT));

    shadowOf(host).receiveResult(sent, Activity.RESULT_OK, null);
    assertSame(platform, succeeded[0]);
  }
}
