package com.dalrario.kwik.app.fragment.recycler;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.networking.page.PageCallback;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.AppContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerFragmentTest {

  /** Serves fixed pages at once: the first page on refresh, the next one on loadNextPage. */
  static final class Pages implements PageList<List<String>, String> {
    final List<List<String>> pages;
    final List<String> items = new ArrayList<>();
    final List<PageCallback> callbacks = new ArrayList<>();
    int served;
    int refreshes;

    Pages(List<List<String>> pages) {
      this.pages = pages;
    }

    private void serve(boolean first) {
      if (first) {
        items.clear();
        served = 0;
        refreshes++;
      }
      for (PageCallback callback : callbacks) {
        callback.onStartLoading(first, false);
      }
      items.addAll(pages.get(served++));
      for (PageCallback callback : callbacks) {
        callback.onFinishLoading(first, false);
      }
    }

    @Override public void addCallback(PageCallback callback) { callbacks.add(callback); }
    @Override public void removeCallback(PageCallback callback) { callbacks.remove(callback); }
    @Override public void load() { serve(served == 0); }
    @Override public void refresh() { serve(true); }
    @Override public void loadNextPage() { if (hasMore()) serve(false); }
    @Override public void reset() { items.clear(); }
    @Override public void cancel() { }
    @Override public boolean hasMore() { return served < pages.size(); }
    @Override public boolean isLoading() { return false; }
    @Override public boolean isInvalidated() { return false; }
    @Override public boolean isEmpty() { return items.isEmpty(); }
    @Override public int getCount() { return items.size(); }
    @Override public List<String> getItems() { return new ArrayList<>(items); }
    @Override public List<String> getLatestPage() { return pages.get(served - 1); }
    @Override public void add(String item) { items.add(item); }
    @Override public void add(int index, String item) { items.add(index, item); }
    @Override public boolean remove(String item) { return items.remove(item); }
    @Override public void replace(int index, String item) { items.set(index, item); }
    @Override public void clear() { items.clear(); }
  }

  public static class Names extends BaseRecyclerFragment<String> {
    final Pages pages = new Pages(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c")));

    @Override
    protected PageList<?, String> createPageLoader() {
      return pages;
    }

    @Override
    protected BaseRecyclerAdapter<String> createAdapter() {
      return new BaseRecyclerAdapter<String>() {
        @Override
        protected View createView(ViewGroup parent, int viewType) {
          return new TextView(parent.getContext());
        }

        @Override
        protected BaseViewHolder<String> setPendingPosition(int viewType) {
          return new BaseViewHolder<String>() {
            @Override
            protected void onModelBound(String name, RecyclerViewHolderBase.ItemBindParams params) {
              ((TextView) getView()).setText(name);
            }
          };
        }
      };
    }
  }

  @Test
  public void loadsPagesIntoTheListAsItsEndShowsAndSkipsRefreshesWhileHidden() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Names fragment = new Names();
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    Shadows.shadowOf(Looper.getMainLooper()).idle();

    // Laid out, the list shows its end, so the next page is loaded too.
    assertEquals(Arrays.asList("a", "b", "c"), fragment.getAdapter2().getItems());
    assertEquals("b", ((TextView) fragment.getRecyclerView().getChildAt(1)).getText().toString());
    assertEquals(1, fragment.pages.refreshes);

    activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
    fragment.refresh();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, fragment.pages.refreshes);
    activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
    fragment.refresh();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, fragment.pages.refreshes);
  }
}
