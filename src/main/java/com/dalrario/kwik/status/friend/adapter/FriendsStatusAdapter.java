/*
 * Maps each FriendStatusItem to a layout and a view holder by using the item's type as the view
 * type. The shared FriendStatusSelection goes only to FriendItemPresenter, which handles every
 * type not given its own holder.
 */
package com.dalrario.kwik.status.friend.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;
import com.dalrario.kwik.status.friend.items.FriendStatusSelection;
import com.dalrario.kwik.status.friend.presenter2.DatePresenter;
import com.dalrario.kwik.status.friend.presenter2.BackupPermissionPresenter;
import com.dalrario.kwik.status.friend.presenter2.FriendItemPresenter;
import com.dalrario.kwik.status.friend.presenter2.LoginBackupPresenter;
import com.dalrario.kwik.status.friend.presenter2.SharePresenter;
import com.dalrario.kwik.status.friend.presenter2.TipsPresenter;
import com.dalrario.util.ViewUtils;

public class FriendsStatusAdapter extends BaseRecyclerAdapter<FriendStatusItem> {
  private final FriendStatusSelection state;

  public FriendsStatusAdapter(FriendStatusSelection state) {
    this.state = state;
  }

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    // Types 0 and 1 share auto_backup_setting0, 2 uses auto_backup_setting1, 3 and 4 use the two
    // connect layouts, 6 uses the date layout, and any other type, including 5 and the feed type
    // 7, uses the row layout.
    if (viewType != 0) {
      if (viewType != 1) {
        if (viewType != 2) {
          if (viewType != 3) {
            if (viewType != 4) {
              switch (viewType) {
                case 6:
                  return ViewUtils.inflateView(parent, R.layout.friends_status_date);
                default:
                  return ViewUtils.inflateView(parent, R.layout.friends_status_row_item);
              }
            }
            return ViewUtils.inflateView(parent, R.layout.friends_status_connect_whats_app1);
          } else {
            return ViewUtils.inflateView(parent, R.layout.friends_status_connect_whats_app0);
          }
        } else {
          return ViewUtils.inflateView(parent, R.layout.friends_status_auto_backup_setting1);
        }
      } else {
        return ViewUtils.inflateView(parent, R.layout.friends_status_auto_backup_setting0);
      }
    } else {
      return ViewUtils.inflateView(parent, R.layout.friends_status_auto_backup_setting0);
    }
  }

  @Override
  protected BaseViewHolder<FriendStatusItem> setPendingPosition(int viewType) {
    // Types 0 and 1 share a layout but get different holders: 0 gets BackupPermissionPresenter, 1
    // and 2 get LoginBackupPresenter, 3 SharePresenter, 4 TipsPresenter and 6 DatePresenter; any
    // other type falls through to FriendItemPresenter with the shared state.
    if (viewType != 0) {
      if (viewType != 1 && viewType != 2) {
        if (viewType != 3) {
          if (viewType != 4) {
            switch (viewType) {
              case 6:
                return new DatePresenter();
              default:
            }
          } else {
            return new TipsPresenter();
          }
        } else {
          return new SharePresenter();
        }
      } else {
        return new LoginBackupPresenter();
      }
    } else {
      return new BackupPermissionPresenter();
    }
    return new FriendItemPresenter(state);
  }

  @Override
  public int getItemViewType(int position) {
    // Expects a non-null item at every adapter position, since its type field is read directly.
    return getTabItem(position).type;
  }
}
