package com.kwai.chat.sdk.signal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.session.ServerProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KwaiSignalManagerTest {

  @After
  public void clearServerSetting() {
    System.clearProperty(KwaiSignalManager.LINK_SERVER_PROPERTY);
  }

  private static void init(int env) {
    Application app = RuntimeEnvironment.getApplication();
    IMClientAppInfo appInfo = new IMClientAppInfo();
    appInfo.setAppName("kwik");
    appInfo.setAppPackageName(app.getPackageName());
    appInfo.setLinkLogFileDir(app.getFilesDir().getAbsolutePath());
    appInfo.setEnv(env);
    KwaiSignalManager.getInstance().init(app, appInfo, false);
  }

  @Test
  public void theServerSettingReplacesEveryFixedBackupIpHostAndPort() {
    System.setProperty(KwaiSignalManager.LINK_SERVER_PROPERTY, "127.0.0.1:14001");
    init(KwaiSignalManager.Enviroment.ONLINE);
    List<ServerProfile> servers = KwaiLinkIpInfoManager.getInstance().getBackupServerList();
    assertEquals(1, servers.size());
    assertEquals("127.0.0.1", servers.get(0).getServerIP());
    assertEquals("", KwaiLinkIpInfoManager.getInstance().getBackupHost());
    assertArrayEquals(new int[]{14001}, KwaiLinkIpInfoManager.getInstance().getAvailablePortAry());

    init(KwaiSignalManager.Enviroment.TEST);
    assertEquals("127.0.0.1", KwaiLinkIpInfoManager.getInstance().getBackupServerList().get(0).getServerIP());
    assertTrue(KwaiLinkGlobal.getMonitorUrl().startsWith("http://127.0.0.1:8084/"));
  }

  @Test
  public void pushedPacketsReachTheListenersOfTheirBusinessOnly() {
    final List<String> received = new ArrayList<>();
    KwaiSignalDispatcher.get("biz").registerSignalListener(
        (uid, command, data) -> received.add(command + ":" + new String(data)), "Push.Chat");
    KwaiSignalDispatcher.get("biz").setPushPacketListener(packets -> received.add("packets:" + packets.size()));

    assertTrue(KwaiSignalDispatcher.get("biz").isAcceptCmd("Push.Chat"));
    assertFalse(KwaiSignalDispatcher.get("other").isAcceptCmd("Push.Chat"));
    KwaiSignalDispatcher.get("biz").handlePush("Push.Chat", "hi".getBytes());
    KwaiSignalDispatcher.get("biz").onReceive(Collections.singletonList(new PacketData()));
    assertEquals(2, received.size());
    assertEquals("Push.Chat:hi", received.get(0));
    assertEquals("packets:1", received.get(1));
  }
}
