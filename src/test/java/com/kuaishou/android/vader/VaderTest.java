package com.kuaishou.android.vader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.kuaishou.android.vader.config.LogPolicy;
import com.kuaishou.android.vader.config.LogResponse;
import com.kuaishou.android.vader.persistent.LogRecord;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VaderTest {
  private final List<List<LogRecord>> batches = new ArrayList<>();
  private LogResponse answer;

  private Vader newVader() {
    Map<Channel, com.kuaishou.android.vader.uploader.LogUploader> uploaders =
        new EnumMap<>(Channel.class);
    uploaders.put(Channel.NORMAL, (records, processor) -> {
      batches.add(records);
      return answer;
    });
    return new Vader(RuntimeEnvironment.getApplication(), "vader_test.db", uploaders, null, 1000);
  }

  @Test
  public void keepsRecordsUntilAnUploadSucceeds() {
    Vader vader = newVader();
    vader.addLog(Channel.NORMAL, "page", new byte[]{1});
    vader.addLog(Channel.REAL_TIME, null, new byte[]{9});
    vader.addLog(Channel.NORMAL, "page", new byte[]{2});

    answer = null;
    assertNull(vader.upload(Channel.NORMAL));
    assertEquals(2, vader.pendingCount(Channel.NORMAL));

    answer = new LogResponse(1, LogPolicy.NORMAL);
    answer.nextRequestPeriodInMs = 100L;
    assertEquals(answer, vader.upload(Channel.NORMAL));
    List<LogRecord> sent = batches.get(1);
    assertEquals(2, sent.size());
    assertArrayEquals(new byte[]{1}, sent.get(0).payload());
    assertEquals(1, sent.get(0).channelSeqId());
    assertEquals(2, sent.get(1).channelSeqId());
    assertEquals(2, sent.get(1).customSeqId());
    assertEquals(0, vader.pendingCount(Channel.NORMAL));
    assertEquals(1, vader.pendingCount(Channel.REAL_TIME));

    // sequence ids go on after the uploaded records are gone
    LogRecord next = vader.addLog(Channel.NORMAL, "page", new byte[]{3});
    assertEquals(3, next.channelSeqId());
    assertEquals(4, next.seqId());
  }

  @Test
  public void dropsTheChannelWhenTheServerSaysDiscard() {
    Vader vader = newVader();
    for (int i = 0; i < Vader.BATCH_SIZE + 1; i++) {
      vader.addLog(Channel.NORMAL, null, new byte[]{(byte) i});
    }
    answer = new LogResponse(2, LogPolicy.DISCARD);
    vader.upload(Channel.NORMAL);
    assertEquals(Vader.BATCH_SIZE, batches.get(0).size());
    assertEquals(0, vader.pendingCount(Channel.NORMAL));
  }
}
