/*
 * Maps a platform id resource to a new sharer instance for that platform, returning null for any
 * id it does not recognize.
 */
package com.dalrario.kwik.share.platform;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.platform2.BlockUserAction;
import com.dalrario.kwik.share.platform2.CopyLinkPlatform;
import com.dalrario.kwik.share.platform2.FacebookPlatform;
import com.dalrario.kwik.share.platform2.InstagramPlatform;
import com.dalrario.kwik.share.platform2.MessengerShare;
import com.dalrario.kwik.share.platform2.MoreShare;
import com.dalrario.kwik.share.platform2.PrivateMessageShare;
import com.dalrario.kwik.share.platform2.ReportShare;
import com.dalrario.kwik.share.platform2.ShareItShare;
import com.dalrario.kwik.share.platform2.WhatsAppPlatform;

/**
 * A final class with only a static method, so it is used without creating instances.
 */
public final class PlatformShareFactory {

  /**
   * Each call builds a fresh instance bound to the given host; callers must handle null for
   * unknown ids, because nothing is thrown.
   */
  public static PlatformShare create(int platformId, HostActivity host) {
    if (platformId == R.id.platform_id_facebook) {
      return new FacebookPlatform(host);
    } else if (platformId == R.id.platform_id_kwai_im) {
      return new PrivateMessageShare(host);
    } else if (platformId == R.id.platform_id_whatsapp) {
      return new WhatsAppPlatform(host);
    } else if (platformId == R.id.platform_id_instagram) {
      return new InstagramPlatform(host);
    } else if (platformId == R.id.platform_id_more) {
      return new MoreShare(host);
    } else if (platformId == R.id.platform_id_shareit) {
      return new ShareItShare(host);
    } else if (platformId == R.id.platform_id_messenger) {
      return new MessengerShare(host);
    } else if (platformId == R.id.platform_id_copylink) {
      return new CopyLinkPlatform(host);
    } else if (platformId == R.id.platform_id_report) {
      return new ReportShare(host);
    } else if (platformId ==  R.id.platform_id_block
            || platformId == R.id.platform_id_unblock) {
      // Block and unblock ids both produce BlockUserAction, and only the host is passed, so the
      // chosen id does not reach its constructor.
      return new BlockUserAction(host);
    }
    return null;
  }
}
