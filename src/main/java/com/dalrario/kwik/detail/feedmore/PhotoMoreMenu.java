/*
 * Shows a bottom sheet for a downloaded video with up to two icon entries: open the original post,
 * offered only when someone else is the author, and delete the local download. Each choice logs a
 * click through FeedDownloadStats before it acts. Delete goes through a second confirmation
 * dialog; when confirmed, it removes the video from PhotoDownloadManager and finishes the calling
 * activity. Every dialog and the detail screen use the activity cast to HostActivity, so callers
 * must pass one or a ClassCastException is thrown.
 */
package com.dalrario.kwik.detail.feedmore;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.profile.download.PhotoDownloadManager;
import com.dalrario.util.AudioUtils;
import com.dalrario.util.DialogUtils;

public final class PhotoMoreMenu {

  /**
   * Both icons get the same tint before the builder is made.
   */
  public static void show(final Activity activity, final Video video) {
    Drawable originIcon =
        DesignDrawables.tintedResource(
            R.drawable.ic_media_video, R.color.color_000000_alpha_54);
    Drawable deleteIcon =
        DesignDrawables.tintedResource(
            R.drawable.ic_universal_trashbin, R.color.color_000000_alpha_54);

    BottomMenuDialog.Builder dialogBuilder = new BottomMenuDialog.Builder();

    // The original post entry is only offered for videos of other authors.
    if (!TextUtils.equals(video.mAuthor.mId, Me.current().getUserId())) {
      dialogBuilder.addItem(
          new BottomMenuDialog.MenuItem(R.string.photo_detail_more_view_original_post)
              .setIcon(originIcon));
    }
    // The delete entry is always added and comes last. setCancelable is not called here, unlike in
    // the feed menu.
    dialogBuilder
        .addItem(new BottomMenuDialog.MenuItem(R.string.photo_detail_more_delete_download)
            .setIcon(deleteIcon))
        .setMenuItemListener(
            (BottomMenuDialog.OnMenuItemClickListener) position ->
                PhotoMoreMenu.onOptionSelected(
                    video,
                    activity,
                    position))
        .setOnKeyListener(
            (dialog, keyCode, event) -> PhotoMoreMenu.onKey(activity, dialog, keyCode, event));

    BottomMenuDialog dialog = dialogBuilder.build();
    DialogUtils.showFragment((HostActivity) activity, dialog);
  }

  /**
   * The value is compared with the string resource ids used for the entries; unknown values are
   * ignored. Logging runs first in both branches, so a click is counted even if the next step
   * throws.
   */
  private static void onOptionSelected(final Video video, final Activity activity, int position) {
    if (position == R.string.photo_detail_more_view_original_post) {
      FeedDownloadStats.reportViewOriginalPostClick(video);
      // Opens the post as a single page for video.mId only. Request code 0 is passed to
      // startDetailForResult, and nothing here handles a result.
      DetailParams params =
          new DetailParams.Builder(2147483643)
              .setSinglePage(true)
              .setPhotoId(video.mId)
              .build();
      PhotoDetailActivity.startDetailForResult((HostActivity) activity, 0, null, params);
    } else if (position == R.string.photo_detail_more_delete_download) {
      FeedDownloadStats.reportDownloadDeleteClick(video);
      confirmDelete(activity, video);
    }
  }

  // Volume keys are forwarded to the host activity while the menu is shown.
  private static boolean onKey(
      final Activity activity, final DialogInterface dialog,
      final int keyCode, final KeyEvent event) {
    if (AudioUtils.isVolumeKey(keyCode)) {
      return activity.dispatchKeyEvent(event);
    }
    return false;
  }

  /**
   * Cancel has no listener, so it only dismisses the dialog and leaves the download and the
   * activity untouched.
   */
  private static void confirmDelete(final Activity activity, final Video video) {
    DesignAlertDialog.Builder dialogBuilder = new DesignAlertDialog.Builder()
        .setNegativeColorRes(R.color.color_177fe2)
        .setPositiveColorRes(R.color.color_e52556)
        .setMessage(R.string.photo_detail_more_delete_download_msg)
        .setPositiveButton(R.string.ok, (dialog) -> PhotoMoreMenu.onDeleteConfirmed(video,
            activity, dialog))
        .setNegativeButton(R.string.cancel, null);
    DesignAlertDialog dialog = dialogBuilder.build();
    DialogUtils.showFragment((HostActivity) activity, dialog);
  }

  /**
   * The download is removed before the activity finishes, so the screen showing the deleted video
   * closes; the dialog argument is unused.
   */
  private static void onDeleteConfirmed(final Video video, final Activity activity,
                                        final DesignAlertDialog dialog) {
    PhotoDownloadManager.removeVideo(video);
    activity.finish();
  }

}
