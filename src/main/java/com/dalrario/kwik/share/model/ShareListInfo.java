/*
 * Holds one share target built from an IM conversation and either a user or a group, copying the
 * display name, id and avatar url into common fields so both kinds can be shown and sorted alike.
 */
package com.dalrario.kwik.share.model;

import com.dalrario.kwik.model.User;
import com.dalrario.util.CollectionUtils;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;

import java.io.Serializable;

public class ShareListInfo implements Serializable {
    public Conversation mConversation;

    public User mUser;
    public KwaiGroupInfo mGroupInfo;

    public String mName;
    public String mId;
    public String mAvatarUrl;

    public ShareListInfo(Conversation conversation, User user) {
        this.mConversation = conversation;
        this.mUser = user;

        mName = user.mName;

        mId = user.mId;
        // The avatar is the first CDN url when the user has any, otherwise mAvatarUrl stays null.
        if (!CollectionUtils.isEmpty(user.mAvatarCdnUrls)) {
            mAvatarUrl = user.mAvatarCdnUrls.get(0).mUrl;
        }
    }

    public ShareListInfo(Conversation conversation, KwaiGroupInfo groupInfo) {
        this.mConversation = conversation;
        this.mGroupInfo = groupInfo;

        mName = groupInfo.getGroupName();
        mId = groupInfo.getGroupId();
        mAvatarUrl = groupInfo.getGroupHeadUrl();
    }
}
