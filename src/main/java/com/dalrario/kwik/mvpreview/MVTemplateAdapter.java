/*
 * Adapts a circular list of MV templates into item views, each driven by a composite holder of
 * five presenters. The two registered under 0 act on the view they receive: one sets its rounded
 * background, and one scrolls the list through MVPreviewLayoutManager so a clicked item moves to
 * the center. The other three fill the cover image, the photo-count label and the recommended mark
 * from the bound template. Setup that does not depend on the template sits under the
 * !isModelBound() checks, while per-template values are written on every bind.
 */
package com.dalrario.kwik.mvpreview;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.app.fragment.recycler.adapter.CircularListAdapter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvpreview.utils.MVPreviewLayoutManager;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

public final class MVTemplateAdapter extends CircularListAdapter<MVTemplate> {

  /**
   * Corner size in pixels shared by the item background and the label and mark drawables.
   */
  public static final int cornerRadius = DensityUtils.dpToPx(3f);

  @Override
  protected View createView(ViewGroup viewGroup, int viewType) {
    return ViewUtils.inflateView(viewGroup, R.layout.mv_template_item);
  }

  @Override
  protected BaseViewHolder<MVTemplate> setPendingPosition(int viewType) {
    BaseViewHolder<MVTemplate> presenters = new BaseViewHolder<>();
    presenters.addChild(0, new ClickPresenter());
    presenters.addChild(0, new BackgroundPresenter());
    presenters.addChild(R.id.cover_view, new CoverPresenter());
    presenters.addChild(R.id.photo_count_view, new PhotoCountPresenter());
    presenters.addChild(R.id.mark_view, new MarkPresenter());
    return presenters;
  }

  private static final class ClickPresenter extends BaseViewHolder<MVTemplate> {

    @Override
    protected void onModelBound(MVTemplate template, ItemBindParams itemBindParams) {
      super.onModelBound(template, itemBindParams);

      if (!isModelBound()) {
        getView().setOnClickListener(this::scrollToCenter);
      }
    }

    /**
     * Example: with left 300 and right 500 the item center is 400. In a RecyclerView 1080 wide the
     * middle is 540, so deltaX is -140 and scrolling by it moves the item to the middle.
     */
    private void scrollToCenter(View ignored) {
      RecyclerView recyclerView = getContext2().getRecyclerView();

      int itemCenterX = (getView().getLeft() + getView().getRight()) / 2;
      int deltaX = itemCenterX - recyclerView.getWidth() / 2;

      MVPreviewLayoutManager layoutManager =
          (MVPreviewLayoutManager) recyclerView.getLayoutManager();
      // This assumes the RecyclerView uses MVPreviewLayoutManager; any other layout manager throws
      // ClassCastException.
      layoutManager.scrollByWithSelection(recyclerView, getCount(), deltaX, 0);
    }
  }

  private static final class BackgroundPresenter extends BaseViewHolder<MVTemplate> {

    @Override
    protected void onModelBound(MVTemplate template, ItemBindParams itemBindParams) {
      super.onModelBound(template, itemBindParams);

      if (!isModelBound()) {
        getView().setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, cornerRadius));
      }
    }
  }

  private static final class CoverPresenter extends BaseViewHolder<MVTemplate> {

    @Override
    protected void onModelBound(MVTemplate template, ItemBindParams itemBindParams) {
      // The cover URL is set on every bind, outside any guard, because it changes with each
      // template.
      super.onModelBound(template, itemBindParams);
      ((KwaiImageView) getView()).setImageUrl(template.mCoverUrl);
    }
  }

  private static final class PhotoCountPresenter extends BaseViewHolder<MVTemplate> {

    private TextView photoCountView;

    @Override
    protected void onViewBound() {
      super.onViewBound();
      photoCountView = (TextView) findView(R.id.photo_count_view);
    }

    @Override
    protected void onModelBound(MVTemplate template, ItemBindParams itemBindParams) {
      super.onModelBound(template, itemBindParams);

      if (!isModelBound()) {
        photoCountView.setBackground(
            DesignDrawables.strokedRoundRect(R.color.color_ff6000, 0, 0, cornerRadius, cornerRadius));
        photoCountView.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
      }

      // A count of 1 or less picks the singular string, so 0 uses it too. For example, a count of
      // 3 gives photo_count formatted with 3.
      int pattern = template.mPictureCount > 1 ? R.string.photo_count : R.string.single_photo_count;
      photoCountView.setText(ResourceUtils.getString(pattern, template.mPictureCount));
    }
  }

  private static final class MarkPresenter extends BaseViewHolder<MVTemplate> {

    View markView;
    KwaiImageView markIcon;

    @Override
    protected void onViewBound() {
      super.onViewBound();
      markView = findView(R.id.mark_view);
      markIcon = (KwaiImageView) findView(R.id.mark_icon);
    }

    @Override
    protected void onModelBound(MVTemplate template, ItemBindParams itemBindParams) {
      super.onModelBound(template, itemBindParams);

      if (!isModelBound()) {
        markView.setBackground(
            DesignDrawables.strokedRoundRect(R.color.color_ff6000, 0, cornerRadius, 0, cornerRadius));
        markIcon.setImageDrawable(
            DesignDrawables.tintedResource(R.drawable.ic_search_new, R.color.color_main_contrast_color));
      }

      // GONE rather than INVISIBLE, so a non-recommended item reserves no space for the mark.
      markView.setVisibility(template.mRecommended ? View.VISIBLE : View.GONE);

      // The default icon is restored when the current template has no subscript, so an earlier
      // template's subscript image does not stay on a recycled view.
      if (!TextUtils.isEmpty(template.mSubscript)) {
        markIcon.setImageUri(Uri.parse(template.mSubscript));
      } else {
        markIcon.setImageDrawable(
            DesignDrawables.tintedResource(R.drawable.ic_search_new, R.color.color_main_contrast_color));
      }
    }
  }
}
