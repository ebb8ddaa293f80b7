package com.dalrario.kwik.atuser.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.dalrario.kwik.atuser.response.AtUserListResponse;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.User;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtUserListPresenterTest {

  /** Serves the given pages in turn, in place of the server. */
  private static class ServedPages extends AtUserListPresenter {
    final LinkedList<AtUserListResponse> pages = new LinkedList<>();

    @Override
    protected Observable<AtUserListResponse> createRequest() {
      return Observable.just(pages.removeFirst());
    }
  }

  private static AtUserListResponse page(String cursor, String... idAndTag) {
    AtUserListResponse response = new AtUserListResponse();
    response.mCursor = cursor;
    response.mUsers = new ArrayList<>();
    for (String s : idAndTag) {
      User user = new User();
      user.mId = s.split(":")[0];
      AtUserInfo info = new AtUserInfo(user);
      info.mTag = s.split(":")[1];
      response.mUsers.add(info);
    }
    return response;
  }

  private static List<String> ids(List<AtUserInfo> items) {
    List<String> ids = new ArrayList<>();
    for (AtUserInfo item : items) {
      ids.add(item.mUser.mId);
    }
    return ids;
  }

  @Test
  public void groupsUsersByCategoryInFirstSeenOrderAcrossPages() {
    ServedPages list = new ServedPages();
    list.pages.add(page("1", "a:recent", "b:friends", "c:recent"));
    list.pages.add(page("no_more", "d:friends", "e:others", "f:recent"));

    list.load();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("a", "c", "b"), ids(list.getItems()));

    list.load();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("a", "c", "f", "b", "d", "e"), ids(list.getItems()));
  }
}
