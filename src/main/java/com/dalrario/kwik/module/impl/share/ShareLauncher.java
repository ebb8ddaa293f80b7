package com.dalrario.kwik.module.impl.share;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.module.R;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.share.payload.PlatformShareParams;
import com.dalrario.kwik.module.impl.share.payload.ShareMusicInfo;
import com.dalrario.kwik.module.impl.share.payload.ShareRequest;
import com.dalrario.kwik.module.impl.share.payload.ShareTextPair;
import com.dalrario.kwik.module.impl.share.payload.ShareTextTriple;
import com.dalrario.util.PackageUtils;

/**
 * Static share entry points; every method returns a non-null action, falling back to
 * ShareAction.NO_OP.
 */
public final class ShareLauncher {
  /**
   * Creates a share action for the content, or a no-op one when the share module is missing.
   *
   * @param content content to share.
   * @param type    share type.
   */
  public static ShareAction createShare(
      final HostActivity activity, final Object content, int type) {
    // The module may be absent, so both the bridge and its result are null-checked.
    final ShareModuleBridge shareModuleBridge = ModuleLoader.getModule(ShareModuleBridge.class);
    ShareAction shareAction =
        shareModuleBridge != null ? shareModuleBridge.createShare(activity,
            content, type) : null;
    return shareAction != null ? shareAction : ShareAction.NO_OP;
  }

  /**
   * Invokes user share action.
   *
   * @param user content.
   */
  public static ShareAction shareUser(
      final HostActivity activity, QUser user) {
    return createAndStart(activity,
        user, 2);
  }

  /**
   * Invokes feed share action.
   *
   * @param feed content.
   */
  public static ShareAction shareFeed(
      final HostActivity activity, Feed feed) {
    return createAndStart(activity,
        feed, 1);
  }

  /**
   * Invokes video share action.
   *
   * @param video content.
   */
  public static ShareAction shareVideo(
      final HostActivity activity, Video video) {
    return createAndStart(activity,
        video, 3);
  }

  /**
   * Invokes music share action.
   *
   * @param music content.
   */
  public static ShareAction shareTarget(
      final HostActivity activity, ShareMusicInfo music) {
    return createAndStart(activity,
        music, 4);
  }

  /**
   * Invokes option share action.
   *
   * @param shareTextTriple content.
   */
  public static ShareAction shareOption(
      final HostActivity activity, ShareTextTriple shareTextTriple) {
    return createAndStart(activity,
        shareTextTriple, 5);
  }

  /**
   * Invokes bundle share action.
   *
   * @param shareTextPair content.
   */
  public static ShareAction shareBundle(
      final HostActivity activity, ShareTextPair shareTextPair) {
    return createAndStart(activity,
        shareTextPair, 11);
  }

  /**
   * Creates a share action and sets its listener.
   *
   * @param shareRequest content.
   */
  public static ShareAction shareWithCallback(final HostActivity activity,
                                              ShareRequest shareRequest,
                                              ShareAction.ShareListener listener) {
    // Only attaches the listener; unlike createAndStart this does not call start.
    final ShareAction shareAction = createShare(activity,
        shareRequest, 12);
    shareAction.setListener(listener);
    return shareAction;
  }

  /**
   * Shares to the requested platform, or to "more" when it is missing or not installed.
   *
   * @param shareParams content.
   */
  public static ShareAction shareWithPlatform(final HostActivity activity,
                                              PlatformShareParams shareParams,
                                              ShareAction.ShareListener listener) {
    final ShareAction shareAction = createShare(activity,
        shareParams, 13);
    // Falls back to the more platform when platforms is null, or when directShare is set and the
    // first code in platforms maps to a package not reported installed. When platforms is non-null
    // it must hold at least one entry.
    if (shareParams.platforms == null ||
        (shareParams.directShare &&
            shareParams.platforms[0] != "more" &&
            !PackageUtils.isPackageInstalled(
                PlatformMapper.getPackageByName(shareParams.platforms[0])))) {
      shareAction.startFor(R.id.platform_id_more, listener);
    } else if (shareParams.directShare) {
      // An unknown code maps to platform id 0, which is passed on as is.
      shareAction.startFor(PlatformMapper.getPlatformIdByCode(shareParams.platforms[0]), listener);
    } else {
      // With directShare unset nothing is started; only the listener is attached.
      shareAction.setListener(listener);
    }
    return shareAction;
  }

  /**
   * Same as {@link #shareWithPlatform} with its own share type.
   *
   * @param shareParams content.
   */
  public static ShareAction shareWithFallback(final HostActivity activity,
                                              PlatformShareParams shareParams,
                                              ShareAction.ShareListener listener) {
    // Same branches as shareWithPlatform with type 14; keep the two in step.
    final ShareAction shareAction = createShare(activity,
        shareParams, 14);
    if (shareParams.platforms == null ||
        (shareParams.directShare &&
            shareParams.platforms[0] != "more" &&
            !PackageUtils.isPackageInstalled(
                PlatformMapper.getPackageByName(shareParams.platforms[0])))) {
      shareAction.startFor(R.id.platform_id_more, listener);
    } else if (shareParams.directShare) {
      shareAction.startFor(PlatformMapper.getPlatformIdByCode(shareParams.platforms[0]), listener);
    } else {
      shareAction.setListener(listener);
    }
    return shareAction;
  }

  /**
   * Shared by the content-specific helpers: each passes its own fixed type and the action starts
   * at once.
   */
  private static ShareAction createAndStart(final HostActivity activity,
                                            Object content,
                                            int type) {
    ShareAction shareAction = createShare(activity,
        content, type);
    shareAction.start();
    return shareAction;
  }
}
