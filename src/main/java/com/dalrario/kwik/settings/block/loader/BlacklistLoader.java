package com.dalrario.kwik.settings.block.loader;

import com.dalrario.kwik.model.response.BlockedUserResponse;
import com.dalrario.kwik.model.BlockedUserInfo;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.settings.api.SettingsApiProvider;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

/**
 * Pager of blocked users. The first page, or any page with no previous response, is requested with
 * a null cursor.
 */
public class BlacklistLoader extends BasePager<BlockedUserResponse, BlockedUserInfo> {
    @Override
    protected Observable<BlockedUserResponse> createRequest() {
        // The cursor of the last response is sent only when a following page is loaded.
        return SettingsApiProvider.getUserSettings().queryBlockList(!isFirstPage() && getLatestResponse() != null ? (getLatestResponse()).getCursor() : null).map(new ResponseMapFunction<>());
    }
}
