package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.config.LogResponse;
import com.kuaishou.android.vader.persistent.LogRecord;

import java.util.List;

/**
 * Sends a batch of stored records. A null answer means the upload failed and the records stay.
 */
public interface LogUploader {
  LogResponse upload(List<LogRecord> logRecordList, ConfigProcessor configProcessor);
}
