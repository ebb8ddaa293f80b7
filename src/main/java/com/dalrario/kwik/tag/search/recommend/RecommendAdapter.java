/*
 * Binds recommended tags (TagInfo) into rows that show the tag name, its photo count and a fixed
 * tag icon. Tapping a row returns the tag name as the activity result, finishes the activity, then
 * logs the click with source 1. The adapter inflates the same layout for every view type. It wraps
 * a RecommendHolder as child 0 of a plain BaseViewHolder, and that child does all the binding.
 */
package com.dalrario.kwik.tag.search.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.response.TagInfo;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.search.TagSearchActivity;
import com.dalrario.kwik.tag.search.stat.TopicStat;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

public class RecommendAdapter extends BaseRecyclerAdapter<TagInfo> {
  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.tag_search_recommend_item);
  }

  @Override
  protected BaseViewHolder<TagInfo> setPendingPosition(int viewType) {
    BaseViewHolder<TagInfo> viewHolder = new BaseViewHolder<>();
    viewHolder.addChild(0, new RecommendHolder());
    return viewHolder;
  }

  private static class RecommendHolder extends BaseViewHolder<TagInfo> {
    private TextView titleView;
    private TextView descView;
    private KwaiImageView iconView;

    @Override
    protected void onViewBound() {
      super.onViewBound();
      // onModelBound dereferences these three fields, so they must be filled here before any model
      // is bound.
      titleView = findView(R.id.tag_rec_title);
      descView = findView(R.id.tag_rec_desc);
      iconView = findView(R.id.tag_rec_icon);
    }

    @Override
    protected void onModelBound(TagInfo model, RecyclerViewHolderBase.ItemBindParams bundle) {
      super.onModelBound(model, bundle);
      titleView.setText(model.mTag);
      // The count is formatted into a string resource, so its wording comes from the resources and
      // not from this code.
      descView.setText(ResourceUtils.getString(R.string.tag_recommond_number, model.mPhotoCount));
      iconView.setImageUri(UriUtil.getUriForResourceId(R.drawable.img_universal_tags_dark));
      // Background and click listener are set again on every bind, so a recycled view always acts
      // on the model it currently shows.
      getView().setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, 0));
      getView().setOnClickListener(view -> {
        onItemClick(model, view);
      });
    }

    private void onItemClick(TagInfo model, View view) {
      // setResult comes before finish so the calling activity receives the chosen tag name; the
      // second argument is passed as null.
      getActivity().setResult(Activity.RESULT_OK, TagSearchActivity.createResultIntent(model.mTag, null));
      getActivity().finish();
      // The logged position is the model's index in the page list plus one, so the first item logs
      // 1. A model not found in the list gives indexOf -1 and logs 0. The keyword is empty because
      // this list is not a search.
      TopicStat.logTopicClick(
          String.valueOf(model.mTagId),
          getContext2().getPageList().getItems().indexOf(model) + 1,
          "",
          model.mTag,
          1);
    }
  }
}
