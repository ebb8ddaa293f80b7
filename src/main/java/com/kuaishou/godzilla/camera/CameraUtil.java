/*
 * Maps a source point array to a two-element destination array in native code. The native status
 * codes are turned into IllegalArgumentException messages.
 */
package com.kuaishou.godzilla.camera;

import com.kuaishou.godzilla.Godzilla;

public class CameraUtil {
  private static final int PARAM_IS_NOT_ENOUGH = 1;
  private static final int PARAM_1ST_NOT_VALID = 2;
  private static final int PARAM_2ND_NOT_VALID = 3;
  private static final int PARAM_3RD_NOT_VALID = 4;
  private static final int PARAM_4TH_NOT_VALID = 5;
  
  public static float[] getDstPoint(float[] srcPoints) {
    // Godzilla is initialized with null on first use, before the native call needs it.
    if (!Godzilla.isInitialized()) {
      Godzilla.initialize(null);
    }
    float[] dstPoints = new float[2];
    int ret = nativeGetDstPoint(srcPoints, dstPoints);
    // Codes 1 to 5 throw. Any other return value, including 0, returns dstPoints as the native
    // call filled it.
    if (ret == PARAM_IS_NOT_ENOUGH) {
      throw new IllegalArgumentException("getDstPoint的参数太少，应不少于4个！");
    } else if (ret == PARAM_1ST_NOT_VALID || ret == PARAM_2ND_NOT_VALID) {
      throw new IllegalArgumentException("getDstPoint参数非法：数组前两个元素范围为（-1，1）");
    } else if (ret == PARAM_3RD_NOT_VALID || ret == PARAM_4TH_NOT_VALID) {
      throw new IllegalArgumentException("getDstPoint参数非法：数组第三和第四个元素应该大于0");
    }
    return dstPoints;
  }

  private native static int nativeGetDstPoint(float[] src, float[] dst);
}
