package com.kwai.logger.internal;

import android.content.Context;

import com.kwai.log.MyLog2;
import com.kwai.logger.LogConfig;
import com.kwai.logger.Logger;

/**
 * Writes the logger's records to the file log, as long as logging is enabled and the record's
 * level is in the mask: errors with their details, the rest tagged with their source.
 */
public final class LogWriter {
    private static volatile LogConfig config;

    private LogWriter() {
    }

    public static void init(Context context, LogConfig config) {
        LogWriter.config = config;
    }

    public static void write(Logger.LogRecord2 record) {
        LogConfig current = config;
        if (current == null || !current.isEnabled() || (current.getLevelMask() & record.level) == 0) {
            return;
        }
        String details = record.getDetails();
        String line = details.isEmpty() ? record.message : record.message + " " + details;
        if (record.level >= 16) {
            MyLog2.logError("[" + record.tag + "] " + line);
        } else {
            MyLog2.logTagged(record.tag, line);
        }
    }
}
