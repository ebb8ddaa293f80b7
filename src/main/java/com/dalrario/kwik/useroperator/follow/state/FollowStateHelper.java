/*
 * Changes a user's follow status and follower count in place, with no network call.
 */
package com.dalrario.kwik.useroperator.follow.state;

import com.dalrario.kwik.entity.QUser;

public final class FollowStateHelper {
  /**
   * Follow gives status 1 for a locked user and 0 otherwise; unfollow gives 2.
   */
  public static void updateFollowState(QUser user, boolean follow) {
    if (follow) {
      if (user.isLocked()) {
        user.setFollowStatus(1);
      } else {
        user.setFollowStatus(0);
      }
    } else {
      user.setFollowStatus(2);
    }
  }

  /**
   * Negative ranks count as 0 before the change. Example: rank -3 with follow becomes 1; rank 0
   * with unfollow stays 0.
   */
  public static void updateFollowerCount(QUser user, boolean follow) {
    int rank = Math.max(0, user.getRank());
    if (follow) {
      rank ++;
    } else {
      rank--;
      rank = Math.max(0, rank);
    }
    user.setRank(rank);
  }
}
