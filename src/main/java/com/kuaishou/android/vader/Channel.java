package com.kuaishou.android.vader;

/**
 * The queue a log record travels in; each has its own sequence ids and upload pace.
 */
public enum Channel {
  REAL_TIME,
  HIGH_FREQ,
  NORMAL
}
