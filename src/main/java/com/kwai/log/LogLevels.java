package com.kwai.log;

/**
 * Log levels are bit flags: 1 verbose, 2 debug, 4 info, 8 warn, 16 error, 32 assert.
 */
final class LogLevels {

  private LogLevels() {
  }

  static boolean isEnabled(int levelMask, int level) {
    return (levelMask & level) == level;
  }
}
