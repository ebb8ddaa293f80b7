package com.dalrario.kwik.app.fragment.recycler.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerWrapperAdapterTest {

  static final class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int count = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
      return count;
    }
  }

  @Test
  public void placesHeadersAndFootersAroundTheItemsAndShiftsTheirUpdates() {
    Context context = RuntimeEnvironment.getApplication();
    Items items = new Items();
    RecyclerWrapperAdapter wrapper = new RecyclerWrapperAdapter(items);
    List<String> updates = new ArrayList<>();
    wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        updates.add("insert " + positionStart + " " + itemCount);
      }

      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        updates.add("remove " + positionStart + " " + itemCount);
      }
    });

    View header = new View(context);
    View footer = new View(context);
    wrapper.addHeader(header);
    wrapper.addHeader(header);
    wrapper.addFooter(footer);

    assertEquals(4, wrapper.getItemCount());
    assertTrue(wrapper.isHeader(0));
    assertFalse(wrapper.isHeader(1));
    assertTrue(wrapper.isFooter(3));
    assertEquals(-1024, wrapper.getItemViewType(0));
    assertEquals(-2048, wrapper.getItemViewType(3));
    assertSame(header, wrapper.onCreateViewHolder(new FrameLayout(context), -1024).itemView);

    items.count = 3;
    items.notifyItemInserted(0);
    assertTrue(wrapper.removeFooter(footer));
    assertFalse(wrapper.removeFooter(footer));

    assertEquals("[insert 0 1, insert 3 1, insert 1 1, remove 4 1]", updates.toString());
  }

  @Test
  public void createsTheRemainingHeaderAndFooterAfterTheFirstOnesAreRemoved() {
    Context context = RuntimeEnvironment.getApplication();
    RecyclerWrapperAdapter wrapper = new RecyclerWrapperAdapter(new Items());
    View firstHeader = new View(context);
    View header = new View(context);
    View firstFooter = new View(context);
    View footer = new View(context);
    wrapper.addHeader(firstHeader);
    wrapper.addHeader(header);
    wrapper.addFooter(firstFooter);
    wrapper.addFooter(footer);

    assertTrue(wrapper.removeHeader(firstHeader));
    assertTrue(wrapper.removeFooter(firstFooter));
    wrapper.addHeader(firstHeader);

    FrameLayout parent = new FrameLayout(context);
    assertSame(header, wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(0)).itemView);
    assertSame(firstHeader, wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(1)).itemView);
    assertSame(footer, wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(4)).itemView);
  }
}
