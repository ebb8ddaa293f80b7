package com.kwai.kanas.event;

import android.os.Bundle;

import com.kwai.kanas.interfaces.BundleUtils;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.Page;

/**
 * Something shown: a page when it names one, otherwise the element of its action on the current
 * page.
 */
public final class ShowEvent {
  public final String page;
  public final String identity;
  public final String action;
  public final String params;
  public final String details;

  ShowEvent(Builder builder) {
    page = builder.page;
    identity = builder.identity;
    action = builder.action;
    params = builder.params;
    details = builder.details;
  }

  public static Builder builder() {
    return new Builder();
  }

  public boolean isPage() {
    return page != null;
  }

  public Page toPage() {
    return Page.builder().name(page).identity(identity).params(params).details(details).build();
  }

  public Element toElement() {
    return Element.builder().action(action).params(params).details(details).build();
  }

  public static final class Builder {
    private String page;
    private String identity;
    private String action;
    private String params;
    private String details;

    public Builder page(String page) {
      this.page = page;
      return this;
    }

    public Builder identity(String identity) {
      this.identity = identity;
      return this;
    }

    public Builder action(String action) {
      this.action = action;
      return this;
    }

    public Builder params(String params) {
      this.params = params;
      return this;
    }

    public Builder details(String details) {
      this.details = details;
      return this;
    }

    public Builder details(Bundle details) {
      return details(BundleUtils.toJsonString(details));
    }

    public Builder setPage(String page) {
      return page(page);
    }

    /** A page's key tells one showing of it from another. */
    public Builder key(String key) {
      return identity(key);
    }

    public Builder setAction(String action) {
      return action(action);
    }

    public Builder setDetails(String details) {
      return details(details);
    }

    /** The content shown goes out as the event's content package, which the details fill. */
    public Builder contentPackage(String contentPackage) {
      return details(contentPackage);
    }

    public ShowEvent build() {
      return new ShowEvent(this);
    }
  }
}
