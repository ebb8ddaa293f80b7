/*
 * Static byte helpers: offset and count range checks, byte-range comparison, int and short
 * byte-order reversal, unchecked rethrow of any throwable, and a UTF_8 charset set once in the
 * static initializer.
 */
package okio;

import java.nio.charset.Charset;

public final class Util {
    public static final Charset UTF_8;

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // ORing offset and byteCount gives a negative number if either is negative. Testing size -
        // offset avoids the overflow that offset + byteCount could hit. Size 10, offset 4, count 7
        // throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    static {
        UTF_8 = Charset.forName("UTF-8");
    }

    /**
     * Rethrows the given throwable without the caller having to declare it.
     */
    public static void sneakyRethrow(Throwable t) {
        Util.sneakyThrow2(t);
    }

    /**
     * T appears only in the throws clause, so the call in sneakyRethrow infers an unchecked type,
     * and the erased cast rethrows t unchanged.
     */
    private static <T extends Throwable> void sneakyThrow2(Throwable t) throws T {
        throw (T) t;
    }

    public static int reverseBytesInt(int i) {
        return (i >>> 24) | ((i >> 8) & 0xFF00) | ((i << 8) & 0xFF0000) | (i << 24);
    }

    public static short reverseBytesShort(short s) {
        int i = s & 0xFFFF;
        return (short) (((i & 0xFF00) >>> 8) | ((i & 0x00FF) << 8));
    }
}
