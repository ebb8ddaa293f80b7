/*
 * Shares a tag given as a triple: the tag name, the tag id and a subtitle. The panel lists four
 * platforms in preference order, followed by copy-link and more. The link is built from ShareApi's
 * tag URL with the name, the id and the share parameters. The title is formatted from a string
 * resource using the tag name and the link.
 */
package com.dalrario.kwik.share.presenter;

import android.net.Uri;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.share.payload.ShareTextTriple;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.api3.ShareApi;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.util.SharePlatformHelper;
import com.dalrario.kwik.share.util.SharePlatformOrder;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class TagSharer extends PanelShareTask<ShareTextTriple> {

  TagSharer(HostActivity activity, ShareTextTriple tag) {
    super(activity, tag);
  }

  @Override
  protected SharePlatformDialogFragment createPanel() {
    List<Integer> platformIds = new ArrayList<>();
    platformIds.add(R.id.platform_id_whatsapp);
    platformIds.add(R.id.platform_id_facebook);
    platformIds.add(R.id.platform_id_messenger);
    platformIds.add(R.id.platform_id_kwai_im);

    // Sorted before copy-link and more are added, so those two always stay last.
    SharePlatformOrder.sortByPreference(platformIds);
    platformIds.add(R.id.platform_id_copylink);
    platformIds.add(R.id.platform_id_more);
    return SharePlatformHelper.createFragment(platformIds);
  }

  @Override
  protected String getSubtitle() {
    return shareContent.third;
  }

  @Override
  protected String buildLink(PlatformShare platformShare, String shareSource) {
    Uri uri = Uri.parse(ShareApi.shareTagUrl());
    // For example, name "cats" and id "12" add tagName=cats and tagId=12, with the values
    // URL-encoded, before the share parameters.
    Uri.Builder builder = uri.buildUpon()
      .appendQueryParameter("tagName", shareContent.first)
      .appendQueryParameter("tagId", shareContent.second);
    ShareApi.addShareParams(builder, platformShare.getPlatformName(), shareSource);
    return builder.toString();
  }

  @Override
  protected String buildTitle(String linkUrl) {
    return ResourceUtils.getFormattedString(R.string.share_tag_title, shareContent.first, linkUrl);
  }

  @Override
  protected String getDescription() {
    return ResourceUtils.getFormattedString(R.string.tag_share_music_detail);
  }

  @Override
  protected HashMap<String, String> showDialog() {
    // Returns a new map on each call with the tag id, the tag name and the fixed type "rich".
    HashMap<String, String> map = new HashMap<>();
    map.put("tag_id", shareContent.second);
    map.put("tag_name", shareContent.first);
    map.put("tag_type", "rich");
    return map;
  }

  @Override
  protected void fillParams(PlatformShare platform, PlatformShare.ShareParams params) {
    // Sends through the platform's chooser without a result listener.
    platform.shareWithChooser(params, (PlatformShare.ShareResultListener) null);
  }

  @Override
  protected int defaultPlatformId() {
    return 0;
  }
}
