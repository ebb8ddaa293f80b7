/*
 * Shows one sticker tab as a four-column grid, paging it through StickerPagedSource. In onCreate
 * it takes the event bus from whichever parent fragment hosts it. createAdapter then hands that
 * bus and the default search keyword to the adapter as extras 101 and 100, and the item holders
 * read them back to post selection and search events. The failed and empty states are restyled
 * through a custom tips helper.
 */
package com.dalrario.kwik.sticker.icon.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.IconStickerFragment;
import com.dalrario.kwik.sticker.icon.tab.IconStickerTabFragment;
import com.dalrario.kwik.sticker.icon.ui.paging.StickerPagedSource;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.GridSpacingDecoration;

import org.greenrobot.eventbus.EventBus;

public class StickerListFragment extends BaseRecyclerFragment {
  /**
   * 8dp converted to pixels once and used as the spacing between grid cells.
   */
  private static final int padding = DensityUtils.dpToPx(8.0F);

  /**
   * Bus shared with the parent fragment; it stays null when the parent is neither known type.
   */
  protected EventBus eventBus;

  /**
   * Builds the arguments read later: key_keyword picks the tab to page, and
   * key_default_search_keyword is what the entrance item searches for.
   */
  public static Bundle newArguments(String keyword,
                                    String defaultSearchKeyword) {
    Bundle bundle = new Bundle();
    bundle.putString("key_keyword", keyword);
    bundle.putString("key_default_search_keyword", defaultSearchKeyword);

    return bundle;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On a restore, the method returns before the parent lookup, so eventBus is left null here.
    if (savedInstanceState != null) {
      return;
    }
    if (getParentFragment() instanceof IconStickerTabFragment) {
      eventBus = ((IconStickerTabFragment) getParentFragment()).getEventBus();
    } else if (getParentFragment() instanceof IconStickerFragment) {
      eventBus = ((IconStickerFragment) getParentFragment()).attachShowAnimation();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(padding);
    recyclerView.addItemDecoration(spacingDecoration);
  }

  @Override
  public boolean hasSecondaryInterceptor() {
    return false;
  }

  @Override
  protected BaseRecyclerAdapter createAdapter() {
    StickerAdapter adapter = new StickerAdapter();
    // Keys 100 and 101 must match the getExtra keys used by StickerEntranceHolder and
    // StickerClickHolder.
    adapter.putExtra(100, getArguments().getString("key_default_search_keyword"));
    adapter.putExtra(101, eventBus);
    return adapter;
  }

  @Override
  protected PageList createPageLoader() {
    return new StickerPagedSource(getArguments().getString("key_keyword"));
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new GridLayoutManager(Activities.getContext(), 4);
  }

  @Override
  protected EmptyTipsFactory createTipsHelper() {
    return new RecyclerTipsHelper(this, 1) {
      @Override
      protected void onFailedViewShown(View view) {
        super.onFailedViewShown(view);
        view.findViewById(R.id.retry_btn).setVisibility(View.GONE);
      }

      @Override
      protected void onEmptyViewShown(View view) {
        super.onEmptyViewShown(view);
        TextView emptyTitle = (TextView) view.findViewById(R.id.title);
        emptyTitle.setText(R.string.no_results);
      }
    };
  }
}
