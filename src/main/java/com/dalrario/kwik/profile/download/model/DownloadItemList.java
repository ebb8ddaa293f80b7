/*
 * Wraps a ready list of DownloadItem as a PageResult. hasMore always returns false, so the whole
 * list is presented as one final page.
 */
package com.dalrario.kwik.profile.download.model;

import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class DownloadItemList implements PageResult<DownloadItem> {
    public final List<DownloadItem> items;

    public DownloadItemList(List<DownloadItem> items) {
        this.items = items;
    }

    @Override
    public List<DownloadItem> getItems() {
        return items;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
