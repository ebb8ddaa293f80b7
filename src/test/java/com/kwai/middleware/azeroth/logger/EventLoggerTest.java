package com.kwai.middleware.azeroth.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

  private final List<Object> logged = new ArrayList<>();

  private final EventLogger logger = new EventLogger() {
    @Override public void log(AbstractPageEvent pageEvent) { logged.add(pageEvent); }
    @Override public void log(ElementShowEvent elementShowEvent) { logged.add(elementShowEvent); }
    @Override public void log(AbstractTaskEvent taskEvent) { logged.add(taskEvent); }
    @Override public void log(CustomStatEvent customStatEvent) { logged.add(customStatEvent); }
    @Override public void log(ExceptionEvent exceptionEvent) { logged.add(exceptionEvent); }
    @Override public void log(CustomProtoEvent customProtoEvent) { logged.add(customProtoEvent); }
  };

  @Test
  public void customStatsAndExceptionsAreBuiltWithTheirCommonParams() {
    logger.logCustomStat("yoda", "web", "load", Collections.singletonMap("cost", "12"));
    logger.logException("yoda", new IllegalStateException("boom"));

    CustomStatEvent stat = (CustomStatEvent) logged.get(0);
    assertEquals("load", stat.getKey());
    assertEquals("{\"cost\":\"12\"}", stat.getValue());
    assertEquals("yoda", stat.getCommonParams().getServiceName());
    assertEquals("web", stat.getCommonParams().getSubBiz());
    assertEquals(1.0f, stat.getCommonParams().getSampleRate(), 0f);
    ExceptionEvent exception = (ExceptionEvent) logged.get(1);
    assertEquals("EXCEPTION", exception.getTypeName());
    assertTrue(exception.getMessage().contains("boom"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void anEventWithoutServiceNameIsRefused() {
    logger.logCustomStat("", "key", "value");
  }

  @Test(expected = IllegalStateException.class)
  public void aPageEventNeedsItsIdentity() {
    AbstractPageEvent.builder()
        .setCommonParams(CommonParams.builder().setServiceName("yoda").build())
        .setPageName("home")
        .build();
  }
}
