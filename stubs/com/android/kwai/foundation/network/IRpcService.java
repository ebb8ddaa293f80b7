package com.android.kwai.foundation.network;

/**
 * Stand-in for the outside RPC library: the marker of an annotated service interface, and the
 * callback its calls report to.
 */
public interface IRpcService {

  abstract class CallbackAdapter<T> {
    public void onSuccess(T response) {
    }

    public void onFailure(Exception exception, T response) {
    }
  }
}
