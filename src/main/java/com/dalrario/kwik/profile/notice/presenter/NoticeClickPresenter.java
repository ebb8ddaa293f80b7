package com.dalrario.kwik.profile.notice.presenter;

import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.profile.log.NotificationLogger;
import com.dalrario.kwik.profile.notice.official.OfficialActivity;
import com.dalrario.kwik.util.ToastUtil;

/**
 * Sends a notice tap to the detail, profile or official screen based on the notice type.
 */
public class NoticeClickPresenter extends BaseViewHolder<Notice> {

  public static void handleClick(HostActivity activity, Notice item) {
    if (item == null) {
      return;
    }
    // Types missing from this switch do nothing on tap.
    switch (item.getType()) {
      case 2:
      case 9:
        openDetail(activity, item, false);
        break;
      case 1:
      case 5:
      case 13:
      case 14:
      case 15:
      case 16:
        // Comment-related types keep playback going when detail opens. Likes and type 9 do not.
        openDetail(activity, item, true);
        break;
      case 4:
      case 6:
      case 8:
        openProfile(activity, item);
        break;
      case 10:
        openOfficial(activity, item);
        break;
      case 11:
      case 12:{
        // A null feed means the video was deleted. Private authors the user does not follow get a
        // tip and no detail screen.
        Feed feed = item.getFeed();
        if (feed == null) {
          ToastUtil.normal(R.string.video_delete_by_author_tip);
        } else if (feed.mUser != null && feed.mUser.mIsPrivacy && !feed.mUser.mIsFollowed) {
          // 针对私享者且没有关注的视频展示逻辑
            ToastUtil.normal(R.string.follow_author_to_watch_video_tip);
        } else {
          openDetail(activity, item, false);
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Does nothing when the item or its feed is null. The photo id is read from the feed's mPhoto
   * without a null check.
   */
  public static void openDetail(HostActivity activity, Notice item, boolean keepPlaying) {
    Feed feed = item == null ? null : item.getFeed();
    if (feed != null) {
      NotificationLogger.logPhotoNotificationClick(item);
      final DetailParams params = new DetailParams.Builder(17)
          .setPhotoId(feed.mPhoto.mId)
          .setComment(item.getComment())
          .setKeepPlaying(keepPlaying)
          .build();
      activity.startActivityForCallback(ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(params), 0, null);
    }
  }

  public static void openProfile(HostActivity activity, Notice item) {
    NotificationLogger.logProfileNotificationClick(item);
    activity.startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(item.getUser()));
  }

  public static void openOfficial(HostActivity activity, Notice item) {
    NotificationLogger.logOfficialNotificationClick();
    OfficialActivity.start(activity, UserConverter.toUser(item.getUser()));
  }

  @Override
  protected void onModelBound(Notice item, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(item, params);
    getView().setOnClickListener(v -> onItemClick(item, v));
    // Gives each row a plain white background every time it binds.
    getView().setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, 0));
  }

  private void onItemClick(Notice item, View v) {
    handleClick((HostActivity) getActivity(), item);
  }
}
