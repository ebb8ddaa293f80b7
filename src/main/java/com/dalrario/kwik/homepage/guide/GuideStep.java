/*
 * A guide step receives a chain and calls advance to run the next step.
 */
package com.dalrario.kwik.homepage.guide;

public interface GuideStep {
  void deal(GuideChain chain);
  interface GuideChain {
    GuideState getState();
    void advance(GuideState state);
  }
}
