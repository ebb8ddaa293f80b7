/*
 * Shows one recommended music group in search results: a header with icon, music name and photo
 * count that opens the music tag page, above a horizontal list of the group's feeds driven by a
 * MusicAdapter. onViewBound builds and styles the views once. Each onModelBound fills the header,
 * then posts a task to the list view that stores the group on the adapter under extra key 10 and
 * hands it the feeds. onDestroy calls refreshAll on the adapter and detaches it from the list.
 */
package com.dalrario.kwik.search.result.recommend.music;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.result.recommend.RecommendAdapter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicListHolder extends BaseViewHolder<FeedTagGroup> {

  private View rootView;
  private ImageView iconView;
  private TextView titleView;
  private TextView countView;
  private ImageView arrowView;
  private RecyclerView listView;

  /**
   * Created by the first posted refresh and reused by every later one.
   */
  private RecommendAdapter adapter;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    initViews();
  }

  @Override
  protected void onModelBound(final FeedTagGroup tagGroup, ItemBindParams itemBindParams) {
    super.onModelBound(tagGroup, itemBindParams);

    bindMusic(tagGroup);
    refreshAdapter(tagGroup);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Still null if the holder is destroyed before the first posted refresh has run.
    if (adapter != null) {
      adapter.refreshAll();
    }
    listView.setAdapter(null);
  }

  private void refreshAdapter(final FeedTagGroup tagGroup) {
    // The adapter work runs later on the list view's queue rather than inside the bind; tagGroup
    // is captured, so each run uses the group from the bind that posted it.
    listView.post(new Runnable() {
      @Override
      public void run() {
        if (adapter == null) {
          adapter = new MusicAdapter();
          // The extra is set before the adapter is attached, so MusicItemHolder and
          // MusicMoreHolder find the group when they bind.
          adapter.putExtra(10, tagGroup);
          adapter.setTabs(getFeeds(tagGroup));
          listView.setAdapter(adapter);
        } else {
          adapter.putExtra(10, tagGroup);
          adapter.setTabs(getFeeds(tagGroup));
          // On a rebind the adapter is reused: setTabs replaces the items, notifyDataSetChanged
          // redraws them all, and the row scrolls back to its first thumbnail.
          adapter.notifyDataSetChanged();
          listView.scrollToPosition(0);
        }
      }
    });

  }

  private void initViews() {
    rootView = findView(R.id.item_root);
    iconView = (ImageView) findView(R.id.item_tag_icon);
    titleView = (TextView) findView(R.id.item_tag_title);
    countView = (TextView) findView(R.id.item_tag_num);
    arrowView = (ImageView) findView(R.id.item_tag_arrow);
    listView = (RecyclerView) findView(R.id.item_tag_list);

    Drawable iconBackground = DesignDrawables.ovalShape(R.color.color_f9d50e_alpha_10);
    iconView.setBackground(iconBackground);
    Drawable iconForeground = DesignDrawables.selectableStateNoPress(
        R.drawable.ic_search_chllenge_music, R.color.color_f9d50e, 0, false);
    iconView.setImageDrawable(iconForeground);

    titleView.setTextColor(
        ColorStateLists.getColorStateList(R.color.color_000000_alpha_87));
    countView.setTextColor(
        ColorStateLists.getColorStateList(R.color.color_000000_alpha_38));
    arrowView.setImageDrawable(DesignDrawables.selectableStateNoPress(
        R.drawable.ic_universal_arrow_right, R.color.color_000000_alpha_24, 0, false));

    // Cells are separated by a white rounded drawable 1 dp thick, laid out along the horizontal
    // axis.
    DividerItemDecoration decor =
        new DividerItemDecoration(getAndroidContext(), LinearLayoutManager.HORIZONTAL);
    decor.setDrawable(DesignDrawables.roundRectFillCorners(android.R.color.white,
        ResourceUtils.getPixelSize(R.dimen.kwai_dimen_1dp), 0, 0));
    listView.addItemDecoration(decor);

    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getAndroidContext(), LinearLayoutManager.HORIZONTAL, false);
    listView.setLayoutManager(layoutManager);
    // A zero move duration makes moved items jump into place instead of sliding.
    listView.getItemAnimator().setMoveDuration(0L);
  }

  private void bindMusic(final FeedTagGroup tagGroup) {
    countView.setText(ResourceUtils.getFormattedString(
        R.string.tag_result_number, tagGroup.mPhotoCount));
    titleView.setText(tagGroup.mTagInfo.mMusic.mName);
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The logged position comes from currentPosition, which counts only FeedTagGroup entries
        // in the page list.
        SearchLogReporter.reportRecommendClick(tagGroup.mTagInfo.mMusic.mId,
            currentPosition(), tagGroup.mTagInfo.mMusic.mName);
        MusicTagIntentParams params = new MusicTagIntentParams();
        params.mMusic = tagGroup.mTagInfo.mMusic;
        getActivity().startActivity(ModuleLoader.getModule(TagModuleBridge.class)
            .buildTagMusicIntent(params));
      }
    });
  }

  private List<Feed> getFeeds(FeedTagGroup tagGroup) {
    // A missing feed list becomes an empty one, so the adapter still gets its single "more" cell.
    return tagGroup.mFeeds == null ? new ArrayList<Feed>() : tagGroup.mFeeds;
  }

  /**
   * 这是一个列表，根据位置在整个 tab 列表中的位置来展示 postion
   * @return 当前位置
   */
  private int currentPosition() {
    List items = getContext2().getPageList().getItems();
    if (CollectionUtils.isEmpty(items)) {
      return 0;
    }
    // Counts FeedTagGroup entries from 1 while walking the page list and returns the count on
    // reaching the bound model, matched with equals. For items [user, groupA, photo, groupB] with
    // groupB bound, the result is 2, and a model that is not found gives 0.
    int index = 0;
    for (Object o : items) {
      if (o instanceof FeedTagGroup) {
        index++;
        if (o.equals(getModel())) {
          return index;
        }
      }
    }
    return 0;
  }
}
