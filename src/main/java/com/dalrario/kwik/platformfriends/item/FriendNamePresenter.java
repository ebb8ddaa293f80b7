/*
 * Shows the bound user's name; the presenter's root view must itself be a TextView, because it is
 * cast directly.
 */
package com.dalrario.kwik.platformfriends.item;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;

public class FriendNamePresenter extends BaseViewHolder<QUser> {

  @Override
  protected void onModelBound(QUser model, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(model, params);
    ((TextView) this.getView()).setText(model.getName());
  }
}
