// Stand-in for the Westeros engine's resource manager (native, not rebuilt): keeps the folders
// and files the engine is told to load its models from.
package com.kwai.video.westeros;

public class ResourceManager {
  private String face3DResourcesDir;
  private String mmuModelDir;
  private String ylabModelDir;
  private String deformJsonPath;

  public void setFace3DResourcesDir(String dir) {
    face3DResourcesDir = dir;
  }

  public void setMmuModelDir(String dir) {
    mmuModelDir = dir;
  }

  public void setYlabModelDir(String dir) {
    ylabModelDir = dir;
  }

  public void setDeformJsonPath(String path) {
    deformJsonPath = path;
  }
}
