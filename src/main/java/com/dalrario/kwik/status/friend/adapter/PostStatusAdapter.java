/*
 * Lists StatusTask entries with one layout for every view type. Each holder combines six child
 * presenters bound to the icon, success icon, info, retry, cancel and progress views, so one task
 * drives all of them when a row is bound.
 */
package com.dalrario.kwik.status.friend.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.upload.view.PostCancelPresenter;
import com.dalrario.kwik.status.friend.upload.view.PostImagePresenter;
import com.dalrario.kwik.status.friend.upload.view.PostInfoPresenter;
import com.dalrario.kwik.status.friend.upload.view.PostProgressPresenter;
import com.dalrario.kwik.status.friend.upload.view.RetryPresenter;
import com.dalrario.kwik.status.friend.upload.view.SuccessPresenter;
import com.dalrario.kwik.status.item.StatusTask;
import com.dalrario.util.ViewUtils;

public class PostStatusAdapter extends BaseRecyclerAdapter<StatusTask> {

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    // viewType is ignored because every task row uses the same post item layout.
    return ViewUtils.inflateView(parent, R.layout.friends_status_post_item, false);
  }

  @Override
  protected BaseViewHolder<StatusTask> setPendingPosition(int viewType) {
    // A new holder with its own six child presenters is built per call, so no presenter is shared
    // between rows.
    BaseViewHolder<StatusTask> holder = new BaseViewHolder<>();
    holder.addChild(R.id.icon, new PostImagePresenter());
    holder.addChild(R.id.success_icon, new SuccessPresenter());
    holder.addChild(R.id.post_info, new PostInfoPresenter());
    holder.addChild(R.id.retry_icon, new RetryPresenter());
    holder.addChild(R.id.cancel_icon, new PostCancelPresenter());
    holder.addChild(R.id.post_progress, new PostProgressPresenter());
    return holder;
  }
}
