package com.kwai.chat.sdk.utils;

/**
 * IPv4 addresses as dotted text and as an int, the first octet in the high byte.
 */
public class IpAddressUtils {

    public static String intToIp(int ip) {
        return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "."
                + (ip & 0xFF);
    }

    /**
     * -1 when the text is not a dotted IPv4 address.
     */
    public static long ipToInt(String ip) {
        if (ip == null) {
            return -1;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        try {
            for (String part : parts) {
                int octet = Integer.parseInt(part);
                if (octet < 0 || octet > 255) {
                    return -1;
                }
                value = (value << 8) | octet;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return value;
    }
}
