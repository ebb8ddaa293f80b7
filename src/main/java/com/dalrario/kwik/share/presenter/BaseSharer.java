/*
 * Base class for share tasks. It holds the host activity, the content, the chosen platform id and
 * a share logger. onPrepare shows the panel from createPanel, or goes straight to the "more"
 * platform when createPanel returns null. A picked item goes through onPlatformStep to
 * onPlatformResult, which subclasses supply. sendFile and sendText build ACTION_SEND intents, and
 * startShare launches them through a system chooser. The result is reported to the listener as
 * success, cancel or error. The lifecycle hooks report each stage to the logger.
 */
package com.dalrario.kwik.share.presenter;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.log.ShareLogBuilder;
import com.dalrario.kwik.share.model.SharePlatformItem;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.api2.ShareEvents;
import com.dalrario.kwik.share.util.ShareFileUris;
import com.dalrario.kwik.share.util.SharePlatformOrder;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.MimeTypeUtil;

import java.io.File;
import java.util.Collections;

public abstract class BaseSharer<T> implements ShareEvents {
  protected HostActivity activity;
  protected ShareLogBuilder shareLogger;
  protected T shareContent;
  /**
   * Set from defaultPlatformId() in the constructor; both subclasses shown return 0.
   */
  protected int platformId = 0;

  public BaseSharer(HostActivity activity, T content) {
    this.activity = activity;
    this.shareContent = content;
    // An abstract method is called from the constructor, so subclass fields are not yet assigned
    // when it runs, and overrides must not read them.
    this.platformId = defaultPlatformId();
    this.shareLogger = new ShareLogBuilder<>();
  }

  protected int getPlatformId() {
    return platformId;
  }

  protected void setPlatformId(int platId) {
    this.platformId = platId;
  }

  protected void sendFile(PlatformShare.ShareParams params, final PlatformShare.ShareResultListener listener) {
    File file = params.file;
    // The MIME type is derived from the file path, so the chooser offers apps that handle that
    // file type.
    String mimeType = MimeTypeUtil.getMimeType(file.getAbsolutePath());
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType(mimeType);
    shareIntent.putExtra(Intent.EXTRA_TEXT, params.text);
    // The path is turned into a shareable Uri by ShareFileUris. FLAG_GRANT_READ_URI_PERMISSION,
    // added in startShare, lets the receiving app read it.
    shareIntent.putExtra(Intent.EXTRA_STREAM, ShareFileUris.toShareUri(Activities.getAppContext(), file.getAbsolutePath()));
    startShare(shareIntent, listener);
  }

  protected void sendText(PlatformShare.ShareParams params, PlatformShare.ShareResultListener listener) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, params.text);
    startShare(shareIntent, listener);
  }

  protected void startShare(Intent shareIntent, final PlatformShare.ShareResultListener listener) {
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    try {
      // 2449 is the request code of the system chooser
      activity.startActivityForCallback(Intent.createChooser(shareIntent, ResourceUtils.getFormattedString(R.string.share)), 2449, new ActivityResultCallback() {
        @Override
        public void onActivityCallback(int requestCode, int resultCode, Intent data) {
          if (listener == null) {
            return;
          }
          // RESULT_OK maps to success, RESULT_CANCELED to cancel, and any other code to an error.
          // The platform argument is always null here.
          if (resultCode == Activity.RESULT_OK) {
            listener.onSuccess((PlatformShare) null, Collections.emptyMap());
          } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel((PlatformShare) null, Collections.emptyMap());
          } else {
            listener.onError(new Exception("Unknown Exception"), Collections.emptyMap());
          }
          activity.removeActivityResultCallback(this);
        }
      });
    } catch (Exception e) {
      // A failure to launch the chooser is reported as an error instead of being thrown.
      listener.onError(e, Collections.emptyMap());
    }
  }

  @Override
  public void onFinished() {
    // Routed to onPrepare with no listener, which opens the panel.
    onPrepare(null);
  }

  /**
   * 分享起始点调用
   */
  @Override
  public void onPrepare(final ShareAction.ShareListener shareListener) {
    SharePlatformDialogFragment panel = createPanel();
    if (panel == null) {
      // With no panel, the share goes straight to the "more" platform.
      onPlatformStep(R.id.platform_id_more, shareListener);
    } else {
      panel.setListener((sharePlatformItem, panelPosition) -> onItemSelected(shareListener, sharePlatformItem, panelPosition));
      // The panel is shown on the activity's fragment manager under the tag "forward".
      panel.show(activity.getSupportFragmentManager(), "forward");
    }
  }

  private void onItemSelected(ShareAction.ShareListener shareListener, SharePlatformItem selected, int panelPosition) {
    // A null selection is ignored, so dismissing without a pick does nothing.
    if (selected != null) {
      onPlatformStep(selected.platformId, shareListener);
    }
  }

  @Override
  public void onPlatformStep(int panelPosition, ShareAction.ShareListener shareListener) {
    // Passes its first argument through as the first parameter and the stored platform id as the
    // second. onItemSelected calls it with the picked item's platformId.
    onPlatformResult(panelPosition, getPlatformId(), shareListener);
  }

  protected void onPrepareShare(PlatformShare platform, String path) {
    shareLogger.reportStart();

    // Moves this platform to the front of the saved order, so panels and adapters that call
    // sortByPreference list it first afterwards.
    SharePlatformOrder.moveToFront(platform.getPlatformId());
  }

  protected void onSuccess(PlatformShare platform, String path) {
    shareLogger.reportSuccess();
  }

  protected void onError(PlatformShare platform, String path, String error) {
    shareLogger.reportFailure(error);
  }

  protected void onCancel(PlatformShare platform, String path) {
    shareLogger.reportCancel();
  }

  protected abstract int defaultPlatformId();
  protected abstract SharePlatformDialogFragment createPanel();
}
