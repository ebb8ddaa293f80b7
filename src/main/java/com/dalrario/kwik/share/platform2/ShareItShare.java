/*
 * Shares a file to the Shareit app and prefers that app's external share activity. getPackageName
 * picks whichever of two package names is installed. isAvailable reuses it, so the platform counts
 * as available only when one of them is present. shareAsLink builds a send intent for the file,
 * points it at an ExternalShareActivity when one matches, grants read access and starts the share.
 * The other share entry points do nothing.
 */
package com.dalrario.kwik.share.platform2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.api2.PlatformInfo;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.util.ShareFileUris;
import com.dalrario.util.MimeTypeUtil;
import com.dalrario.util.PackageUtils;

import java.util.HashMap;
import java.util.List;

public class ShareItShare extends PlatformShare {
  public ShareItShare(HostActivity hostActivity) {
    super(hostActivity);
  }

  @Override
  protected void configure(PlatformInfo.PlatformInfoEditor editor) {
    editor
      .setPlatformId(R.id.platform_id_shareit)
      .setPlatformName("share_it")
      .setDisplayName("Shareit")
      .setNeedWaterMark(true)
      .setSupportShareCallback(false)
      .setCc("share_it");
  }

  @Override
  public String getPackageName() {
    // The first name is checked first and is also the fallback. If only the second is installed,
    // it returns the second; if neither is, it returns the first, which makes isAvailable false.
    if (PackageUtils.isPackageInstalled("com.lenovo.anyshare.gps")) {
      return "com.lenovo.anyshare.gps";
    }
    if (PackageUtils.isPackageInstalled("com.lenovo.anyshare")) {
      return "com.lenovo.anyshare";
    }
    return "com.lenovo.anyshare.gps";
  }

  @Override
  public boolean isAvailable() {
    return PackageUtils.isPackageInstalled(getPackageName());
  }

  public void shareAsLink(ShareParams params, ShareResultListener listener) {
    shareToExternalActivity(params, listener);
  }

  private void shareToExternalActivity(ShareParams params, ShareResultListener listener) {
    try {
      // The type and stream are set before querying, so the activity lookup matches against them.
      Intent intent = createIntent();
      intent.setType(MimeTypeUtil.getMimeType(params.file.getAbsolutePath()));
      intent.putExtra(Intent.EXTRA_STREAM, ShareFileUris.toShareUri(Activities.getAppContext(), params.file.getAbsolutePath()));
      List<ResolveInfo> activities = host.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      // Target the app's external share activity directly when it can be found
      if (activities.size() > 0) {
        for (ResolveInfo info : activities) {
          String className = info.activityInfo.name;
          // Matching is by substring of the class name and the first match wins; with no match,
          // the intent keeps the target it already had.
          if (!TextUtils.isEmpty(className) && className.contains("ExternalShareActivity")) {
            intent.setClassName(getPackageName(), className);
            break;
          }
        }
      }
      grantReadPermission(intent);
      startShare(intent, listener);
    } catch (Exception e) {
      // Any exception reaches the listener as an error with an empty extras map.
      if (listener != null) {
        listener.onError(e, new HashMap<String, Object>());
      }
    }
  }

  public void shareFileWithChooser(ShareParams params, ShareResultListener listener) {
  }

  public void shareGenericAlt(ShareParams params, ShareResultListener listener) {
  }

  public void shareAsFile(ShareParams params, ShareResultListener listener) {
  }

  public void shareAsImage(ShareParams params, ShareResultListener listener) {
  }

  public void shareAsVideo(ShareParams params, ShareResultListener listener) {
  }
}
