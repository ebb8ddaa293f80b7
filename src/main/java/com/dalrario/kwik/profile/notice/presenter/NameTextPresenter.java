package com.dalrario.kwik.profile.notice.presenter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.text.NameSpanBuilder;
import com.dalrario.util.DensityUtils;

/**
 * Renders the user's name at 16sp and caches the spannable on the item for later binds.
 */
public class NameTextPresenter extends BaseViewHolder<Notice> {

  private TextView nameView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    nameView = (TextView) getView();
  }

  @Override
  protected void onModelBound(Notice item, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(item, params);
    CharSequence name = item.getNameText();
    if (name == null) {
      name = buildName(item);
      item.setNameText(name);
    }
    nameView.setText(name);
  }

  private CharSequence buildName(Notice item) {
    // The tag passed on is the user id followed by "_name", for example "123_name".
    SpannableString nameStr = renderName(item.getUser(), String.format("%s_name", item.getUser().getUserId()),
            ResourceUtils.getColor(R.color.color_000000_alpha_87));
    nameStr.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(16)), 0, nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return nameStr;
  }

  public SpannableString renderName(QUser user, String tag, int fontColor) {
    return new NameSpanBuilder(user.getDisplayName().toString(), user.getUserId()).build(tag, fontColor, null);
  }
}
