/*
 * Custom chat message of type 1100 that carries a Feed. The sending constructor encodes the feed
 * into contentBytes with MessageCodec, and handleContent decodes incoming bytes back into mFeed.
 */
package com.dalrario.kwik.message.msgtype;

import com.dalrario.kwik.message.util.MessageCodec;
import com.dalrario.kwik.model.feed.Feed;
import com.kwai.imsdk.internal.dataobj.MessageDataObj;
import com.kwai.imsdk.msg.CustomMsg;

import java.io.Serializable;

public class FeedMsg extends CustomMsg implements Serializable {
    public Feed mFeed;

    public FeedMsg(String str, Feed feed) {
        super(0, str);
        this.mFeed = feed;
        this.msgType = 1100;
        this.contentBytes = MessageCodec.encode(feed);
    }

    /**
     * This constructor sets no mFeed itself; the feed only comes from handleContent decoding the
     * content bytes.
     */
    public FeedMsg(MessageDataObj dataObj) {
        super(dataObj);
    }

    @Override
    public final String getSummary() {
        return null;
    }

    @Override
    public final void handleContent(byte[] bArr) {
        this.mFeed = (Feed) MessageCodec.decode(bArr, Feed.class);
    }
}
