/*
 * Adds a preview button to each item. The icon view and its backdrop are looked up once. Each bind
 * attaches a click handler that posts a MediaPickHost event for the bound model to the default
 * EventBus. The icon and background drawables are applied only when isModelBound() returns false.
 */
package com.dalrario.kwik.mediapick.item;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.event.MediaPickHost;
import com.dalrario.kwik.mediapick.model.MediaCoverInfo;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class PreviewPresenter extends BaseViewHolder<MediaCoverInfo> {
  /**
   * Converted from dp to pixels once, when the class loads. It is passed as both sizes of the
   * backdrop, and its half is passed as the last argument (36 dp gives 18 dp).
   */
  private static final int previewSize = DensityUtils.dpToPx(36.0f);
  private ImageView previewIcon;
  private View previewBg;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.previewIcon = (ImageView) findView(R.id.preview_icon);
    this.previewBg = findView(R.id.preview_bg);
  }

  @Override
  protected void onModelBound(MediaCoverInfo model, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
    super.onModelBound(model, itemBindParams);
    // Unlike the drawables below, this is set on every bind, so the click always carries the
    // current model.
    this.previewIcon.setOnClickListener(view -> postPreviewClick(model, view));
    if (!isModelBound()) {
      this.previewIcon.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_universal_upload_preview));
      this.previewBg.setBackground(DesignDrawables.roundRectFillCorners(R.color.color_000000_alpha_38, previewSize, previewSize, previewSize / 2));
    }
  }

  private void postPreviewClick(MediaCoverInfo info, View view) {
    EventBus.getDefault().post(new MediaPickHost(getActivity(), info));
  }
}
