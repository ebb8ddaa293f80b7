/*
 * Records the filters applied to one recorded segment, keyed by the segment's index.
 */
package com.dalrario.kwik.record.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.filter.model.Filter;

import java.util.ArrayList;
import java.util.List;

public final class RecordSegment {
  @SerializedName("segmentIndex")
  public final int mSegmentIndex;
  @SerializedName("filters")
  public final List<Filter> mFilters;

  public RecordSegment(int segmentIndex) {
    mSegmentIndex = segmentIndex;
    // A new segment starts with no filters; callers add to this list.
    mFilters = new ArrayList<>();
  }
}
