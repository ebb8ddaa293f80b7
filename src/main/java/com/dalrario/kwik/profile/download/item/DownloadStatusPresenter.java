/*
 * Renders a download item's status label with a leading icon, and lets a tap pause or restart the
 * download. Every model bind and every video change calls updateStatus. It hides the label when
 * the item is checked and otherwise picks a look from video.mStatus. A tap reads the same status
 * code and either pauses through PhotoDownloadManager or asks for storage permission before
 * starting a download. The subscription of that download is kept in a field and disposed on
 * unbind.
 */
package com.dalrario.kwik.profile.download.item;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.model.DownloadItem;
import com.dalrario.kwik.profile.download.PhotoDownloadManager;
import com.dalrario.kwik.profile.download.VideoFiles;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

public class DownloadStatusPresenter extends DownloadItemHolder {
  /**
   * Converted from 18dp to pixels once, when the class loads, and used as the square bounds of
   * every status icon.
   */
  private static final int iconSize = DensityUtils.dpToPx(18.0F);
  private TextView statusView;
  /**
   * Null until a tap starts a download, hence the null check in onUnbind; each new download
   * started from a tap replaces the reference.
   */
  private Disposable downloadSubscription;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    statusView = (TextView) findView(R.id.iv_download_status);

    // The listener is set once per view but reads getModel() at click time, so it acts on
    // whichever item is bound when the tap happens.
    statusView.setOnClickListener(view -> handleStatusClick());
  }

  @Override
  protected void onModelBound(DownloadItem item, ItemBindParams params) {
    super.onModelBound(item, params);
    updateStatus(item);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (downloadSubscription != null) {
      downloadSubscription.dispose();
    }
  }

  @Override
  protected void onVideoChanged2(Video video) {
    // The label is redrawn from the bound model's own video rather than from the passed argument.
    updateStatus(getModel());
  }

  private void updateStatus(DownloadItem item) {
    // A checked item hides the label whatever the download status is.
    if (item.checked) {
      hideStatus();
    } else {
      showStatusFor(item.video);
    }
  }

  private void hideStatus() {
    statusView.setVisibility(View.GONE);
  }

  private void showStatusFor(Video video) {
    // Codes 1 to 5 are handled. Any other code falls into the empty default and leaves the view
    // exactly as the previous bind left it, including its visibility and text.
    switch (video.mStatus) {
      case 1: // init
        showWaiting();
        break;
      case 3: // downloading
        showDownloading();
        break;
      case 2: // pause
        showPaused();
        break;
      case 4: // done
        hideFinished();
        break;
      case 5: // error
        showFailed();
        break;
      default:
        break;
    }
  }

  // 等待中
  private void showWaiting() {
    statusView.setVisibility(View.VISIBLE);
    statusView.setText(R.string.waiting);
    // Each visible state resets the background because showFailed paints it red, and a recycled
    // view would otherwise keep that color.
    statusView.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent));
    setStatusIcon(R.drawable.ic_download_clock);
  }

  // 下载中
  private void showDownloading() {
    statusView.setVisibility(View.VISIBLE);
    statusView.setText(R.string.downloading_ellipsis);
    statusView.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent));
    setStatusIcon(R.drawable.ic_download_pause);
  }

  // 暂停中
  private void showPaused() {
    statusView.setVisibility(View.VISIBLE);
    statusView.setText(R.string.pause);
    statusView.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent));
    setStatusIcon(R.drawable.ic_download_play);
  }

  // 已完成
  private void hideFinished() {
    statusView.setVisibility(View.GONE);
  }

  // 失败
  private void showFailed() {
    statusView.setVisibility(View.VISIBLE);
    statusView.setText(R.string.failed);
    statusView.setBackgroundColor(ResourceUtils.getColor(R.color.color_e52556_alpha_87));
    setStatusIcon(R.drawable.ic_universal_refresh);
  }

  private void setStatusIcon(int iconRes) {
    Drawable drawable = DesignDrawables.tintedResource(iconRes, R.color.color_ffffff);
    // setCompoundDrawables draws with the drawable's current bounds, unlike the IntrinsicBounds
    // variant, so without this call the icon would have zero size.
    drawable.setBounds(0, 0, iconSize, iconSize);
    statusView.setCompoundDrawables(drawable, null, null, null);
  }

  void handleStatusClick() {
    DownloadItem item = getModel();
    Video video = item.video;

    // Cases fall through in pairs. Status 1 and 3 both pause, 2 and 5 both request a download, and
    // 4 or any other code does nothing.
    switch (video.mStatus) {
      case 1: // init
        // 暂停
      case 3: // downloading
        PhotoDownloadManager.pauseVideo(video);
        break;
      case 2: // pause
        // 继续
      case 5: // error
        // 重试
        requestDownload(video);
        break;
      default:
        break;
    }
  }

  /**
   * The Disposable from the permission request is not kept, which is what the CheckResult
   * suppression covers. Errors from the request go to the empty consumer.
   */
  @SuppressLint("CheckResult")
  private void requestDownload(Video video) {
    PermissionChecker.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(permission -> onPermissionResult(video, permission), Functions.emptyConsumer());
  }

  private void onPermissionResult(Video video, com.tbruyelle.rxpermissions2.Permission permission) {
    // A denied permission ends the flow silently with no download and no message.
    if (permission.granted) {
      // The download takes the video's id, author, bit rate, thumbnail path, tags and watermark
      // flag, and its subscription replaces downloadSubscription so onUnbind can dispose it.
      downloadSubscription = PhotoDownloadManager.downloadVideo(
          video.mId,
          video.mAuthor,
          video.mBitRate.mRate,
          video.mThumbPath,
          VideoFiles.getVideoTags(video),
          video.mHasWatermark
      ).subscribe();
    }
  }
}
