package com.kuaishou.util.codec;

import android.util.Base64;

/**
 * Encodes bytes as standard Base64 text on one line, without padding breaks, so the result can go
 * straight into a request parameter or a token field.
 */
public final class Base64Encoder {

  private static final Base64Encoder INSTANCE = new Base64Encoder();

  private Base64Encoder() {
  }

  public static Base64Encoder getInstance() {
    return INSTANCE;
  }

  public String encode(byte[] data) {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }
}
