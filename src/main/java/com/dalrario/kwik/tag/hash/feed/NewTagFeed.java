/*
 * Requests the hash tag feed with type code 1; everything else comes from HashTagFeed.
 */
package com.dalrario.kwik.tag.hash.feed;

public class NewTagFeed extends HashTagFeed{
    public NewTagFeed(String hashTagName, String pageType) {
        super(hashTagName, pageType);
    }

    @Override
    protected int getType() {
        return 1;
    }
}
