/*
 * Holds log lines in a concurrent queue together with a running character count, and copies them
 * to a Writer in fixed-size chunks. Any thread may append while the count grows atomically; the
 * flushing side calls writeTo and then clear.
 */
package com.kwai.log;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

class LogBuffer
    implements Iterable<String> {
  private ConcurrentLinkedQueue<String> queue = null;
  private AtomicInteger size = null;

  public LogBuffer() {
    queue = new ConcurrentLinkedQueue<>();
    size = new AtomicInteger(0);
  }

  public int append(String line) {
    int length = line.length();
    queue.add(line);
    // Returns the new total length in chars, not the number of lines.
    return size.addAndGet(length);
  }

  public void writeTo(Writer writer, char[] charBuffer) throws IOException {
    if (writer == null || charBuffer == null || charBuffer.length == 0) {
      return;
    }

    int maxLen = charBuffer.length;
    int charIndex = 0;
    int remains = maxLen;

    try {
      Iterator<String> iter = iterator();

      while (iter.hasNext()) {
        String seg = iter.next();
        int strLen = seg.length();
        int segOffset = 0;

        // Splits lines across chunks: with an 8192-char buffer already holding 8000 chars, a
        // 500-char line adds 192 chars, the full buffer is written, and the next chunk starts with
        // the remaining 308.
        while (strLen > 0) {
          int elements = remains > strLen ? strLen : remains;
          int segOffsetTo = segOffset + elements;

          seg.getChars(segOffset, segOffsetTo, charBuffer, charIndex);
          remains -= elements;
          charIndex += elements;
          strLen -= elements;
          segOffset = segOffsetTo;

          if (remains == 0) {
            writer.write(charBuffer, 0, maxLen);
            charIndex = 0;
            remains = maxLen;
          }
        }
      }

      // Writes the last partial chunk; for an empty queue only the flush happens.
      if (charIndex > 0) {
        writer.write(charBuffer, 0, charIndex);
      }

      writer.flush();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  public int getSize() {
    return size.get();
  }

  /**
   * Resets both the queue and the count, so getSize returns 0 until the next append.
   */
  public void clear() {
    queue.clear();
    size.set(0);
  }

  @Override
  public Iterator<String> iterator() {
    return queue.iterator();
  }
}
