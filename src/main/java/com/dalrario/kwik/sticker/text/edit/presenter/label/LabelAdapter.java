/*
 * Recycler adapter that shows each entry of TextLabels.LABELS as a thumbnail tile and highlights
 * the tile whose position equals the StyleSelector's label index. Each row is a BaseViewHolder
 * with one LabelViewHolder child, which binds the thumbnail, a rounded gray background and an
 * orange selection stroke. A tap only reports its position to the ItemClickListener. The adapter
 * never changes the selection itself, so the listener must update the selector and the owner must
 * refresh the affected rows.
 */
package com.dalrario.kwik.sticker.text.edit.presenter.label;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.label.TextLabel;
import com.dalrario.kwik.sticker.text.edit.label.TextLabels;
import com.dalrario.kwik.sticker.text.edit.presenter.panel.ItemClickListener;
import com.dalrario.kwik.sticker.text.edit.presenter.panel.StyleSelector;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

public class LabelAdapter extends BaseRecyclerAdapter<TextLabel> {

  /**
   * Used by both the image rounding and the selection stroke so the two outlines line up.
   * Converted from dp once, when the class loads.
   */
  private static final int cornerRadius = DensityUtils.dpToPx(4.0f);
  private static final int borderWidth = DensityUtils.dpToPx(2.0f);
  private final StyleSelector panel;

  private ItemClickListener selectListener;

  /**
   * Package-private, so it is built by the presenter in this package. The row position is used
   * below as an index into this same LABELS list, for both the thumbnail and the selection.
   */
  LabelAdapter(StyleSelector panel) {
    this.panel = panel;
    setTabs(TextLabels.LABELS);
  }

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.text_effect_item);
  }

  /**
   * Despite its name, this builds the holder for a row: an outer BaseViewHolder with one
   * LabelViewHolder at child slot 0, which does all the binding.
   */
  @Override
  protected BaseViewHolder<TextLabel> setPendingPosition(int viewType) {
    BaseViewHolder<TextLabel> viewHolder = new BaseViewHolder<>();
    viewHolder.addChild(0, new LabelViewHolder());
    return viewHolder;
  }

  /**
   * Only one listener is kept. A later call replaces it, and null stops clicks from being
   * forwarded.
   */
  public void setOnItemClickListener(ItemClickListener listener) {
    this.selectListener = listener;
  }


  class LabelViewHolder extends BaseViewHolder<TextLabel> {

    KwaiImageView background;
    View selectedForeground;
    ImageView icon;

    @Override
    protected void onViewBound() {
      super.onViewBound();
      background = findView(R.id.effect_bg);
      icon = findView(R.id.effect_icon);
      selectedForeground = findView(R.id.effect_selected_foreground);
    }

    @Override
    protected void onModelBound(TextLabel labelModel, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
      super.onModelBound(labelModel, itemBindParams);

      // The stroke drawable is only built on the holder's first bind; later rebinds of a recycled
      // holder reuse it.
      if (!isModelBound()) {
        selectedForeground.setBackground(DesignDrawables.strokeShape(R.color.color_ff6000, borderWidth, cornerRadius));
      }

      // getCount() supplies this row's position, which indexes both the thumbnail and the
      // selection check.
      final int position = getCount();

      icon.setImageDrawable(TextLabels.getThumbnail(position));

      // A row is selected when its position equals the panel's label index. For example, index 2
      // highlights the third tile, and every other tile hides its stroke.
      final boolean selected = panel.getLabelIndex() == position;
      getView().setSelected(selected);

      // A fresh RoundingParams is made on each bind, giving the image the same 4dp corners and 2dp
      // border as the stroke.
      RoundingParams params = new RoundingParams();
      params.setCornersRadius(cornerRadius);
      params.setBorderWidth(borderWidth);

      GenericDraweeHierarchy hierarchy = background.getHierarchy();
      hierarchy.setRoundingParams(params);
      hierarchy.setBackgroundImage(new ColorDrawable(ResourceUtils.getColor(R.color.color_3b3b3b)));

      // Both branches are needed because holders are recycled: a row that showed the stroke before
      // must hide it again.
      if (selected) {
        selectedForeground.setVisibility(View.VISIBLE);
      } else {
        selectedForeground.setVisibility(View.GONE);
      }

      // The lambda captures this bind's position. Rebinding replaces the listener, so a recycled
      // view reports its new position.
      getView().setOnClickListener(v -> onLabelClick(position, v));
    }

    /**
     * Only reports the tap. The highlight moves later, when the owner refreshes the rows after the
     * selection changes.
     */
    private void onLabelClick(int position, View v) {
      if (selectListener != null) {
        selectListener.onItemClick(position);
      }
    }
  }
}
