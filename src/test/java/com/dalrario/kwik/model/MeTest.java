package com.dalrario.kwik.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrario.util.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

  @Test
  public void isLoggedInWhileAServiceTokenIsStored() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    Me.syncUserConfig();
    Me me = Me.get();
    assertFalse(me.isLoggedIn());

    me.edit().setId("42").setName("kwik").setServiceToken("st").commit();
    Me.syncUserConfig();
    assertTrue(me.isLoggedIn());
    assertEquals("42", me.getId());
    assertEquals("kwik", me.getName());

    me.logout();
    assertFalse(me.isLoggedIn());
    assertEquals("0", me.getId());
  }
}
