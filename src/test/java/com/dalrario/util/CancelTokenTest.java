package com.dalrario.util;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class CancelTokenTest {

  @Test
  public void cancelStopsTheTaskOnceWhenItsActionIsSetBeforeOrAfter() {
    AtomicInteger stops = new AtomicInteger();
    CancelToken token = new CancelToken();
    token.setCancelAction(stops::incrementAndGet);
    token.cancel();
    token.cancel();
    assertEquals(1, stops.get());

    CancelToken early = new CancelToken();
    early.cancel();
    early.setCancelAction(stops::incrementAndGet);
    assertEquals(2, stops.get());
  }
}
