/*
 * Custom chat message of type 1101 that carries a User. The sending constructor encodes the user
 * into contentBytes with MessageCodec, and handleContent decodes incoming bytes back into mUser.
 */
package com.dalrario.kwik.message.msgtype;

import com.dalrario.kwik.message.util.MessageCodec;
import com.dalrario.kwik.model.feed.bean.User;
import com.kwai.imsdk.internal.dataobj.MessageDataObj;
import com.kwai.imsdk.msg.CustomMsg;

import java.io.Serializable;

public class ProfileMsg extends CustomMsg implements Serializable {
    public User mUser;

    public ProfileMsg(String str, User user) {
        super(0, str);
        this.mUser = user;
        this.msgType = 1101;
        this.contentBytes = MessageCodec.encode(user);
    }

    /**
     * This constructor sets no mUser itself; the user only comes from handleContent decoding the
     * content bytes.
     */
    public ProfileMsg(MessageDataObj dataObj) {
        super(dataObj);
    }

    @Override
    public final String getSummary() {
        return null;
    }

    @Override
    public final void handleContent(byte[] bArr) {
        this.mUser = (User) MessageCodec.decode(bArr, User.class);
    }
}
