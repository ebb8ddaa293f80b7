/*
 * Chat message carrying a User body: the sending constructor sets type 1101 and encodes the user
 * via MsgBodyCodec, and parseContent decodes received bytes back into mUser, which is null if
 * decoding fails.
 */
package com.dalrario.kwik.module.impl.message.msgtype;

import com.dalrario.kwik.model.User;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.msg.BaseMessage;

import java.io.Serializable;

public class ProfileMsg extends BaseMessage implements Serializable {

    /**
     * Unset on received messages until parseContent runs.
     */
    public User mUser;

    // for send message
    public ProfileMsg(int type, String targetId, User user) {
        super(type, targetId);
        this.mUser = user;
        setMsgType(1101);

        setContentBytes(MsgBodyCodec.serialize(user));
    }

    // for receive message
    public ProfileMsg(ConversationSource msg) {
        super(msg);
    }

    @Override
    public void parseContent(byte[] bytes) {
        mUser = MsgBodyCodec.deserialize(bytes, User.class);
    }

    @Override
    public String getText() {
        return null;
    }
}
