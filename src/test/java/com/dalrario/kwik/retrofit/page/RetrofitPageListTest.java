package com.dalrario.kwik.retrofit.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrario.kwik.model.response.StringItemsResponse;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class RetrofitPageListTest {

  /** A pager as the app writes them: the request under one of the names, a cache in front. */
  private static class Pager extends RetrofitPageList<StringItemsResponse, String> {
    @Override
    protected Observable<StringItemsResponse> requestPage() {
      return Observable.just(new StringItemsResponse(Arrays.asList("a", "b")));
    }

    @Override
    protected boolean useCache() {
      return true;
    }

    @Override
    protected Observable<StringItemsResponse> createCacheObservable() {
      return Observable.error(new Exception("no cache."));
    }
  }

  @Test
  public void loadsTheRequestedPageWhenTheCacheHasNone() {
    Pager pager = new Pager();
    pager.load();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList("a", "b"), pager.getItems());
    assertFalse(pager.hasMore());
    assertFalse(pager.isLoading());
  }
}
