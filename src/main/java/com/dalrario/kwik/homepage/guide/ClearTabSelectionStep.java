package com.dalrario.kwik.homepage.guide;

import com.dalrario.kwik.holder.OffsetHolder;

/**
 * Step that continues the guide chain and then posts an {@link OffsetHolder} with offset -1.
 */
public class ClearTabSelectionStep implements GuideStep {
  @Override
  public void deal(GuideChain chain) {
    // The later steps run first; the event is posted once advance returns, possibly while a step
    // still waits.
    chain.advance(chain.getState());
    org.greenrobot.eventbus.EventBus.getDefault().post(new OffsetHolder(-1));
  }
}
