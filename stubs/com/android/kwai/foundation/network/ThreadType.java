package com.android.kwai.foundation.network;

/** Stand-in for the outside RPC library: the thread a call's callback runs on. */
public enum ThreadType {
  MainThread,
  WorkThread
}
