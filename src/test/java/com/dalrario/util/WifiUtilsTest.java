package com.dalrario.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {

  @Test
  public void scanResultsBecomeScanInfos() {
    Application app = RuntimeEnvironment.getApplication();
    WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    shadowOf(wifiManager).setScanResults(Collections.singletonList(
        ShadowScanResult.newInstance("home", "aa:bb:cc:dd:ee:ff", "[WPA2]", -50, 2412)));
    List<WifiUtils.ScanInfo> infos = WifiUtils.getScanResults(app);
    assertEquals(1, infos.size());
    assertEquals("aa:bb:cc:dd:ee:ff", infos.get(0).mBssid);
    assertEquals("[WPA2]", infos.get(0).mCapabilities);
    assertEquals(-50, infos.get(0).mLevel);
  }
}
