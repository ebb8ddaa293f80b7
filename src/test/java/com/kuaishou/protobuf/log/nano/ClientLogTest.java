package com.kuaishou.protobuf.log.nano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import org.junit.Test;

public class ClientLogTest {

  @Test
  public void batchOfReportEventsSurvivesTheWire() throws Exception {
    ClientLog.ReportEvent event = new ClientLog.ReportEvent();
    event.clientIncrementId = 42L;
    event.sessionId = "session";
    event.commonPackage = new ClientCommon.CommonPackage();
    event.commonPackage.sdkVersion = "2.8.4";
    event.commonPackage.needEncrypt = true;
    event.commonPackage.appPackage = new ClientCommon.AppPackage();
    event.commonPackage.appPackage.versionCode = 7;
    ClientBase.Experiment experiment = new ClientBase.Experiment();
    experiment.name = "a";
    experiment.value = "b";
    event.commonPackage.experiment = new ClientBase.Experiment[] {experiment, experiment};
    event.commonPackage.additionalSeqIdPackage = new ClientCommon.AdditionalSeqIdPackage();
    event.commonPackage.additionalSeqIdPackage.channelSeqId = 9L;
    event.eventPackage = new ClientEvent.EventPackage();
    event.eventPackage.taskEvent = new ClientEvent.TaskEvent();
    event.eventPackage.taskEvent.sessionId = "task";
    event.eventPackage.taskEvent.elementPackage = new ClientEvent.ElementPackage();
    event.eventPackage.taskEvent.elementPackage.action = "click";
    event.statPackage = new ClientStat.StatPackage();
    event.statPackage.customStatEvent = new ClientStat.CustomStatEvent();
    event.statPackage.customStatEvent.key = "k";
    ClientLog.BatchReportEvent batch = new ClientLog.BatchReportEvent();
    batch.event = new ClientLog.ReportEvent[] {event, event};

    ClientLog.BatchReportEvent parsed =
        ClientLog.BatchReportEvent.parseFrom(MessageNano.toByteArray(batch));

    assertEquals(2, parsed.event.length);
    ClientLog.ReportEvent back = parsed.event[1];
    assertEquals(42L, back.clientIncrementId);
    assertEquals("session", back.sessionId);
    assertEquals("2.8.4", back.commonPackage.sdkVersion);
    assertEquals(true, back.commonPackage.needEncrypt);
    assertEquals(7, back.commonPackage.appPackage.versionCode);
    assertEquals(2, back.commonPackage.experiment.length);
    assertEquals("b", back.commonPackage.experiment[1].value);
    assertEquals(9L, back.commonPackage.additionalSeqIdPackage.channelSeqId);
    assertEquals("task", back.eventPackage.taskEvent.sessionId);
    assertEquals("click", back.eventPackage.taskEvent.elementPackage.action);
    assertNull(back.eventPackage.showEvent);
    assertEquals("k", back.statPackage.customStatEvent.key);
  }
}
