/*
 * Renders tag search results with two row kinds, chosen per item: a create-tag entry (view type 1)
 * and a regular result (type 0). getItemViewType, createView and setPendingPosition all key on the
 * same view type, so one item always gets a matching layout and holder. Tapping a result returns
 * its tag name as the activity result, finishes the activity and logs the click with source 3.
 * Tapping the create entry opens TagCreateActivity with the typed name; only if that screen
 * returns OK is its result data forwarded and this activity finished. Both holders skip binding
 * when the item carries music.
 */
package com.dalrario.kwik.tag.search.result;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.search.TagCreateActivity;
import com.dalrario.kwik.tag.search.TagSearchActivity;
import com.dalrario.kwik.tag.search.stat.TopicStat;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

public class ResultAdapter extends BaseRecyclerAdapter<TagItem> {
  @Override
  protected View createView(ViewGroup parent, int viewType) {
    // Any view type other than 1 falls through to the result layout, which matches the holder
    // chosen in setPendingPosition.
    if (viewType == 1) {
      return ViewUtils.inflateView(parent, R.layout.tag_search_create_item);
    }
    return ViewUtils.inflateView(parent, R.layout.tag_search_result_item);
  }

  // View type 1 is the "create tag" entry, 0 a regular search result.
  @Override
  public int getItemViewType(int position) {
    // When no item is found at the position, the base class decides the type.
    TagItem item = getTabItem(position);
    if (item != null) {
      return item.isCreateItem ? 1 : 0;
    }
    return super.getItemViewType(position);
  }

  @Override
  protected BaseViewHolder<TagItem> setPendingPosition(int viewType) {
    BaseViewHolder<TagItem> viewHolder = new BaseViewHolder<>();
    // The branch must mirror createView: type 1 gets CreateHolder, while every other value gets
    // ResultHolder.
    if (viewType != 1) {
      viewHolder.addChild(0, new ResultHolder());
    } else {
      viewHolder.addChild(0, new CreateHolder());
    }
    return viewHolder;
  }

  private static class ResultHolder extends BaseViewHolder<TagItem> {
    TextView titleView;
    TextView descView;
    KwaiImageView iconView;

    @Override
    protected void onViewBound() {
      super.onViewBound();
      titleView = findView(R.id.tag_result_title);
      descView = findView(R.id.tag_result_desc);
      iconView = findView(R.id.tag_result_icon);
    }

    @Override
    protected void onModelBound(TagItem model, RecyclerViewHolderBase.ItemBindParams parent) {
      super.onModelBound(model, parent);
      // Items carrying music are not bound as results; the reused view is cleared of its previous row.
      if (model.mMusic != null) {
        titleView.setText(null);
        descView.setVisibility(View.GONE);
        getView().setOnClickListener(null);
        return;
      }
      iconView.setImageUri(UriUtil.getUriForResourceId(R.drawable.img_universal_tags_dark));
      titleView.setText(model.mTag);
      // The description is made visible again because a recycled view may have been hidden by the
      // music branch above.
      descView.setVisibility(View.VISIBLE);
      descView.setText(ResourceUtils.getString(R.string.tag_result_number, model.mCount));
      getView().setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, 0));
      getView().setOnClickListener(view -> {
        onItemClick(model, view);
      });
    }

    private void onItemClick(TagItem model, View view) {
      getActivity().setResult(Activity.RESULT_OK, TagSearchActivity.createResultIntent(model.mTag, null));
      getActivity().finish();
      // The host fragment is cast to ResultFragment, so this holder only works inside that
      // fragment; any other fragment would throw ClassCastException.
      String keyword = ((ResultFragment) getContext2().getFragment()).getKeyword();
      boolean flag = ((ResultFragment) getContext2().getFragment()).isCreateItemAdded();
      // The position is getCount() when the create row was added and getCount() + 1 otherwise. For
      // example, a getCount() of 3 logs 3 with the create row present and 4 without it.
      TopicStat.logTopicClick(
          String.valueOf(model.mTagId),
          flag ? getCount() : getCount() + 1,
          keyword,
          model.mTag,
          3);
    }
  }

  private static class CreateHolder extends BaseViewHolder<TagItem> {
    TextView titleView;
    TextView addView;
    KwaiImageView iconView;

    @Override
    protected void onViewBound() {
      super.onViewBound();
      titleView = findView(R.id.tag_result_title);
      addView = findView(R.id.tag_result_add);
      iconView = findView(R.id.tag_result_icon);
    }

    @Override
    protected void onModelBound(TagItem model, RecyclerViewHolderBase.ItemBindParams parent) {
      super.onModelBound(model, parent);
      // Unlike ResultHolder, nothing is cleared here, so a recycled view keeps its previous
      // contents for music items.
      if (model.mMusic != null) {
        return;
      }
      iconView.setImageUri(UriUtil.getUriForResourceId(R.drawable.img_universal_tags_dark));
      titleView.setText(model.mTag);
      getView().setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, 0));

      getView().setOnClickListener(view -> {
        onCreateClick(model, view);
      });
    }

    private void onCreateClick(TagItem model, View view) {
      // The typed tag name travels to the create screen under the extra "tag_create_name".
      Intent intent = new Intent(Activities.getContext(), TagCreateActivity.class);
      intent.putExtra("tag_create_name", model.mTag);
      ((HostActivity) getActivity()).startActivityForCallback(intent, 0, (requestCode, resultCode, data) -> {
        onActivityResult(requestCode, resultCode, data);
      });
      // The creation event is logged when the screen is launched, whatever its outcome.
      TopicStat.logCreateTopic();
    }

    private void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only RESULT_OK is forwarded, with its data unchanged; any other result leaves the search
      // screen open.
      if (resultCode == Activity.RESULT_OK) {
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
      }
    }
  }
}
