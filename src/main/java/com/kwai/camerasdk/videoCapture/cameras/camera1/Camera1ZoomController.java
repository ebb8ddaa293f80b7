/*
 * Maps zoom requests onto the legacy camera's indexed zoom table and keeps a local copy of the
 * current index, ratio and limits. reset() reads support, the current index and the max index from
 * the session's parameters, and drops the cached ratio table so it is read again. setZoom(float)
 * picks a table index by binary search, and setZoom(int) takes a one-based index clamped to the
 * table. Both write the parameters, then call updateZoom to refresh the copy and notify the
 * listener. Table entries are hundredths, so 150 means 1.5x.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.hardware.Camera;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

import java.util.List;

final class Camera1ZoomController implements ZoomController {
  private final Camera1Session controller;

  /**
   * Stays true until reset() reads the real value; a failing reset() sets it to false.
   */
  private boolean zoomSupported = true;
  private int maxZoomSteps = 0;
  private float maxZoom = 0;
  private float zoom = 0;
  private int zoomIndex = 0;
  /**
   * Null means not yet read; reset() clears it so the next getZoomRatios() call reads the current
   * camera's table.
   */
  private List<Integer> zoomRatios;
  private OnZoomListener zoomListener;

  Camera1ZoomController(Camera1Session controller) {
    this.controller = controller;
  }

  /**
   * 返回当前相机是否支持缩放功能
   *
   * @return 是否支持
   */
  @Override
  public boolean isZoomSupported() {
    return zoomSupported;
  }

  /**
   * 返回相机支持的最大缩放index
   *
   * @return 最大缩放index
   */
  @Override
  public int getMaxZoomSteps() {
    return maxZoomSteps;
  }

  /**
   * 返回相机支持的最大缩放倍数
   *
   * @return 最大缩放倍数
   */
  @Override
  public float getMaxZoom() {
    return maxZoom;
  }

  /**
   * 返回相机当前缩放倍数
   *
   * @return 当前缩放倍数
   */
  @Override
  public float getZoom() {
    return zoom;
  }

  /**
   * 设置相机缩放倍数
   *
   * @param ratio 缩放倍数
   */
  @Override
  public void setZoom(float ratio) {
    Log.d("Camera1ZoomController", "setZoom ration = " + ratio);
    // Ratios are cached on first use and refreshed only when reset() is called for the current
    // camera.
    List<Integer> zoomRatios = getZoomRatios();
    if (zoomRatios != null && zoomRatios.size() > 0) {
      int zoom = findZoomIndex(zoomRatios, ratio);
      // An unchanged index skips both the parameter write and the listener call.
      if (zoom == zoomIndex) {
        Log.d("Camera1ZoomController", "setZoom index == zoomIndex == " + zoomIndex);
        return;
      }
      Camera.Parameters parameters = controller.getCameraParameters();
      if (parameters == null) {
        return;
      }
      parameters.setZoom(zoom);
      // If applying fails, the error is logged and zoomIndex and zoom keep their old values.
      try {
        controller.applyParameters(parameters);
        updateZoom(parameters);
      } catch (RuntimeException e) {
        e.printStackTrace();
        Log.e("Camera1ZoomController", "setZoom: setParameters failed");
      }
    }
  }

  /**
   * Reads back the index the parameters now hold and turns it into a ratio; an index outside the
   * table gives a zoom of 1.
   */
  private void updateZoom(Camera.Parameters parameters) {
    // Captured before any change so the listener receives the previous ratio.
    float oldZoom = zoom;
    if (parameters == null) {
      return;
    }
    List<Integer> zoomRatios = getZoomRatios();
    if (zoomRatios != null && zoomRatios.size() > 0) {
      zoomIndex = parameters.getZoom();
      if (zoomIndex >= 0 && zoomIndex < zoomRatios.size()) {
        zoom = zoomRatios.get(zoomIndex) / 100.0f;
      } else {
        zoom = 1;
      }
      if (zoomListener != null) {
        zoomListener.onZoomChanged(zoomRatios.get(zoomIndex) / 100.0f, oldZoom);
      }
    }
  }

  /**
   * 该方法作为扩展方法，扩展了系统的setZoom(float ration)方法。
   * 当传入int index时，需要做个--操作，获取真实的index
   *
   * @param index 缩放index（从1开始）
   */
  @Override
  public void setZoom(int index) {
    if (index < 1) {
      return;
    }
    // Converts to zero-based so the index can be compared with zoomIndex and used on the table.
    index--;
    Log.d("Camera1ZoomController", "setZoom index = " + index);
    if (index == zoomIndex) {
      Log.d("Camera1ZoomController", "setZoom index == zoomIndex == " + zoomIndex);
      return;
    }
    Camera.Parameters parameters = controller.getCameraParameters();
    if (parameters == null) {
      return;
    }
    List<Integer> zoomRatios = getZoomRatios();
    if (zoomRatios != null && zoomRatios.size() > 0) {
      // Clamps to the last entry, e.g. index 40 on a 31-entry table becomes 39 and then 30.
      if (index >= zoomRatios.size()) {
        index = zoomRatios.size() - 1;
      }
      parameters.setZoom(index);
      try {
        controller.applyParameters(parameters);
        updateZoom(parameters);
      } catch (RuntimeException e) {
        e.printStackTrace();
        Log.e("Camera1ZoomController", "setZoom: setParameters failed");
      }
    }
  }

  @Override
  public void setOnZoomListener(OnZoomListener listener) {
    zoomListener = listener;
  }

  @Override
  public void reset() {
    try {
      zoomRatios = null;
      Camera.Parameters parameters = controller.getCameraParameters();
      if (parameters == null) {
        return;
      }
      zoomIndex = parameters.getZoom();
      zoomSupported = parameters.isZoomSupported();
      maxZoomSteps = parameters.getMaxZoom();
      List<Integer> zoomRatios = getZoomRatios();
      // maxZoom is the ratio at the max index, e.g. step 30 with entry 400 gives 4.0; with no
      // usable entry it falls back to 1.
      if (maxZoomSteps >= 0 && zoomRatios != null && maxZoomSteps < zoomRatios.size()) {
        maxZoom = zoomRatios.get(maxZoomSteps) / 100.0f;
      } else {
        maxZoom = 1;
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
      zoomSupported = false;
      maxZoomSteps = 0;
      maxZoom = 1;
    }
  }

  /**
   * Fetches lazily; if the session has no parameters it stays null and the next call tries again.
   */
  private List<Integer> getZoomRatios() {
    if (zoomRatios == null) {
      Camera.Parameters parameters = controller.getCameraParameters();
      if (parameters != null) {
        zoomRatios = parameters.getZoomRatios();
      }
    }
    return zoomRatios;
  }

  /**
   * Binary search on the ascending table for ratio*100, truncated to int; an exact hit wins,
   * otherwise the last entry at or below target, or index 0 if target is below the first entry.
   * E.g. table 100,110,120,130 and ratio 1.25 give target 125; left moves 0 to 1 to 2 and stops,
   * entry 130 is above 125, so index 2 (1.2x).
   */
  private static int findZoomIndex(List<Integer> list, float ratio) {
    if (list == null) {
      return 0;
    }
    int target = (int) (ratio * 100);
    int left = 0;
    int right = list.size() - 1;
    int result = -1;
    while (left < right) {
      int mid = (left + right) / 2;
      int value = list.get(mid);
      if (value == target) {
        result = mid;
        break;
      } else if (value < target) {
        if (left == mid) {
          break;
        }
        left = mid;
      } else {
        if (right == mid) {
          break;
        }
        right = mid;
      }
    }
    if (result != -1) {
      return result;
    } else {
      return list.get(right) <= target ? right : left;
    }
  }
}
