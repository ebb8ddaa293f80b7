/*
 * Configures a PlatformShare for WhatsApp and sends shares to it. configure sets the name,
 * package, id, display name and cc, and marks the platform available only when its package is
 * installed. The share methods route to the base text, image or video share; shareMedia and
 * shareMediaFile choose image when the params file exists and text otherwise. onShare runs the
 * base onShare, then checks storage permission and on success sends one ACTION_SEND_MULTIPLE
 * intent with the text and all uris; on error the listener gets the exception and an empty map.
 */
package com.dalrario.kwik.share.platform2;

import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.api2.PlatformInfo;
import com.dalrario.kwik.share.api2.ShareActions;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.util.PackageUtils;

public class WhatsAppPlatform extends PlatformShare {
  public WhatsAppPlatform(HostActivity hostActivity) {
    super(hostActivity);
  }

  @Override
  protected void configure(PlatformInfo.PlatformInfoEditor editor) {
    editor.setPlatformName("whatsapp")
        .setPackageName("com.whatsapp")
        .setPlatformId(R.id.platform_id_whatsapp)
        .setDisplayName("WhatsApp")
        .setAvailable(PackageUtils.isPackageInstalled("com.whatsapp"))
        .setCc("whatsapp");
  }

  public void shareFileWithChooser(ShareParams parms, ShareResultListener listener) {
      shareText(parms, listener);
  }

  public void shareText2(ShareParams parms, ShareResultListener listener) {
      shareText(parms, listener);
  }

    public void shareVideo4(ShareParams parms, ShareResultListener listener) {
        shareVideo(parms, listener);
    }

    public void shareImage4(ShareParams parms, ShareResultListener listener) {
        shareImage(parms, listener);
    }

  public void shareMedia(ShareParams parms, ShareResultListener listener) {
    // A null file or a path that is not on disk falls back to a text share, so an image share is
    // only tried with an existing file.
    if (parms.file == null || !parms.file.exists()) {
      shareText(parms, listener);
    } else {
        shareImage(parms, listener);
    }
  }

    public void shareMediaFile(ShareParams shareParams, ShareResultListener shareResultListener) {
        if (shareParams.file == null || !shareParams.file.exists()) {
            shareText(shareParams, shareResultListener);
        } else {
            shareImage(shareParams, shareResultListener);
        }
    }

  @Override
  protected void grantReadPermission(Intent intent) {
    super.grantReadPermission(intent);
    // Adds FLAG_ACTIVITY_CLEAR_TASK after the base grant; together with NEW_TASK from onShare it
    // clears the target's existing task before WhatsApp starts.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
  }

  @Override
  public void onShare(final ShareParams params, final ShareResultListener listener) {
      // super.onShare runs first, whatever the later permission check decides.
      super.onShare(params, listener);
    checkStoragePermission(new ShareActions.ShareCallback() {
      @Override
      public void onSuccess() {
          Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
          intent.setPackage(getPackageName());
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          // The wildcard type allows the stream uris and the text to travel in one intent,
          // whatever their media types.
          intent.setType("*/*");
          intent.putExtra(Intent.EXTRA_TEXT, params.text);
          // All params.uris go in as EXTRA_STREAM, readable by WhatsApp through
          // FLAG_GRANT_READ_URI_PERMISSION and the grant step below.
          intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, params.uris);
          grantReadPermission(intent);
          startShare(intent, listener);
      }

      @Override
      public void onError(Exception exception) {
          listener.onError(exception, new androidx.collection.ArrayMap<>());
      }
    });
  }
}
