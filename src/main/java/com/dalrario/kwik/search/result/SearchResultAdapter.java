/*
 * Adapter for the combined search list of mixed item objects. getItemViewType maps each item's
 * class to an integer type, createView inflates the layout for that type, and setPendingPosition
 * builds its view holder. All three must use the same numbers when a type is added or changed.
 * Items of any other class get type 0, a bare View and a plain BaseViewHolder. The
 * SearchPageListener passed in reaches the trending header and hot words holders.
 */
package com.dalrario.kwik.search.result;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.HotWordsResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchPageListener;
import com.dalrario.kwik.search.music.MusicResultHolder;
import com.dalrario.kwik.search.tag.TagItemHolder;
import com.dalrario.kwik.search.user.UserCardHolder;
import com.dalrario.kwik.search.video.VideoCardPresenter;
import com.dalrario.kwik.search.holder.response.AnyHolder;
import com.dalrario.kwik.search.holder.value.IntegerHolder;
import com.dalrario.kwik.search.holder.value.LabelHolder;
import com.dalrario.kwik.search.holder.value.RawHolder;
import com.dalrario.kwik.search.holder.value.StringHolder;
import com.dalrario.kwik.search.holder.value.TextHolder;
import com.dalrario.kwik.search.result.recommend.music.MusicListHolder;
import com.dalrario.kwik.search.result.recommend.tag.TagListHolder;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.kwik.search.ui.HotWordsHolder;
import com.dalrario.kwik.search.ui.TrendingHeaderHolder;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

import java.util.List;

public class SearchResultAdapter extends BaseRecyclerAdapter {
  private SearchPageListener callback;

  public SearchResultAdapter(SearchPageListener callback) {
    this.callback = callback;
  }

  @Override
  public void setTabs(List list) {
    super.setTabs(list);
    // The same list is also stored as extra 1 next to the items.
    putExtra(1, list);
  }

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    if (viewType == 1)
      return ViewUtils.inflateView(parent, R.layout.list_item_search_result_item_general_title); 
    if (viewType == 2)
      return ViewUtils.inflateView(parent, R.layout.list_item_search_result_item_user); 
    if (viewType == 3)
      return ViewUtils.inflateView(parent, R.layout.list_item_search_result_item_music); 
    if (viewType == 4)
      return ViewUtils.inflateView(parent, R.layout.list_item_search_result_item_tag); 
    if (viewType == 6)
      return ViewUtils.inflateView(parent, R.layout.list_item_search_result_item_general_tail); 
    if (viewType == 7)
      return ViewUtils.inflateView(parent, R.layout.list_item_search_result_item_general_divider); 
    if (viewType == 5) {
      View view = ViewUtils.inflateView(parent, R.layout.list_item_search_result_item_video);
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // 3:4 video cell plus the divider below it
      layoutParams.height = (int)(SearchTags.getPhotoWidth() * 4.0F / 3.0F)
          + ResourceUtils.getPixelSize(R.dimen.search_photo_divider_height);
      view.setLayoutParams(layoutParams);
      return view;
    } 
    // Types 21 and 23 to 26 get a white background through inflateWhiteItem.
    if (viewType == 21)
      return inflateWhiteItem(parent, R.layout.list_item_search_result_item_empty); 
    if (viewType == 23)
      return inflateWhiteItem(parent, R.layout.list_item_search_history_item_title); 
    if (viewType == 24)
      return inflateWhiteItem(parent, R.layout.list_item_search_history_item_content); 
    if (viewType == 25 || viewType == 26)
      return inflateWhiteItem(parent, R.layout.list_item_recommend_tag); 
    // Uses the same layout as the base fragment's start divider; SearchBackgroundHolder sets its
    // background.
    if (viewType == 22)
      return ViewUtils.inflateView(parent, R.layout.divider_search_result_start); 
    return new View(parent.getContext());
  }

  @Override
  public int getItemViewType(int position) {
    Object object = getItems().get(position);
    // The instanceof checks run in order, and the first class that matches decides the type.
    if (object instanceof LabelHolder)
      return 1; 
    if (object instanceof QUser)
      return 2; 
    if (object instanceof Music)
      return 3; 
    if (object instanceof TagItem)
      return 4; 
    if (object instanceof TextHolder)
      return 6; 
    if (object instanceof RawHolder)
      return 7; 
    if (object instanceof Pair)
      return 5; 
    if (object instanceof StringHolder)
      return 21; 
    if (object instanceof AnyHolder)
      return 23; 
    if (object instanceof HotWordsResponse)
      return 24; 
    // Music tag groups get type 26 and bind with MusicListHolder; other groups get 25 and
    // TagListHolder.
    if (object instanceof FeedTagGroup) {
      if (((FeedTagGroup)object).isMusicTag())
        return 26; 
      return 25;
    } 
    if (object instanceof IntegerHolder)
      return 22; 
    return 0;
  }

  @Override
  protected BaseViewHolder setPendingPosition(int viewType) {
    if (viewType == 1)
      return new TitleHolder(); 
    // "search_all" is passed to the user, music, tag and hot words holders.
    if (viewType == 2)
      return new UserCardHolder("search_all"); 
    if (viewType == 3)
      return new MusicResultHolder("search_all"); 
    if (viewType == 4)
      return new TagItemHolder("search_all"); 
    if (viewType == 6)
      return new SeeAllHolder(); 
    if (viewType == 7)
      return new BaseViewHolder(); 
    if (viewType == 5) {
      BaseViewHolder baseViewHolder = new BaseViewHolder();
      // The left card's presenter gets index 0 and the right card's gets 1; VideoPairHolder is
      // added under id 0.
      baseViewHolder.addChild(R.id.item_left_video, new VideoCardPresenter(0));
      baseViewHolder.addChild(R.id.item_right_video, new VideoCardPresenter(1));
      baseViewHolder.addChild(0, new VideoPairHolder());
      return baseViewHolder;
    } 
    if (viewType == 21)
      return new NoResultHolder(); 
    if (viewType == 23)
      return new TrendingHeaderHolder(this.callback); 
    if (viewType == 24)
      return new HotWordsHolder("search_all", this.callback); 
    if (viewType == 25)
      return new TagListHolder(); 
    if (viewType == 26)
      return new MusicListHolder(); 
    if (viewType == 22)
      return new SearchBackgroundHolder(); 
    return new BaseViewHolder();
  }

  private View inflateWhiteItem(ViewGroup parent, int layoutId) {
    View view = ViewUtils.inflateView(parent, layoutId);
    view.setBackgroundResource(android.R.color.white);
    return view;
  }
}
