/*
 * Signs request parameter maps in place with a key pair's private key.
 */
package com.dalrario.kwik.login.helper;

import com.dalrario.kwik.app.activity.ActivityResultListener;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Map;

public final class RequestSigner {
  // Adds the current timestamp and its signature made with the private key.
  public static void signRequest(Map<String, String> params, KeyPair keyPair) {
    String timestamp = String.valueOf(System.currentTimeMillis());
    // The timestamp goes in first, so when signing fails the map still has "raw" but no "secret".
    params.put("raw", timestamp);
    try {
      String secret = ActivityResultListener.sign(keyPair.getPrivate(), timestamp);
      params.put("secret", secret);
    } catch (InvalidKeyException | NoSuchAlgorithmException
        | UnsupportedEncodingException | SignatureException e) {
      // Signing errors are only printed; the caller gets no exception and goes on with the
      // unsigned map.
      e.printStackTrace();
    }
  }
}
