package com.dalrario.kwik.util;

import android.util.Base64;

import com.dalrario.kwik.model.Me;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Observable;

/**
 * Encrypts request params that carry the user's private data, such as the address book, with the
 * session's secret that the server gave at login: AES-GCM under the SHA-256 of the secret, the
 * random nonce before the cipher text, all in Base64.
 */
public final class ParamEncryptor {

  private static final int NONCE_LENGTH = 12;

  private ParamEncryptor() {
  }

  /**
   * The params of the contacts request: the encrypted contacts under "contacts". Fails when no
   * user is signed in.
   */
  public static Observable<Map<String, String>> encryptParams(String contacts) {
    return Observable.fromCallable(() -> {
      Map<String, String> params = new HashMap<>();
      params.put("contacts", encrypt(contacts, Me.get().getApiClientSalt()));
      return params;
    });
  }

  static String encrypt(String value, String secret) throws Exception {
    if (secret == null || secret.isEmpty()) {
      throw new IllegalStateException("no session secret");
    }
    byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
    byte[] nonce = new byte[NONCE_LENGTH];
    new SecureRandom().nextBytes(nonce);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
    byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
    byte[] out = new byte[nonce.length + sealed.length];
    System.arraycopy(nonce, 0, out, 0, nonce.length);
    System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
    return Base64.encodeToString(out, Base64.NO_WRAP);
  }
}
