package com.kwai.imsdk.internal.client;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientRegistryTest {

  @Test
  public void aSequenceMarkedReadReadsAsRead() {
    ClientRegistry.markSeqRead(57L);

    assertTrue(ClientRegistry.isSeqRead(57L));
  }
}
