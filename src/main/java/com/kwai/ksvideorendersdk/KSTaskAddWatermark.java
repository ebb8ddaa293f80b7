/*
 * Adds the watermark job's inputs to the shared task state in KSTaskBase; its strings default to
 * empty and its offsets to zero.
 */
package com.kwai.ksvideorendersdk;

public class KSTaskAddWatermark extends KSTaskBase {
    // 传入字段
    public String mSrcVideo = "";           // 原视频路径
    public String mWatermarkPic = "";       // 输入的Watermark水印路径
    public String mDstVideo = "";           // 加完水印后的视频路径
    public boolean mPadToSquare = false;    // 是否需要处理成正方形
    public int mWatermarkOffsetX = 0;       // 水印水平偏移
    public int mWatermarkOffsetY = 0;       // 水印垂直偏移
}
