/*
 * Runs guide steps in list order: each runner holds the index of the step to run next and hands
 * that step a new runner for the following index.
 */
package com.dalrario.kwik.homepage.guide;

import java.util.List;

public class GuideChainRunner implements GuideStep.GuideChain {
  public List<GuideStep> steps;
  public int index;
  public GuideState state;

  public GuideChainRunner(List<GuideStep> steps, int index, GuideState state) {
    this.steps = steps;
    this.index = index;
    this.state = state;
  }

  @Override
  public GuideState getState() {
    return state;
  }

  @Override
  public void advance(GuideState state) {
    int nextIndex = index;
    // Past the end nothing runs; e.g. with three steps, a runner at index 3 ends the chain.
    if (steps.size() > nextIndex) {
      GuideStep.GuideChain chain = new GuideChainRunner(steps, ++nextIndex, state);
      GuideStep step = steps.get(index);
      step.deal(chain);
    }
  }
}
