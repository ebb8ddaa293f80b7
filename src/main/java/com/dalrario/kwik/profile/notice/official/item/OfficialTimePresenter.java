/*
 * Shows each notice's mTime as a formatted date and time.
 */
package com.dalrario.kwik.profile.notice.official.item;

import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.util.StringUtils2;

import java.util.Date;

public class OfficialTimePresenter extends BaseViewHolder<OfficialNotice> {
  private TextView timeView;
  
  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.timeView = (TextView)findView(R.id.official_message_time);
  }
  
  @Override
  protected void onModelBound(OfficialNotice paramMessage, RecyclerViewHolderBase.ItemBindParams paramItemBindParams) {
    super.onModelBound(paramMessage, paramItemBindParams);
    this.timeView.setText(formatTime(paramMessage.mTime));
  }
  
  /**
   * Treats the value as milliseconds since the epoch, as Date(long) does, and prints a four-digit
   * year, month, day, then 24-hour hour and minute. A new formatter is created on each call.
   */
  public String formatTime(long paramLong) {
    return StringUtils2.newDateFormat("yyyy-MM-dd HH:mm").format(new Date(paramLong));
  }
}
