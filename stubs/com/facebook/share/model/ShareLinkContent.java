// Stand-in for the Facebook SDK (ShareLinkContent)
// (a sign-in and share service, not rebuilt): nothing here reaches Facebook, so no user is
// ever signed in and nothing is ever shared.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
  private final String contentDescription;
  private final String quote;
  private final Uri imageUrl;

  ShareLinkContent(Builder builder) {
    super(builder.contentUrl);
    contentDescription = builder.contentDescription;
    quote = builder.quote;
    imageUrl = builder.imageUrl;
  }

  public String getContentDescription() {
    return contentDescription;
  }

  public String getQuote() {
    return quote;
  }

  public Uri getImageUrl() {
    return imageUrl;
  }

  public static final class Builder {
    private Uri contentUrl;
    private String contentDescription;
    private String quote;
    private Uri imageUrl;

    public Builder setContentUrl(Uri contentUrl) {
      this.contentUrl = contentUrl;
      return this;
    }

    public Builder setContentDescription(String contentDescription) {
      this.contentDescription = contentDescription;
      return this;
    }

    public Builder setQuote(String quote) {
      this.quote = quote;
      return this;
    }

    public Builder setImageUrl(Uri imageUrl) {
      this.imageUrl = imageUrl;
      return this;
    }

    public ShareLinkContent build() {
      return new ShareLinkContent(this);
    }
  }
}
