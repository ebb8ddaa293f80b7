package com.android.kwai.foundation.network.core.serializers;

/** Stand-in for the outside RPC library: marks a body that is written as one JSON object. */
public final class JsonSerializer {
}
