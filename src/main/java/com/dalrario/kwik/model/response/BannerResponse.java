/*
 * Gson model of a banner list read from the "ads" key; it is served as a single page, since
 * hasMore is fixed at false.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.BannerInfo;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class BannerResponse implements PageResult<BannerInfo> {
    @SerializedName("ads")
    public List<BannerInfo> mBanners;

    public List<BannerInfo> getItems() {
        return this.mBanners;
    }

    public boolean hasMore() {
        return false;
    }
}
