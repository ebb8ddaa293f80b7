package com.dalrario.kwik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrario.util.AppContext;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

  @Test
  public void keepsTheNewestTenKeywordsOfEachPage() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    for (int i = 0; i < 12; i++) {
      SearchHistory.addSearchHistory("search_page", "k" + i);
    }
    SearchHistory.addSearchHistory("search_page", "k5");
    SearchHistory.addSearchHistory("music_page", "song");

    assertEquals(Arrays.asList("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"),
        SearchHistory.getSearchHistory("search_page"));
    SearchHistory.clearSearchHistory("search_page");
    assertTrue(SearchHistory.getSearchHistory("search_page").isEmpty());
    assertEquals(Arrays.asList("song"), SearchHistory.getSearchHistory("music_page"));
  }
}
