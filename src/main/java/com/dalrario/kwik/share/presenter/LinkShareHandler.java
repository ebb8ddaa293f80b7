/*
 * Shares a link as text by filling the hooks of the ShareHandler base. The panel comes from the
 * payload's platform codes. The link is the payload link with per-platform share parameters added.
 * The title is the payload title, two spaces, then the short link. The description and the image
 * URL serve as the description and the subtitle.
 */
package com.dalrario.kwik.share.presenter;

import android.net.Uri;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.share.PlatformMapper;
import com.dalrario.kwik.module.impl.share.payload.PlatformShareParams;
import com.dalrario.kwik.share.api3.ShareApi;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.PlatformShare.ShareParams;
import com.dalrario.kwik.share.platform.TypedPlatformShare;
import com.dalrario.kwik.share.util.SharePlatformHelper;

import java.util.ArrayList;
import java.util.List;

public class LinkShareHandler extends ShareHandler<PlatformShareParams> {
    LinkShareHandler(HostActivity activity, PlatformShareParams shareContent) {
        super(activity, shareContent);
    }

    @Override
    protected int defaultPlatformId() {
        return 0;
    }

    @Override
    protected SharePlatformDialogFragment createPanel() {
        // Codes that PlatformMapper maps to 0 are skipped, and payload order is kept.
        List<Integer> platforms = new ArrayList<>();
        for (String platform : shareContent.platforms) {
            int resId = PlatformMapper.getPlatformIdByCode(platform);
            if (resId != 0) {
                platforms.add(resId);
            }
        }
        return SharePlatformHelper.createFragment(platforms);
    }

    @Override
    protected void fillParams(PlatformShare share, ShareParams shareParams) {
        // Sends the text straight away with a null result listener, so no outcome is reported from
        // here.
        share.shareText(shareParams, null);
    }

    @Override
    protected String buildLink(PlatformShare share, String platformCode) {
        // Parses the payload link and adds the platform name and the given code through ShareApi
        // before rebuilding the string.
        Uri uri = Uri.parse(shareContent.link);

        Uri.Builder builder = uri.buildUpon();
        ShareApi.addShareParams(builder, share.getPlatformName(), platformCode);

        return builder.toString();
    }

    @Override
    protected String buildTitle(String shortLink) {
        return shareContent.title + "  " + shortLink;
    }

    @Override
    protected void shareWithInfo(TypedPlatformShare share) {
        // Copy-link builds its link with the code "copy_link" and passes it to sendTo with type 3
        // and a null listener.
        share.sendTo(3, buildLink(share, "copy_link"), null);
    }

    @Override
    protected String getDescription() {
        return shareContent.description;
    }

    @Override
    protected String getSubtitle() {
        // The subtitle is the payload's image URL.
        return shareContent.imageUrl;
    }
}
