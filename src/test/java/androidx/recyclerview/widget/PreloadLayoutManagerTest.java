package androidx.recyclerview.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreloadLayoutManagerTest {

  static final class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View page = new View(parent.getContext());
      page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      return new RecyclerView.ViewHolder(page) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
      return 3;
    }
  }

  @Test
  public void preloadsTheNextPageAndReportsADragPastAnEdgeOnce() {
    SafeRecyclerView list = new SafeRecyclerView(RuntimeEnvironment.getApplication());
    PreloadLayoutManager manager = new PreloadLayoutManager(list.getContext());
    List<Integer> edges = new ArrayList<>();
    manager.setOnDragPastEdgeListener(edges::add);
    list.setLayoutManager(manager);
    list.setAdapter(new Pages());
    list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 400, 600);

    // The first page fills the screen; the second is laid out below it ahead of time.
    assertEquals(2, list.getChildCount());

    list.setScrollState(RecyclerView.SCROLL_STATE_DRAGGING);
    list.scrollBy(0, -50);
    list.scrollBy(0, -50);
    list.setScrollState(RecyclerView.SCROLL_STATE_IDLE);
    list.setScrollState(RecyclerView.SCROLL_STATE_DRAGGING);
    list.scrollBy(0, 50);
    assertEquals("[-50]", edges.toString());
  }
}
