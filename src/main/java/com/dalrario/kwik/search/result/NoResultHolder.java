/*
 * Binds a "no result" row whose text view shows the formatted search_all_no_result_tip string, a
 * space, and then the holder's value.
 */
package com.dalrario.kwik.search.result;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.holder.value.StringHolder;
import com.dalrario.kwik.util.ResourceUtils;

public class NoResultHolder extends BaseViewHolder<StringHolder> {
  private TextView tipView;

  @Override
  protected void onModelBound(StringHolder holder, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(holder, params);
    TextView textView = this.tipView;
    StringBuilder stringBuilder2 = new StringBuilder();
    StringBuilder stringBuilder1 = new StringBuilder();
    stringBuilder1.append(ResourceUtils.getFormattedString(R.string.search_all_no_result_tip, new Object[0]));
    stringBuilder1.append(" ");
    stringBuilder2.append(stringBuilder1.toString());
    // For example, tip text T and value "cats" give "T cats"; tipView is looked up in onViewBound,
    // so binding relies on that having run first.
    stringBuilder2.append(holder.value);
    textView.setText(stringBuilder2.toString());
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.tipView = (TextView)findView(R.id.item_tips);
  }
}
