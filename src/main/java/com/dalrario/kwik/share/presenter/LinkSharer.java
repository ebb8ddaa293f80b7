/*
 * Shares a link given as a text pair: first is the URL, and second is an optional title format.
 * onPlatformResult asks for share permission before passing on to the parent. The panel lists
 * three platforms in preference order, followed by copy-link and more. Before each lifecycle
 * report, the link is added to the logger's extra parameters.
 */
package com.dalrario.kwik.share.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.kwik.module.impl.share.payload.ShareTextPair;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.api3.ShareApi;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.TypedPlatformShare;
import com.dalrario.kwik.share.util.SharePlatformHelper;
import com.dalrario.kwik.share.util.SharePlatformOrder;
import com.dalrario.kwik.util.PermissionRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class LinkSharer extends ShareHandler<ShareTextPair> {
  private ShareTextPair config;

  LinkSharer(HostActivity activity, ShareTextPair pair) {
    super(activity, pair);
    config = pair;
  }

  @Override
  public void onPlatformResult(int panelPosition, int platformId, final ShareAction.ShareListener shareListener) {
    // The share continues only from the permission requester's callback.
    PermissionRequester.requestSharePermission(activity, () -> {
      shareInternal(panelPosition, platformId, shareListener);
    });
  }

  private void shareInternal(int panelPosition, int platformId, final ShareAction.ShareListener shareListener) {
    super.onPlatformResult(panelPosition, platformId, shareListener);
  }

  @Override
  protected SharePlatformDialogFragment createPanel() {
    List<Integer> platformIds = new ArrayList<>();
    platformIds.add(R.id.platform_id_whatsapp);
    platformIds.add(R.id.platform_id_facebook);
    platformIds.add(R.id.platform_id_messenger);
    // Only the first three platforms are sorted. Copy-link and more are added afterwards, so they
    // always stay last.
    SharePlatformOrder.sortByPreference(platformIds);
    platformIds.add(R.id.platform_id_copylink);
    platformIds.add(R.id.platform_id_more);
    return SharePlatformHelper.createFragment(platformIds);
  }

  @Override
  protected void onPrepareShare(PlatformShare platform, String path) {
    // The extra parameters are set before the parent reports the start, so the start report
    // carries the link.
    shareLogger.setExtraParams(showDialog());
    super.onPrepareShare(platform, path);
  }

  @Override
  protected void fillParams(PlatformShare platform, PlatformShare.ShareParams params) {
    // Sends the text without a result listener.
    platform.shareText(params, (PlatformShare.ShareResultListener) null);
  }

  @Override
  protected void shareWithInfo(TypedPlatformShare copyLinkShare) {
    // The copied link gets "copy_link" as its source value in the share parameters.
    copyLinkShare.sendTo(3, buildLink(copyLinkShare, "copy_link"), null);
  }

  @Override
  protected void onError(PlatformShare platform, String path, String error) {
    super.onError(platform, path, error);
    // Here the failure is reported before the link is attached to the logger, the reverse of the
    // order used in onSuccess and onCancel.
    shareLogger.setExtraParams(showDialog());
  }

  @Override
  protected void onSuccess(PlatformShare platform, String path) {
    shareLogger.setExtraParams(showDialog());
    super.onSuccess(platform, path);
  }

  @Override
  protected void onCancel(PlatformShare platform, String path) {
    shareLogger.setExtraParams(showDialog());
    super.onCancel(platform, path);
  }

  /**
   * Returns a new map on each call, holding only a "link" entry with the URL.
   */
  private HashMap<String, String> showDialog() {
    HashMap<String, String> map = new HashMap<>();
    map.put("link", config.first);
    return map;
  }

  @Override
  protected String buildTitle(String stash) {
    // second is used as a format string with stash as its argument; for example, "Watch %s" with
    // "abc" gives "Watch abc". A null or empty second returns stash unchanged.
    return !TextUtils.isEmpty(config.second) ? String.format(config.second, stash) : stash;
  }

  @Override
  protected String getDescription() {
    return config.second;
  }

  @Override
  protected String getSubtitle() {
    return "";
  }

  @Override
  protected String buildLink(PlatformShare platformShare, String peopleViewer) {
    Uri uri = Uri.parse(config.first);
    Uri.Builder builder = uri.buildUpon();
    // Query parameters already in the URL are kept, and ShareApi appends the share parameters for
    // the platform name and source.
    ShareApi.addShareParams(builder, platformShare.getPlatformName(), peopleViewer);
    return builder.toString();
  }

  @Override
  protected int defaultPlatformId() {
    return 0;
  }
}
