/*
 * Renders the "more" cell at the end of a music row and opens the music tag page when it is
 * tapped. onViewBound styles the icon and a stroked background once. Each onModelBound ignores the
 * placeholder Feed it receives and reads the FeedTagGroup stored under extra key 10, whose music
 * the click handler passes to TagModuleBridge.
 */
package com.dalrario.kwik.search.result.recommend.music;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.util.DensityUtils;

class MusicMoreHolder extends BaseViewHolder<Feed> {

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

    itemRoot.setOnClickListener(this::openMusicTag);
  }

  private void openMusicTag(View view) {
    // Only the music is set on the params, and the resulting intent is started as a new activity.
    MusicTagIntentParams params = new MusicTagIntentParams();
    params.mMusic = tagItem.mTagInfo.mMusic;
    getActivity().startActivity(ModuleLoader.getModule(
        TagModuleBridge.class).buildTagMusicIntent(params));
  }

}
