package com.kwai.yoda.hybrid;

import com.kwai.yoda.logger.ResultType;

public class LoadCallback {

    LoadCallback() {
    }

    public void onSuccess(long length) {
    }

    public void onFailure(ResultType resultType, String error) {
    }
}
