package com.kwai.kanas.event;

import android.app.Activity;

import com.kwai.kanas.interfaces.PageTag;

/**
 * Names a page of an activity, for events that belong to that page rather than to the current one.
 */
public final class PageEventBuilder {
  private final PageTag.Builder tag = PageTag.builder();

  public static PageEventBuilder create() {
    return new PageEventBuilder();
  }

  public static PageEventBuilder builder() {
    return new PageEventBuilder();
  }

  public PageEventBuilder setName(String name) {
    tag.pageName(name);
    return this;
  }

  public PageEventBuilder page(String name) {
    return setName(name);
  }

  public PageTag build(Activity activity) {
    return tag.build(activity);
  }

  public PageTag activity(Activity activity) {
    return build(activity);
  }
}
