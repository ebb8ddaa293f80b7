/*
 * Requests the hash tag feed with type code 2; everything else comes from HashTagFeed.
 */
package com.dalrario.kwik.tag.hash.feed;

public class HotTagFeed extends HashTagFeed{
    public HotTagFeed(String hashTagName, String pageType) {
        super(hashTagName, pageType);
    }

    @Override
    protected int getType() {
        return 2;
    }
}
