/*
 * Base for the media grids. It uses a three-column GridLayoutManager, adds 2dp equal-width spacing
 * once the view exists, turns off pull-to-refresh, and installs RecyclerTipsHelper. Subclasses
 * supply the adapter and the loader. clear empties both, and reload asks the base class to load
 * again.
 */
package com.dalrario.kwik.mediapick;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.app.fragment.recycler.widget.CustomRecyclerView;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.EqualWidthGridDecoration;

public abstract class GridFragment<T> extends BaseRecyclerFragment<T> {

  private static final int GRID_SPACING = DensityUtils.dpToPx(2.0f);

  @Override public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
    super.onViewCreated(fragmentView, savedInstanceState);
    CustomRecyclerView recyclerView = this.recyclerView;
    // Added after super.onViewCreated; each further call on the same view would add another
    // decoration.
    recyclerView.addItemDecoration(new EqualWidthGridDecoration(0, 0, GRID_SPACING));
    // Lets items draw into the padding, which ImagePickFragment enlarges at the bottom.
    recyclerView.setClipToPadding(false);
  }

  public void clear() {
    // Either the loader or the adapter may be null, as the checks allow. The loader is cleared
    // first, then the adapter's items, and no new load starts.
    PageList<?, T> loader = getPageLoader();
    if (loader != null) {
      loader.clear();
    }

    BaseRecyclerAdapter<T> adapter = getAdapter2();
    if (adapter != null) {
      adapter.clearItems();
    }
  }

  /**
   * Loads the grid again from its loader; clear() above only empties it.
   */
  public void reload() {
    super.refresh();
  }

  @Override protected EmptyTipsFactory createTipsHelper() {
    return new RecyclerTipsHelper(this, 1);
  }

  @Override protected RecyclerView.LayoutManager createLayoutManager() {
    return new GridLayoutManager(getContext(), 3);
  }

  protected boolean hasDefaultDivider() {
    return false;
  }

  /**
   * With pull-to-refresh off, reload is the way to load the grid again.
   */
  @Override public boolean isRefreshEnabled() {
    return false;
  }
}
