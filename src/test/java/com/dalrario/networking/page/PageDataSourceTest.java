package com.dalrario.networking.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.Observable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageDataSourceTest {

  /** Pages of two numbers each, from a cursor; page 3 is the last. */
  static class NumberPages extends NetworkPageList<List<Integer>, Integer> {
    Throwable failure;

    @Override
    protected Observable<List<Integer>> createRequest() {
      if (failure != null) {
        return Observable.error(failure);
      }
      int page = isFirstPage() ? 1 : getLatestPage().get(1) / 2 + 1;
      return Observable.just(Arrays.asList(page * 2 - 1, page * 2));
    }

    @Override
    protected boolean hasMoreInResponse(List<Integer> page) {
      return page.get(1) < 6;
    }

    @Override
    protected void onLoadItems(List<Integer> page, List<Integer> items) {
      if (isFirstPage()) {
        items.clear();
      }
      items.addAll(page);
    }
  }

  static class Calls extends PageCallbackAdapter {
    final List<String> calls = new ArrayList<>();

    @Override
    public void onStartLoading(boolean firstPage, boolean fromCache) {
      calls.add("start " + firstPage);
    }

    @Override
    public void onFinishLoading(boolean firstPage, boolean fromCache) {
      calls.add("finish " + firstPage);
    }

    @Override
    public void onError(boolean firstPage, Throwable error) {
      calls.add("error " + firstPage);
    }
  }

  @Test
  public void loadsPagesUntilTheLastAndRefreshReplacesThem() {
    NumberPages pages = new NumberPages();
    Calls calls = new Calls();
    pages.addCallback(calls);

    pages.load();
    shadowOf(Looper.getMainLooper()).idle();
    pages.load();
    pages.loadNextPage();
    shadowOf(Looper.getMainLooper()).idle();
    pages.loadNextPage();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), pages.getItems());
    assertFalse(pages.hasMore());

    pages.loadNextPage();
    pages.refresh();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList(1, 2), pages.getItems());
    assertTrue(pages.hasMore());
    assertEquals(Arrays.asList("start true", "finish true", "start false", "finish false",
        "start false", "finish false", "start true", "finish true"), calls.calls);
  }

  @Test
  public void aFailedPageKeepsTheItemsAndTellsTheCallbacks() {
    NumberPages pages = new NumberPages();
    Calls calls = new Calls();
    pages.addCallback(calls);
    pages.load();
    shadowOf(Looper.getMainLooper()).idle();

    pages.failure = new IOException("offline");
    pages.loadNextPage();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList(1, 2), pages.getItems());
    assertFalse(pages.isLoading());
    assertEquals("error false", calls.calls.get(calls.calls.size() - 1));
  }
}
