/*
 * Shows one recommended hashtag group in search results: a header with icon, tag name and photo
 * count that opens the hashtag page, above a horizontal list of the group's feeds driven by a
 * TagAdapter. onViewBound builds and styles the views once. Each onModelBound fills the header,
 * then posts a task to the list view that stores the group on the adapter under extra key 10 and
 * hands it the feeds. onDestroy refreshes whatever BaseRecyclerAdapter the list holds and detaches
 * it.
 */
package com.dalrario.kwik.search.result.recommend.tag;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.result.recommend.RecommendAdapter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TagListHolder extends BaseViewHolder<FeedTagGroup> {

  /**
   * The 4 dp and 14 dp values are handed to the SpaceItemDecoration of the horizontal list.
   */
  public static final int spacing = DensityUtils.dpToPx(4f);
  public static final int padding = DensityUtils.dpToPx(14f);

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

    bindTag(tagGroup);
    refreshAdapter(tagGroup);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Looks up the adapter on the list itself, so nothing is called when the list has no adapter
    // yet or has one of another type.
    if (listView.getAdapter() instanceof BaseRecyclerAdapter) {
      ((BaseRecyclerAdapter) listView.getAdapter()).refreshAll();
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
          adapter = new TagAdapter();
          // The extra is set before the adapter is attached, so TagItemHolder and TagMoreHolder
          // find the group when they bind.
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
        R.drawable.ic_universal_tag, R.color.color_f9d50e, 0, false);
    iconView.setImageDrawable(iconForeground);

    titleView.setTextColor(
        ColorStateLists.getColorStateList(R.color.color_000000_alpha_87));
    countView.setTextColor(
        ColorStateLists.getColorStateList(R.color.color_000000_alpha_38));
    arrowView.setImageDrawable(DesignDrawables.selectableStateNoPress(
        R.drawable.ic_universal_arrow_right, R.color.color_000000_alpha_24, 0, false));

    SpaceItemDecoration decoration = new SpaceItemDecoration(0, spacing, padding);
    listView.addItemDecoration(decoration);

    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getAndroidContext(), LinearLayoutManager.HORIZONTAL, false);
    listView.setLayoutManager(layoutManager);
  }

  private void bindTag(final FeedTagGroup tagGroup) {
    titleView.setText(tagGroup.mTagInfo.mName);
    countView.setText(ResourceUtils.getFormattedString(
        R.string.tag_result_number, tagGroup.mPhotoCount));

    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Logs through reportRecommendShow with the tag id as a string and the position from
        // currentPosition, then opens the hashtag page with the id, name and photo count.
        SearchLogReporter.reportRecommendShow(String.valueOf(tagGroup.mTagInfo.mTagId),
            currentPosition(), tagGroup.mTagInfo.mName);
        HashTagIntentParams params = new HashTagIntentParams();
        params.mTagId = String.valueOf(tagGroup.mTagInfo.mTagId);
        params.mTagName = tagGroup.mTagInfo.mName;
        params.mTagCount = tagGroup.mPhotoCount;
        getActivity().startActivity(ModuleLoader.getModule(TagModuleBridge.class)
            .buildHashTagIntent(params));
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
    // reaching the bound model, matched with equals. For items [groupA, user, groupB] with groupA
    // bound, the result is 1, and a model that is not found gives 0.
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
