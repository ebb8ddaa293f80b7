/*
 * Pages a hash tag's feed from the tag API and hands the results to the base feed presenter as
 * TagInfo items. Each request sends the tag name, the page type and a type code from the subclass.
 * The response is mapped through ResponseMapFunction.
 */
package com.dalrario.kwik.tag.hash.feed;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.tag.model.TagInfo;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.kwik.tag.api.TagApiProvider;

import io.reactivex.Observable;

public abstract class HashTagFeed extends BaseFeedPresenter<TagInfo> {
    private String hashTagName;
    private String pageType;

    public HashTagFeed(String hashTagName, String pageType) {
        this.hashTagName = hashTagName;
        this.pageType = pageType;
    }

    @Override
    protected Observable<TagInfo> onCreateRequest() {
        // The first page, or any request made before a page has loaded, sends a null cursor; later
        // pages continue from the cursor of the latest loaded page.
        return TagApiProvider.getTagApi().fetchTagFeed(!isFirstPage() && getLatestPage() != null ? this.getLatestPage().mCursor : null,
                hashTagName, pageType, getType(), null, null).map(new ResponseMapFunction<>());
    }

    /**
     * Subclasses pick which feed the request asks for; the value is passed as is to fetchTagFeed.
     */
    protected abstract int getType();
}
