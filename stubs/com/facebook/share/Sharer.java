// Stand-in for the Facebook SDK (Sharer)
// (a sign-in and share service, not rebuilt): nothing here reaches Facebook, so no user is
// ever signed in and nothing is ever shared.
package com.facebook.share;

public interface Sharer {
  final class Result {
    private final String postId;

    public Result(String postId) {
      this.postId = postId;
    }

    public String getPostId() {
      return postId;
    }
  }
}
