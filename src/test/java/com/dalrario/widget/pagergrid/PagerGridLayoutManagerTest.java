package com.dalrario.widget.pagergrid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagerGridLayoutManagerTest {

  static final class Cells extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
      return 7;
    }
  }

  @Test
  public void laysSixCellsOnAPageAndTellsThePageItRestsOn() {
    RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
    PagerGridLayoutManager manager = new PagerGridLayoutManager(2, 3, PagerGridLayoutManager.HORIZONTAL);
    List<String> pages = new ArrayList<>();
    manager.setPageListener(new PagerGridLayoutManager.PageListener() {
      @Override
      public void onPageCountChanged(int totalPageCount) {
        pages.add("count " + totalPageCount);
      }

      @Override
      public void onPageSelected(int pageIndex) {
        pages.add("page " + pageIndex);
      }
    });
    list.setLayoutManager(manager);
    list.setAdapter(new Cells());
    list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 300, 200);

    // Seven cells make two pages; the first shows six cells, the fifth in the second row.
    assertEquals(6, list.getChildCount());
    View fifth = manager.findViewByPosition(4);
    assertEquals(100, fifth.getLeft());
    assertEquals(100, fifth.getTop());

    // The scroll stops at the last page, which holds the seventh cell alone.
    list.scrollBy(1000, 0);
    manager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    assertEquals(1, list.getChildCount());
    assertEquals(0, manager.findViewByPosition(6).getLeft());
    assertEquals("[count 2, page 0, page 1]", pages.toString());
  }

  /**
   * A slow drag that stops past the first column of the page it is nearest to still settles on
   * that page, though the page's first cell is off screen.
   */
  @Test
  public void aSlowDragThatStopsBetweenPagesSettlesOnTheNearestPage() {
    RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
    PagerGridLayoutManager manager = new PagerGridLayoutManager(2, 3, PagerGridLayoutManager.HORIZONTAL);
    list.setLayoutManager(manager);
    list.setAdapter(new Cells());
    list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 300, 200);
    PagerGridSnapHelper snap = new PagerGridSnapHelper();

    list.scrollBy(120, 0);
    View target = snap.findSnapView(manager);
    assertArrayEquals(new int[] {-120, 0}, snap.calculateDistanceToFinalSnap(manager, target));
  }
}
