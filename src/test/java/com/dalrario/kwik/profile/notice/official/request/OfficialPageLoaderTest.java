package com.dalrario.kwik.profile.notice.official.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.model.response.OfficialMessageResponse;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfficialPageLoaderTest {

  /** Serves the given pages in turn, in place of the server. */
  private static class ServedPages extends OfficialPageLoader {
    final LinkedList<OfficialMessageResponse> pages = new LinkedList<>();

    ServedPages() {
      super("42");
    }

    @Override
    protected Observable<OfficialMessageResponse> onCreateRequest() {
      return Observable.just(pages.removeFirst());
    }
  }

  private static OfficialMessageResponse page(String cursor, String... ids) {
    OfficialMessageResponse response = new OfficialMessageResponse();
    response.mCursor = cursor;
    response.mOfficialMessages = new ArrayList<>();
    for (String id : ids) {
      OfficialNotice notice = new OfficialNotice();
      notice.mId = id;
      response.mOfficialMessages.add(notice);
    }
    return response;
  }

  private static List<String> ids(List<OfficialNotice> items) {
    List<String> ids = new ArrayList<>();
    for (OfficialNotice item : items) {
      ids.add(item.mId);
    }
    return ids;
  }

  @Test
  public void placesEachOlderPageAboveTheMessagesAlreadyShown() {
    ServedPages loader = new ServedPages();
    loader.pages.add(page("c1", "x", "y"));
    loader.pages.add(page("no_more", "a", "b"));

    loader.load();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("x", "y"), ids(loader.getItems()));

    loader.load();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("a", "b", "x", "y"), ids(loader.getItems()));

    // With no more pages, a further load asks for nothing.
    loader.load();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(4, loader.getCount());
  }
}
