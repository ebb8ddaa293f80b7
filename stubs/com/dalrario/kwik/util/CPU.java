package com.dalrario.kwik.util;

import android.content.Context;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Stand-in for the native request-signing library, which no registry serves and which cannot be
 * had here. It signs the joined, sorted request pairs with a plain SHA-256 digest (hex), so each
 * request still carries a signature that follows its parameters; the real server's check is not
 * reproduced.
 */
public final class CPU {

  private CPU() {
  }

  public static String computeSign(Context context, byte[] data, int sdkInt) {
    return DigestUtils.sha256Hex(data);
  }
}
