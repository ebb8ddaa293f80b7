// Stand-in for the Facebook SDK (ShareContent)
// (a sign-in and share service, not rebuilt): nothing here reaches Facebook, so no user is
// ever signed in and nothing is ever shared.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
  private final Uri contentUrl;

  protected ShareContent(Uri contentUrl) {
    this.contentUrl = contentUrl;
  }

  public Uri getContentUrl() {
    return contentUrl;
  }
}
