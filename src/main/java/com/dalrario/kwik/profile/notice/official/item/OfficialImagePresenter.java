/*
 * Shows a notice's picture for type 0 notices by loading mImageUrl into the cached image view, and
 * hides the image for every other type.
 */
package com.dalrario.kwik.profile.notice.official.item;

import android.view.View;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.OfficialNotice;

public class OfficialImagePresenter extends BaseViewHolder<OfficialNotice> {
  private KwaiImageView imageView;
  
  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.imageView = (KwaiImageView)findView(R.id.official_message_image);
  }
  
  @Override
  protected void onModelBound(OfficialNotice paramMessage, RecyclerViewHolderBase.ItemBindParams paramItemBindParams) {
    super.onModelBound(paramMessage, paramItemBindParams);
    // Visibility is set in both branches because row views are recycled; otherwise an image shown
    // or hidden for an earlier row would carry over.
    if (getModel().mType == 0) {
      this.imageView.setVisibility(View.VISIBLE);
      this.imageView.setImageUrl(paramMessage.mImageUrl);
    } else {
      this.imageView.setVisibility(View.GONE);
    } 
  }
}
