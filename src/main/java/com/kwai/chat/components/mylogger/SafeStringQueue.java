/*
 * Collects log strings from any thread in a ConcurrentLinkedQueue and keeps a running character
 * total beside it in an AtomicInteger. addToBuffer appends and returns the new total;
 * writeAndFlush copies every queued string through a caller-supplied char buffer into a Writer
 * without removing anything, and clear() empties both queue and total.
 */
package com.kwai.chat.components.mylogger;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread Safe String Queue
 */
class SafeStringQueue implements Iterable<String> {

    private ConcurrentLinkedQueue<String> mBufferQueue = null;
    private AtomicInteger mBufferSize = null;

    public SafeStringQueue() {
        this.mBufferQueue = new ConcurrentLinkedQueue<>();
        this.mBufferSize = new AtomicInteger(0);
    }

    /**
     * The total counts chars, not bytes: a total of 10 followed by "abc" returns 13. A null
     * message throws NullPointerException before anything is queued.
     */
    public int addToBuffer(String message) {
        final int size = message.length();
        this.mBufferQueue.add(message);
        return this.mBufferSize.addAndGet(size);
    }

    /**
     * Write all strings of this queue to writer through the given buffer and flush the writer
     *
     * @param writer
     * @param buffer
     * @throws IOException
     */
    public void writeAndFlush(Writer writer, char[] buffer) throws IOException {
        // On a null writer, null buffer or empty buffer nothing is written and the writer is not
        // flushed.
        if (writer == null || buffer == null || buffer.length == 0) {
            return;
        }

        int bufferRemained = buffer.length;

        try {
            int toWrite;
            int off = 0;
            int bufferUsed = 0;
            // Strings are packed back to back and the buffer is written each time it fills; with a
            // 4-char buffer, "abc" then "defgh" writes "abcd", then "efgh", and nothing is left
            // for the final write.
            for (String traceMessage : this) {
                int msgRemaining = traceMessage.length();
                int msgOff = 0;

                while (msgRemaining > 0) {
                    if (bufferRemained > msgRemaining) {
                        toWrite = msgRemaining;
                    } else {
                        toWrite = bufferRemained;
                    }
                    off = msgOff + toWrite;
                    traceMessage.getChars(msgOff, off, buffer, bufferUsed);
                    bufferRemained -= toWrite;
                    bufferUsed += toWrite;
                    msgRemaining -= toWrite;
                    msgOff = off;

                    if (bufferRemained == 0) {
                        writer.write(buffer, 0, buffer.length);
                        bufferRemained = buffer.length;
                        bufferUsed = 0;
                    }
                }
            }

            // Writes the partly filled tail; the flush below runs even when the queue was empty.
            if (bufferUsed > 0) {
                writer.write(buffer, 0, bufferUsed);
            }

            writer.flush();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } 
    }

    /**
     * Get buffer size
     *
     * @return buffer size
     */
    public int getBufferSize() {
        return this.mBufferSize.get();
    }

    /**
     * Clear queue and size
     */
    public void clear() {
        this.mBufferQueue.clear();
        this.mBufferSize.set(0);
    }


    @Override
    public Iterator<String> iterator() {
        return this.mBufferQueue.iterator();
    }
}
