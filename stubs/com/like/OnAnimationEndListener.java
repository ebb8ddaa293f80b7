// Stand-in for LikeButton's OnAnimationEndListener (the library is not served).
package com.like;

public interface OnAnimationEndListener {
  void onAnimationEnd(LikeButton likeButton);
}
