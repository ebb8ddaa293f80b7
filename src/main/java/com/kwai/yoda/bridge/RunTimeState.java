package com.kwai.yoda.bridge;

import com.kwai.yoda.model.ButtonParams;

import java.util.HashMap;
import java.util.Map;

/**
 * What a page has set on its web view while it runs: the title bar buttons, and what the
 * physical back button does ("default", "none", "close", or "back").
 */
public class RunTimeState {
  private final Map<String, ButtonParams> mButtonParams = new HashMap<>();
  private String mBackBehavior = "default";

  public void setButtonParams(String positionId, ButtonParams params) {
    mButtonParams.put(positionId, params);
  }

  public ButtonParams getButtonParams(String positionId) {
    return mButtonParams.get(positionId);
  }

  public void setBehavior(String behavior) {
    mBackBehavior = behavior;
  }

  public String getBackBehavior() {
    return mBackBehavior;
  }
}
