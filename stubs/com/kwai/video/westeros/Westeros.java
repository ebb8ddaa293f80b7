// Stand-in for the Westeros render engine (a native camera renderer, not served and not
// rebuilt): holds the resource paths the app hands it; no frames are drawn.
package com.kwai.video.westeros;

public class Westeros {
  private final ResourceManager resourceManager = new ResourceManager();

  public ResourceManager getResourceManager() {
    return resourceManager;
  }
}
