/*
 * Loads notices page by page through the API service, tracking its own page number alongside the
 * cursor from the previous response. Each loaded page is filtered in onPageLoaded, and the
 * response's last insert time is saved to AppConfigStore.
 */
package com.dalrario.kwik.profile.notice.pager;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.model.response.NoticeResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.page.RetrofitPageList;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;

public class NoticePager extends RetrofitPageList<NoticeResponse, Notice> {
    /**
     * Set to 1 on refresh and incremented after every loaded page. Example: a refresh requests
     * page 1 with no cursor; the next load requests page 2 with the previous response's mCursor.
     */
    int pageIndex;

    @Override
    protected Observable<NoticeResponse> requestPage() {
        if (isRefresh()) {
            this.pageIndex = 1;
        }
        Integer type = Integer.valueOf(4);
        int page = this.pageIndex;
        String cursor = (isRefresh() || getLastResponse() == null) ? null : getLastResponse().mCursor;
        // Sent only on a refresh and only when AppConfigStore's fans insert time is positive. The
        // value sent is the stored notice insert time.
        Long lastInsertTime = (!isRefresh() || AppConfigStore.getLatestFansInsertTime() <= 0) ? null : Long.valueOf(AppConfigStore.getLatestNoticeInsertTime());
        return ServiceRegistry.getApiService().loadNotifications(type, page, cursor, lastInsertTime).map(new ResponseMapFunction<>());
    }

    @Override
    protected void onPageLoaded(NoticeResponse noticeResponse, List<Notice> list) {
        super.onPageLoaded(noticeResponse, list);
        // Items of type 3 are not shown in the notice list
        if (list != null && list.size() > 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((Notice) it.next()).getType() == 3) {
                    it.remove();
                }
            }
        }
        // A zero last insert time leaves the stored value unchanged.
        if (noticeResponse.mLastInsertTime != 0) {
            AppConfigStore.saveLatestNoticeInsertTime(noticeResponse.mLastInsertTime);
        }
        this.pageIndex++;
    }
}
