/*
 * Describes the Messenger share target and sends content to the Messenger app. configure fills in
 * the platform metadata the base class reads, and isAvailable asks the Messenger SDK whether the
 * app is installed. Most share entry points forward to the base class's shareText or shareImage.
 * Only shareAsLink builds its own send intent for the shared file, and it adds Facebook
 * application extras only when the SDK reports an application id.
 */
package com.dalrario.kwik.share.platform2;

import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.messenger.MessengerUtils;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.api2.PlatformInfo;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.util.ShareFileUris;
import com.dalrario.util.MimeTypeUtil;

public class MessengerShare extends PlatformShare {
  public MessengerShare(HostActivity hostActivity) {
    super(hostActivity);
  }

  @Override
  protected void configure(PlatformInfo.PlatformInfoEditor editor) {
    editor
        .setPlatformName("messenger")
        .setNeedWaterMark(true)
        .setPlatformId(R.id.platform_id_messenger)
        .setDisplayName("Messenger")
        .setPackageName("com.facebook.orca")
        .setEnableAttachTitle(false)
        .setSupportShareCallback(false)
        .setCc("messenger");
  }

  @Override
  public boolean isAvailable() {
    // Catching Throwable means errors as well as exceptions from the SDK check are reported as not
    // installed rather than escaping to the caller.
    try {
      return MessengerUtils.hasMessengerInstalled(Activities.getAppContext());
    } catch (Throwable ignored) {
      return false;
    }
  }

  public void shareFileWithChooser(ShareParams params, ShareResultListener listener) {
    shareText(params, listener);
  }

  public void shareGenericAlt(ShareParams params, ShareResultListener listener) {
    shareText(params, listener);
  }

  public void shareAsFile(ShareParams params, ShareResultListener listener) {
    shareImage(params, listener);
  }

  public void shareAsLink(ShareParams params, ShareResultListener listener) {
    try {
      Intent intent = new Intent(Intent.ACTION_SEND);
      // setFlags replaces any flags already on the intent; the read grant lets Messenger open the
      // content URI attached below.
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setPackage(getPackageName());
      intent.putExtra(Intent.EXTRA_STREAM,
          ShareFileUris.toShareUri(Activities.getAppContext(), params.file.getAbsolutePath()));
      intent.setType(MimeTypeUtil.getMimeType(params.file.getAbsolutePath()));
      // Without an application id the intent goes out as a plain send of the file, with none of
      // the Messenger extras.
      String appId = FacebookSdk.getApplicationId();
      if (appId != null) {
        intent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);
        intent.putExtra("com.facebook.orca.extra.APPLICATION_ID", appId);
        intent.putExtra("com.facebook.orca.extra.METADATA", params.text);
      }
      startShare(intent, listener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void shareAsImage(ShareParams params, ShareResultListener listener) {
    shareText(params, listener);
  }

  public void shareAsVideo(ShareParams params, ShareResultListener listener) {
    shareText(params, listener);
  }
}
