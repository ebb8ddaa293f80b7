/*
 * Renders the "more" cell at the end of a hashtag row and opens the hashtag page when it is
 * tapped. onViewBound styles the icon and a stroked background once. Each onModelBound ignores the
 * placeholder Feed it receives, reads the FeedTagGroup stored under extra key 10, and sets a click
 * listener whose handler builds the hashtag intent from that group.
 */
package com.dalrario.kwik.search.result.recommend.tag;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.util.DensityUtils;

public class TagMoreHolder extends BaseViewHolder<Feed> {

  /**
   * Passed twice into the stroked round rect background built in onViewBound.
   */
  public static final int padding = DensityUtils.dpToPx(5f);

  private View itemRoot;
  private ImageView moreIcon;

  private FeedTagGroup tagItem;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    itemRoot = findView(R.id.item_root);
    moreIcon = (ImageView) findView(R.id.item_more);

    moreIcon.setImageDrawable(
        DesignDrawables.tintedResource(R.drawable.ic_titlebar_more, R.color.color_000000_alpha_12));

    itemRoot.setBackgroundDrawable(
        DesignDrawables.strokedRoundRect(R.color.color_000000_alpha_8, 0, padding, padding, 0));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onModelBound(Feed model, ItemBindParams itemBindParams) {
    super.onModelBound(model, itemBindParams);

    // Taken from the extra rather than the model, because the model here is the blank Feed that
    // RecommendAdapter.setTabs appends.
    tagItem = (FeedTagGroup) getExtra(10);

    itemRoot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openHashTag();
      }
    });

  }

  private void openHashTag() {
    // Fills the id as a string plus the name and photo count from the group read on the latest
    // bind, then starts the intent built by TagModuleBridge.
    HashTagIntentParams params = new HashTagIntentParams();
    params.mTagId = String.valueOf(tagItem.mTagInfo.mTagId);
    params.mTagName = tagItem.mTagInfo.mName;
    params.mTagCount = tagItem.mPhotoCount;
    getActivity().startActivity(ModuleLoader.getModule(TagModuleBridge.class)
        .buildHashTagIntent(params));
  }

}
