/*
 * Hook that rewrites an element style before the host returns it.
 */
package com.kwai.avee.facemagic;

import com.kwai.avee.aveeopen.comp.element.ElementStyle;

public interface FrameProcessor {
  public ElementStyle process(ElementStyle params);
}
