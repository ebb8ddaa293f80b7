package com.kuaishou.android.vader.config;

/**
 * What the log server asks the client to do with its records: keep uploading them, or drop them.
 */
public enum LogPolicy {
  NORMAL,
  DISCARD
}
