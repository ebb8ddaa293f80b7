package com.dalrario.kwik.player.prefetch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The renditions of one video in the JSON that MultiRateSource hands to the prefetcher.
 */
public class KsPrefetcherVideoAdaptation {
    @SerializedName("adaptationSet")
    public List<KsPrefetcherAdaptationItem> mAdaptationSet;
}
