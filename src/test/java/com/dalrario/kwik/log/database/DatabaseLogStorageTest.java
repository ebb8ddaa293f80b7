package com.dalrario.kwik.log.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrario.kwik.log.builder.event.ActionBuilder;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.protobuf.client.log.model.ClientLogProto.LogEntry;
import com.kuaishou.protocol.log.packet.model.LogPacket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseLogStorageTest {

  private static LogEntry clickLog(String remark) {
    ClientEvent.ClientPageMessage page = new ClientEvent.ClientPageMessage();
    page.page = 30;
    page.pageName = "HOME";
    LogPacket.Body body = new LogPacket.Body();
    body.eventPackage = new ClientEvent.EventBody();
    body.eventPackage.clickEvent = new ActionBuilder().setType(1).setRemark(remark).setContentInfo(page).build();
    LogEntry entry = new LogEntry();
    entry.body = body;
    return entry;
  }

  @Test
  public void storesAClickLogAndReadsItBack() {
    DatabaseLogStorage storage = new DatabaseLogStorage(RuntimeEnvironment.getApplication(), "log_test");
    LogEntry saved = clickLog("like");
    storage.save(saved);
    storage.save(clickLog("share"));
    assertTrue(saved.id > 0);

    LogEntry[] batch = storage.loadBatch(10);
    assertEquals(2, batch.length);
    assertEquals(saved.id, batch[0].id);
    ClientEvent.ClickEvent click = batch[0].body.eventPackage.clickEvent;
    assertEquals("like", click.remark);
    assertEquals(1, click.type);
    assertEquals("HOME", click.page.pageName);
    assertEquals(30, click.page.page);

    // A failed upload counts per entry and stamps the first failure once.
    storage.recordFailure(saved.id);
    long firstFail = storage.getFirstFailTimestamp(saved.id);
    storage.recordFailure(saved.id);
    assertEquals(2, storage.getFailedCount(saved.id));
    assertEquals(firstFail, storage.getFirstFailTimestamp(saved.id));

    storage.removeAll(new LogEntry[] {batch[0]});
    assertNull(storage.loadEntry(saved.id));
    assertEquals(1, storage.loadBatch(10).length);
    assertEquals(1, storage.loadBefore(Long.MAX_VALUE).length);
  }
}
