package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.config.LogResponse;

/**
 * Takes in the settings that come back with an upload.
 */
public interface ConfigProcessor {
  void process(LogResponse response);
}
