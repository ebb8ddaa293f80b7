/*
 * Pages user search results through SearchApiProvider. The search view supplies query text,
 * session id, ussid and position via SearchViewCallback. createRequest combines those with the
 * previous response's cursor, and onPageLoaded logs each loaded page of users.
 */
package com.dalrario.kwik.search.user;

import android.text.TextUtils;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.response.UserListResponse;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.search.api.SearchApiProvider;
import com.dalrario.kwik.search.callback.SearchViewCallback;
import com.dalrario.kwik.search.log.SearchResultLogger;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.List;

public class UserSearchPager extends BasePager<UserListResponse, QUser> implements SearchViewCallback {
    private String keyword;
    private String ussid;
    private String sessionId;
    private int searchType;

    @Override
    public void setKeyword(String keyword) {
        // The argument is stored in ussid; the query text comes through onKeywordChanged.
        this.ussid = keyword;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getPosition() {
        return searchType;
    }

    @Override
    public void setPosition(int position) {
        searchType = position;
    }

    @Override
    public void onKeywordSubmit(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    protected Observable<UserListResponse> createRequest() {
        // An empty or null ussid is sent as null. The cursor is null on the first page or when
        // there is no last response, and is the last response's cursor otherwise. The final
        // argument is always null.
        return SearchApiProvider.getService().searchUsers(keyword, sessionId,
                TextUtils.isEmpty(ussid) ? null : ussid,
                isFirstPage() || getLastResponse() == null ? null : getLastResponse().getCursor(), null).map(new ResponseMapFunction<>());
    }

    @Override
    protected void onPageLoaded(UserListResponse response, List<QUser> users) {
        super.onPageLoaded(response, users);
        // Logs only the users from this page, together with the current keyword and position.
        SearchResultLogger.logSearchUser(users, keyword, searchType);
    }
}
