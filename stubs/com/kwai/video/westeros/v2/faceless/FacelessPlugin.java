// Stand-in for the Westeros face-magic plugin (native, not rebuilt): hands out its one
// FaceMagicController.
package com.kwai.video.westeros.v2.faceless;

public class FacelessPlugin {
  private final FaceMagicController faceMagicController = new FaceMagicController();

  public FaceMagicController getFaceMagicController() {
    return faceMagicController;
  }
}
