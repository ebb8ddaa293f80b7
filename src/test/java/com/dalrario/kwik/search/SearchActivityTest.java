package com.dalrario.kwik.search;

import static com.dalrario.kwik.LocalApi.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dalrario.kwik.App;
import com.dalrario.kwik.LocalApi;
import com.dalrario.kwik.module.impl.search.SearchIntentParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.search.recommend")
public class SearchActivityTest {

  /**
   * The search screen, opened as home opens it, rotates the server's hot queries, lists its
   * recommended tags with their counts, and suggests as one types.
   */
  @Test
  public void searchShowsHotQueriesTagsAndSuggestions() throws Exception {
    try (LocalApi api = new LocalApi(r -> r.contains("hotQuery") ? "{\"result\":1,\"list\":[{\"keyword\":\"cats\"}]}"
        : r.contains("tag/recommend") ? "{\"result\":1,\"pcursor\":\"no_more\",\"tags\":[{\"type\":\"tag\","
        + "\"tag\":{\"id\":5,\"name\":\"dance\"},\"photoCount\":12,\"photos\":[]}]}"
        : r.contains("search/suggest") ? "{\"result\":1,\"sugList\":[\"catwalk\"]}" : "{\"result\":1}")) {
      SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
          new SearchModuleBridgeImpl().buildSearchIntent(new SearchIntentParams())).setup().get();
      TextSwitcher hints = activity.findViewById(R.id.textSwitcher);
      waitFor(() -> "cats".contentEquals(((TextView) hints.getCurrentView()).getText()));
      waitFor(() -> activity.findViewById(R.id.item_tag_title) != null);
      assertEquals("dance", ((TextView) activity.findViewById(R.id.item_tag_title)).getText().toString());
      assertEquals("12 videos", ((TextView) activity.findViewById(R.id.item_tag_num)).getText().toString());

      ((TextView) activity.findViewById(R.id.search_editor)).setText("cat");
      waitFor(() -> activity.findViewById(R.id.item_search_suggest_content) != null);
      assertEquals("catwalk",
          ((TextView) activity.findViewById(R.id.item_search_suggest_content)).getText().toString());
    }
  }
}
