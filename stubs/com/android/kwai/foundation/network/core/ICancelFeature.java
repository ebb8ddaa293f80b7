package com.android.kwai.foundation.network.core;

/** Stand-in for the outside RPC library: cancels a call before its callback runs. */
public interface ICancelFeature {
  void cancel();
}
