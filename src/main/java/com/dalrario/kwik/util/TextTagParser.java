package com.dalrario.kwik.util;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the topics ("#topic") written in a text, as {@link MentionTextUtil} reads them.
 */
public final class TextTagParser {
  private static final Pattern TOPIC = Pattern.compile("#[^@#\\s]+");

  private TextTagParser() {
  }

  /**
   * The first topic as it is written, '#' included (null when there is none), and every topic in
   * text order.
   */
  public static Pair<String, List<String>> parse(String text) {
    List<String> tags = new ArrayList<>();
    if (text != null) {
      Matcher matcher = TOPIC.matcher(text);
      while (matcher.find()) {
        tags.add(matcher.group());
      }
    }
    return new Pair<>(tags.isEmpty() ? null : tags.get(0), tags);
  }
}
