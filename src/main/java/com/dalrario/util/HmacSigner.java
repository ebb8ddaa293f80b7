/*
 * Computes an HMAC-MD5 of target under key with the JCA Mac class and returns it as lowercase hex.
 * The 16-byte MD5 digest gives 32 characters.
 */
package com.dalrario.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * 使用HMAC算法为内容签名
 */
public final class HmacSigner {

    public static String sign(byte[] target, byte[] key)
            throws InvalidKeyException, NoSuchAlgorithmException {
        final SecretKey secretKey = new SecretKeySpec(key, "HmacMD5");
        final Mac mac = Mac.getInstance(secretKey.getAlgorithm());
        mac.init(secretKey);
        byte[] hash = mac.doFinal(target);
        return Hex.encodeHexString(hash);
    }
}
