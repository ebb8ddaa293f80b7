/*
 * Shows a notice's text with its links highlighted in color_177fe2. Type 0 notices are clamped to
 * three lines ending in an ellipsis, and all other types grow without limit.
 */
package com.dalrario.kwik.profile.notice.official.item;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.util.TextLinkUtils;

public class OfficialTextPresenter extends BaseViewHolder<OfficialNotice> {
  private TextView textView;
  
  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.textView = (TextView)findView(R.id.official_message_text);
  }
  
  @Override
  protected void onModelBound(OfficialNotice paramMessage, RecyclerViewHolderBase.ItemBindParams paramItemBindParams) {
    super.onModelBound(paramMessage, paramItemBindParams);
    this.textView.setText(TextLinkUtils.highlightLinks(paramMessage.mText, R.color.color_177fe2));
    if (getModel().mType == 0) {
      this.textView.setMaxLines(3);
      this.textView.setEllipsize(TextUtils.TruncateAt.END);
    } else {
      // Both settings are reset in this branch, since a recycled view may still carry the
      // three-line ellipsized setup.
      this.textView.setMaxLines(Integer.MAX_VALUE);
      this.textView.setEllipsize(null);
    } 
  }
}
