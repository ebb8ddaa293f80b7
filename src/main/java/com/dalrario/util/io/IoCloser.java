package com.dalrario.util.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.output.StringBuilderWriter;

public final class IoCloser {

  /**
   * Every Throwable from close is swallowed, including errors, so cleanup never throws.
   */
  public static void closeQuietly(Closeable closeable) {
    try {
      if(null != closeable) {
        closeable.close();
      }
    } catch (Throwable t) {
      ;
    }

  }

  /**
   * Decodes with the platform default charset.
   */
  public static String readString(InputStream is) {
    return readString(is, Charset.defaultCharset());
  }

  public static String readString(InputStream is, Charset encoding) {
    StringBuilderWriter w = new StringBuilderWriter();
    copyToWriter(is, w, encoding);
    return w.toString();
  }

  public static String readString(InputStream is, String encoding) {
    return readString(is, Charsets.toCharset(encoding));
  }

  public static void writeString(String str, OutputStream os, Charset encoding)
      throws IOException {
    if(str != null) {
      // A null str writes nothing.
      os.write(str.getBytes(Charsets.toCharset(encoding)));
    }

  }

  public static int copy(InputStream input, OutputStream output)
      throws IOException {
    long count = copyLong(input, output);
    // The copy always completes; counts above Integer.MAX_VALUE are reported as -1, so large
    // streams need copyLong.
    return count > Integer.MAX_VALUE ? -1 : (int)count;
  }

  public static long copyLong(InputStream input, OutputStream output)
      throws IOException {
    byte[] buffer = new byte[4096];
    return copyWithBuffer(input, output, buffer);
  }

  public static long copyWithBuffer(InputStream input, OutputStream output,
                                    byte[] buffer) throws IOException {
    long count;
    int n;
    // Reads until -1; a read of 0 bytes just loops again.
    for(count = 0L; -1 != (n = input.read(buffer)); count += (long)n) {
      output.write(buffer, 0, n);
    }

    return count;
  }

  public static void copyToWriter(InputStream source, Writer target,
                                  Charset encoding) {
    // The reader is not closed here, so source stays open and belongs to the caller.
    InputStreamReader r = new InputStreamReader(source, Charsets.toCharset(encoding));
    copy(r, target);
  }

  public static int copy(Reader input, Writer output) {
    long count = copyLong(input, output);
    return count > Integer.MAX_VALUE ? -1 : (int)count;
  }

  public static long copyLong(Reader input, Writer output) {
    char[] buffer = new char[4096];
    return copyWithBuffer(input, output, buffer);
  }

  public static long copyWithBuffer(Reader input, Writer output, char[] buffer) {
    long count = 0L;

    int n;
    try {
      while(-1 != (n = input.read(buffer))) {
        output.write(buffer, 0, n);
        count += (long)n;
      }
    } catch(IOException e) {
      // The IOException escapes unwrapped though this method declares none; callers must catch it
      // without compiler help.
      throw sneakyThrow(e);
    }

    return count;
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // The cast to T is erased, so the checked throwable is thrown as is and the return type only
    // satisfies the compiler.
    throw (T) t;
  }
}
