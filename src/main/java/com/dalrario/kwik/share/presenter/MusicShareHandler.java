/*
 * Turns a music item into a shareable link and text for the share panel. buildLink picks one of
 * two URL shapes based on the ugc flag. Both start from ShareApi.shareTagUrl() and are finished by
 * ShareApi.addShareParams with the platform's cc value and the incoming link. buildTitle and
 * getDescription fill text from string resources, showDialog reports tag fields, and fillParams
 * hands the params to the platform as file content.
 */
package com.dalrario.kwik.share.presenter;

import android.net.Uri;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.share.payload.ShareMusicInfo;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.api3.ShareApi;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.HashMap;

class MusicShareHandler extends PanelShareTask<ShareMusicInfo> {

    MusicShareHandler(HostActivity activity, ShareMusicInfo shareMusicInfo) {
        super(activity, shareMusicInfo);
    }

    @Override
    protected String getSubtitle() {
        // The subtitle is the item's avatarUrl rather than a piece of display text.
        return shareContent.avatarUrl;
    }

    @Override
    protected String buildLink(PlatformShare platformShare, String originLink) {
        // Non-ugc items get the normal-form URL keyed by musicId. Ugc items get the ugc-form URL,
        // which also carries the sound-photo id, the music URL and the photo URL. The numeric type
        // is turned into text with String.valueOf in both branches.
        if (!shareContent.ugc) {
            return buildMusicUrl(shareContent.musicId, String.valueOf(shareContent.type),
                    shareContent.typeName, platformShare.getCc(), originLink);
        } else {
            return buildUgcUrl(shareContent.soundPhotoId, platformShare.getCc(), shareContent.url, shareContent.photoUrl, shareContent.musicId,
                shareContent.typeName, String.valueOf(shareContent.type), originLink);
        }
    }

    @Override
    protected String buildTitle(String link) {
        // The resource string receives two arguments in order, the music name and then the link,
        // so the final link must be passed in for it to appear in the title.
        return ResourceUtils.getFormattedString(R.string.share_music_title, shareContent.musicName, link);
    }

    @Override
    protected String getDescription() {
        return ResourceUtils.getFormattedString(R.string.tag_share_music_detail);
    }

    @Override
    protected HashMap<String, String> showDialog() {
        HashMap<String, String> params = new HashMap<>();
        String tagType;
        String tagId;
        // Ugc items are tagged by soundPhotoId with type ugc_music, and other items by musicId
        // with type music. tag_name is the music name in both cases.
        if (shareContent.ugc) {
            tagId = shareContent.soundPhotoId;
            tagType = "ugc_music";
        } else {
            tagId = shareContent.musicId;
            tagType = "music";
        }
        params.put("tag_id", tagId);
        params.put("tag_name", shareContent.musicName);
        params.put("tag_type", tagType);
        return params;
    }

    @Override
    protected void fillParams(PlatformShare platformShare, PlatformShare.ShareParams shareParams) {
        // The platform receives the prepared params as file content, and no callback is passed.
        platformShare.shareFileContent(shareParams, null);
    }

    private String buildMusicUrl(String musicId, String musicType, String musicTypeStr, String cc, String anyKey) {
        Uri.Builder builder = Uri.parse(ShareApi.shareTagUrl()).buildUpon()
                .appendQueryParameter("musicId", musicId)
                .appendQueryParameter("musicType", musicType)
                .appendQueryParameter("musicTypeStr", musicTypeStr)
                .appendQueryParameter("form", "normal");
        // The common share parameters are appended after the music fields. They use the platform
        // cc value and the link passed down from buildLink as anyKey.
        ShareApi.addShareParams(builder, cc, anyKey);
        return builder.toString();
    }

    private String buildUgcUrl(String photoId, String cc, String musicUrl, String photoUrl,
                               String musicId, String musicTypeStr, String musicType, String anyKey) {
        // Argument order differs from buildMusicUrl because musicTypeStr comes before musicType
        // here. The caller in this class passes typeName and the stringified type in that order.
        Uri.Builder builder = Uri.parse(ShareApi.shareTagUrl()).buildUpon()
                .appendQueryParameter("musicId", "0")
                .appendQueryParameter("musicUrl", musicUrl)
                .appendQueryParameter("photoUrl", photoUrl)
                .appendQueryParameter("musicId", musicId)
                .appendQueryParameter("musicType", musicType)
                .appendQueryParameter("musicTypeStr", musicTypeStr)
                .appendQueryParameter("form", "ugc")
                .appendQueryParameter("photoId", photoId);
        ShareApi.addShareParams(builder, cc, anyKey);
        return builder.toString();
    }

    @Override
    protected int defaultPlatformId() {
        return 9;
    }
}
