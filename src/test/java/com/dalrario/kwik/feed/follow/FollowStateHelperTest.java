package com.dalrario.kwik.feed.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowStateHelperTest {

  @Test
  public void followStateAndPrivacyCrossBetweenFeedUsersAndProfileUsers() {
    User user = new User();
    user.mId = "u1";
    user.mIsFollowPending = true;
    user.mIsPrivacy = true;

    QUser quser = FollowStateHelper.toQUser(user);
    assertEquals(1, quser.getFollowStatus());
    assertTrue(quser.isPrivateUser());

    quser.setFollowStatus(0);
    User back = FollowStateHelper.fromQUser(quser);
    assertEquals("u1", back.mId);
    assertTrue(back.mIsFollowed);
    assertFalse(back.mIsFollowPending);
    assertTrue(back.mIsPrivacy);
    assertEquals(0, FollowStateHelper.getFollowState(back));
  }
}
