/*
 * Share content types and actions, each paired with a drawable and a string resource.
 */
package com.dalrario.kwik.share.util;

import com.dalrario.kwik.share.R;

public enum  ShareItem {
    GIF(R.drawable.ic_share_item_gif, R.string.tab_gif),
    IMAGE(R.drawable.share_icon_image, R.string.tab_images),
    VIDEO(R.drawable.ic_share_item_video, R.string.share_type_video),
    LINK(R.drawable.ic_share_item_link, R.string.link),
    MORE(R.drawable.ic_social_more_normal, R.string.more),
    FRIENDS(R.drawable.ic_share_firend, R.string.message_share_to_friend),
    COPY_LINK(R.drawable.ic_share_item_copylink, R.string.copy_link),
    FACEBOOK(R.drawable.ic_social_facebook_normal, R.string.facebook),
    WHATSAPP(R.drawable.ic_social_whatsapp_normal, R.string.whatsapp),
    INSTAGRAM(R.drawable.ic_social_instagram_normal, R.string.instagram);
    ;


    public int mIconId;
    /**
     * Holds the string resource id, which FeedShareFileGenerator also compares against its
     * shareType to tell GIF and VIDEO shares apart.
     */
    public int mValueId;

    ShareItem(int iconId, int stringId) {
        this.mIconId = iconId;
        this.mValueId = stringId;
    }
}
