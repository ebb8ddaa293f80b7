/*
 * Gives each thread one reusable StringBuilder of 512 chars initial capacity; obtain empties and
 * returns that same instance, so a caller must finish with it before obtaining again.
 */
package com.kwai.log;

public class StringBuilderPool {
  private static ThreadLocal<StringBuilder> builders = new ThreadLocal<StringBuilder>() {
    @Override
    protected StringBuilder initialValue() {
      return createBuilder();
    }

    protected StringBuilder createBuilder() {
      return new StringBuilder(8 * 64);
    }
  };

  public static StringBuilder obtain() {
    StringBuilder builder = builders.get();
    builder.setLength(0);
    return builder;
  }
}
