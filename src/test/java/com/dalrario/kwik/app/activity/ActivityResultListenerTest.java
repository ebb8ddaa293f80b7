package com.dalrario.kwik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.dalrario.kwik.app.Activities;

import java.security.KeyPair;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class ActivityResultListenerTest {

  @Test
  public void keptKeyPairVerifiesAndSignsWhatItsPublicKeyChecks() throws Exception {
    assertTrue(ActivityResultListener.verify().blockingFirst());
    KeyPair pair = ActivityResultListener.getKeyPair().blockingFirst();
    // A second check finds the stored pair sound and keeps it.
    assertTrue(ActivityResultListener.verify().blockingFirst());
    assertEquals(pair.getPublic(), ActivityResultListener.fetchKeyPair().blockingFirst().getPublic());

    String raw = "1700000000000";
    Signature signature = Signature.getInstance("SHA256withECDSA");
    signature.initVerify(pair.getPublic());
    signature.update(raw.getBytes("UTF-8"));
    assertTrue(signature.verify(Base64.decode(ActivityResultListener.sign(pair.getPrivate(), raw), Base64.NO_WRAP)));
  }
}
