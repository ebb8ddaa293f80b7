package com.dalrario.kwik.settings.block;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.BlockedUserInfo;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.settings.block.holder.BlockedUserHolder;
import com.dalrario.kwik.settings.block.loader.BlacklistLoader;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.ViewUtils;

/**
 * Pages through the blocked users, one BlockedUserHolder row each.
 */
public class BlacklistFragment extends BaseRecyclerFragment<BlockedUserInfo> {

  @Override
  protected PageList<?, BlockedUserInfo> createPageLoader() {
    return new BlacklistLoader();
  }

  @Override
  protected BaseRecyclerAdapter<BlockedUserInfo> createAdapter() {
    return new BaseRecyclerAdapter<BlockedUserInfo>() {
      @Override
      protected View createView(ViewGroup viewGroup, int viewType) {
        return ViewUtils.inflateView(viewGroup, R.layout.list_item_blocked_user);
      }

      @Override
      protected BaseViewHolder<BlockedUserInfo> setPendingPosition(int viewType) {
        return new BlockedUserHolder();
      }
    };
  }
}
