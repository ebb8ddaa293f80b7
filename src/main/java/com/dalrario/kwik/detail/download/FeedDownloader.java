/*
 * Offers the download options for a detail feed. It builds candidate items: a gif for videos that
 * have one, then the spec chosen by RateSelector. An image set downloads its first item with no
 * menu. Otherwise a bottom menu lists one entry per item, labelled by its rate and described by
 * its size. Picking an item reports the choice, hands it to FeedDownloadManager, shows a start
 * toast, and runs onFinish.
 */
package com.dalrario.kwik.detail.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feedoperator.download.DownloadItem;
import com.dalrario.kwik.feedoperator.download.DownloadToastHelper;
import com.dalrario.kwik.feedoperator.download.FeedDownloadManager;
import com.dalrario.kwik.feedoperator.download.RateSelector;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.AudioUtils;
import com.dalrario.util.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FeedDownloader {
  public static void download(HostActivity activity, DetailFeed feed, Runnable onFinish) {
    final List<DownloadItem> items = buildDownloadItems(feed);

    if (FeedUtils.isImageSet(feed.getFeed())) {
      // An image set with no items does nothing, and onFinish is not run.
      if (!items.isEmpty()) {
        downloadItem(activity, items.get(0), feed, onFinish);
      }
      return;
    }

    BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder();
    for (int i = 0; i < items.size(); i++) {
      DownloadItem item = items.get(i);
      // Each menu id is the item's index, so the click position maps straight back into items. For
      // example, a video with a gif gives [gif, spec], and tapping 1 downloads the spec.
      BottomMenuDialog.MenuItem menuItem = new BottomMenuDialog.MenuItem(i, getLabel(item));
      menuItem.setDescription(item.urlItem.mSize);
      builder.addItem(menuItem);
    }

    // The key listener lets volume keys reach the activity while the menu has focus.
    builder.setMenuItemListener((BottomMenuDialog.OnMenuItemClickListener) position -> downloadChoice(activity, items, feed, onFinish, position))
        .setTitle(R.string.phone_detail_download_choose)
        .setOnKeyListener((dialog, keyCode, event) -> onDialogKey(activity, dialog, keyCode, event));

    DialogUtils.showFragment(activity, builder.build());
  }

  private static void downloadChoice(HostActivity activity, List<DownloadItem> items, DetailFeed feed, Runnable onFinish,
      int position) {
    downloadItem(activity, items.get(position), feed, onFinish);
  }

  private static boolean onDialogKey(HostActivity activity, DialogInterface dialog, int keyCode, KeyEvent event) {
    if (AudioUtils.isVolumeKey(keyCode)) {
      // Volume keys report whatever the activity's dispatch returns; every other key returns false
      // and is left to the dialog.
      return activity.dispatchKeyEvent(event);
    }

    return false;
  }

  private static List<DownloadItem> buildDownloadItems(DetailFeed feed) {
    MultipleRate rate = feed.getMultipleRate();
    // Without a MultipleRate, no item is offered.
    if (rate == null) {
      return Collections.emptyList();
    }

    List<DownloadItem> items = new ArrayList<>();
    Feed modelFeed = feed.getFeed();

    // Add gif option.
    if (FeedUtils.isVideo(feed.getFeed()) && rate.mGif != null) {
      // Rate 2 marks the gif item, and it is always placed before the spec.
      items.add(new DownloadItem(2, modelFeed.mUser, rate.mGif,
          FeedUtils.getPhotoId(modelFeed), FeedUtils.getThumbnailUrl(modelFeed)));
    }

    // The spec may be null, in which case only the gif, if any, remains.
    DownloadItem spec = RateSelector.createSpec(modelFeed);
    if (spec != null) {
      items.add(spec);
    }

    return items;
  }

  private static String getLabel(DownloadItem item) {
    // Rates 3 to 5 are labelled video, 2 gif and 1 image; any other rate gets an empty label.
    switch (item.rate) {
      case 3:
      case 4:
      case 5:
        return ResourceUtils.getString(R.string.video);
      case 2:
        return ResourceUtils.getString(R.string.gif);
      case 1:
        return ResourceUtils.getString(R.string.image);
      default:
        return "";
    }
  }

  static void downloadItem(HostActivity activity, DownloadItem item, DetailFeed feed, Runnable onFinish) {
    reportDownload(item, feed);

    FeedDownloadManager.getInstance().download(feed.getFeed(), item);
    DownloadToastHelper.showDownloadStartToast(activity);

    // onFinish is optional and runs only after the download is queued and the toast is shown.
    if (onFinish != null) onFinish.run();
  }

  private static void reportDownload(DownloadItem item, DetailFeed feed) {
    // Only rate 2 counts as a gif click; every other rate, including image, is reported as a video
    // click.
    if (item.rate == 2) {
      FeedDownloadStats.reportDownloadGifClick(feed);
    } else {
      FeedDownloadStats.reportDownloadVideoClick(feed);
    }
  }
}
