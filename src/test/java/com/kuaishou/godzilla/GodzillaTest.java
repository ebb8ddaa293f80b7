package com.kuaishou.godzilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GodzillaTest {

  @Test
  public void initializesOnceThroughTheLoaderAndToleratesAMissingLibrary() {
    List<String> asked = new ArrayList<>();
    Godzilla.initialize(name -> {
      asked.add(name);
      throw new UnsatisfiedLinkError("no " + name);
    });
    Godzilla.initialize(asked::add);

    assertEquals(1, asked.size());
    assertEquals("godzilla", asked.get(0));
    assertTrue(Godzilla.isInitialized());
    assertFalse(Godzilla.isLibraryLoaded());
  }
}
