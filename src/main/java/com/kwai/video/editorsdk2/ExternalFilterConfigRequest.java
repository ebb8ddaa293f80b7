/*
 * Copies the widths and heights arrays of a native filter request into two parallel Integer lists,
 * where index i of both lists describes the same frame.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public class ExternalFilterConfigRequest implements ExternalFilterFrameInfo {
  private List<Integer> widths = new ArrayList<>();
  private List<Integer> heights = new ArrayList<>();

  ExternalFilterConfigRequest() {}

  /**
   * Returns the live list, so changes made by callers alter this object.
   */
  @Override
  public List<Integer> getFrameWidth() {
    return widths;
  }

  @Override
  public List<Integer> getFrameHeight() {
    return heights;
  }

  public static ExternalFilterConfigRequest fromRequest(
      EditorSdk2.ExternalFilterRequest request) {
    ExternalFilterConfigRequest requestWrapper = new ExternalFilterConfigRequest();
    // The loop is bounded by widths alone, so heights needs at least as many entries or indexing
    // it throws.
    for (int i = 0; i < request.widths.length; i++) {
      requestWrapper.widths.add(request.widths[i]);
      requestWrapper.heights.add(request.heights[i]);
    }
    return requestWrapper;
  }
}
