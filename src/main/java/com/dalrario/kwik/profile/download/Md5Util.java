/*
 * Hashes text with MD5, using the default charset, into lowercase hex.
 */
package com.dalrario.kwik.profile.download;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

  public static String md5(String text) {
    StringBuilder sb = new StringBuilder();
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(text.getBytes());
      for (byte b : digest.digest()) {
        // Bytes are not zero-padded, so a byte below 0x10 gives one digit and the result can be
        // shorter than 32 characters.
        sb.append(Integer.toHexString(b & 0xff));
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return sb.toString();
  }
}
