/*
 * Result callback for group and conversation queries. Subclasses must still implement the
 * inherited two-argument onError, while the three-argument overload is an optional no-op.
 */
package com.kwai.imsdk;

public abstract class GroupCallback<T> implements com.kwai.imsdk.ErrorCallback {

    public abstract void onSuccess(T t);

    public void onError(int errorCode, String errorMsg, T t) {
    }
}
