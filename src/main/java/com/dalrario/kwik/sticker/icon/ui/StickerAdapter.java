/*
 * Grid adapter that inflates the same item layout for every row. It builds each view holder from
 * child holders chosen by view type, and the view type is the item's mType.
 */
package com.dalrario.kwik.sticker.icon.ui;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.ui.holder.StickerClickHolder;
import com.dalrario.kwik.sticker.icon.ui.holder.StickerEntranceHolder;
import com.dalrario.kwik.sticker.icon.ui.holder.StickerImageHolder;
import com.dalrario.util.ViewUtils;

public class StickerAdapter extends BaseRecyclerAdapter<StickerInfo> {

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.icon_sticker_item);
  }

  @Override
  protected BaseViewHolder<StickerInfo> setPendingPosition(int pendingPosition) {
    BaseViewHolder<StickerInfo> viewHolder = new BaseViewHolder<>();
    if (pendingPosition == 0) {
      viewHolder.addChild(0, new StickerEntranceHolder());
    } else {
      viewHolder.addChild(0, new StickerImageHolder());
      viewHolder.addChild(0, new StickerClickHolder());
    }
    return viewHolder;
  }

  @Override
  public int getItemViewType(int position) {
    StickerInfo item = getTabItem(position);
    return item.mType;
  }
}
