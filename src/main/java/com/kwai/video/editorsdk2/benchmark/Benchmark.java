/*
 * Measures how fast the device decodes and encodes video at several resolutions, using native
 * probes, and returns the numbers in a BenchmarkResult. runBenchmark checks the parameters and, if
 * MCS encoding is requested, probes which encode size the MCS encoder accepts. It then calls
 * runSizeTest for each selected resolution, from 4K down to 540p. runSizeTest runs H264 decode,
 * H265 decode and encode through runDecodeTest and runEncodeTest, which reach native code through
 * runOneDecode and runOneEncode. Each level splits its progress range among its sub-tests and
 * wraps the listener, so a child's 0-to-1 progress maps into its parent's slice. Before each
 * decode or encode test, a test video is copied from app assets to a path supplied by native code.
 */
package com.kwai.video.editorsdk2.benchmark;

import android.content.Context;
import android.os.Build;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.mediacodec.MediaCodecUtils;

import java.util.concurrent.CountDownLatch;

/**
 * Benchmark的运行逻辑
 */
public class Benchmark {
  /**
   * Receives progress values; at each nesting level a value from 0 to 1 covers only that level's
   * share of the work.
   */
  public interface OnProgressListener {
    void onProgress(float progress);
  }

  /**
   * Resolution bits for testSizeMask; they may be combined with OR.
   */
  public static final int TEST_FLAG_SIZE_540P = 1;
  public static final int TEST_FLAG_SIZE_720P = 2;
  public static final int TEST_FLAG_SIZE_1080P = 4;
  public static final int TEST_FLAG_SIZE_4K = 8;

  /**
   * Backend bits for testDecodeTypeMask; the H264 and H265 bits below reuse the values 1 and 2 but
   * belong to testDecodeMimeMask.
   */
  public static final int TEST_FLAG_DECODE_SW = 1;
  public static final int TEST_FLAG_DECODE_MCS = 2;
  public static final int TEST_FLAG_DECODE_MCBB = 4;
  public static final int TEST_FLAG_DECODE_H264 = 1;
  public static final int TEST_FLAG_DECODE_H265 = 2;

  /**
   * Backend bits for testEncodeTypeMask.
   */
  public static final int TEST_FLAG_ENCODE_SW = 1;
  public static final int TEST_FLAG_ENCODE_MCS = 2;

  /**
   * Asset names used by copyTestAsset, one per codec and resolution.
   */
  private static final String TEST_VIDEO_H264_4K = "h264_4k.mp4";
  private static final String TEST_VIDEO_H264_1080 = "h264_1080.mp4";
  private static final String TEST_VIDEO_H264_720 = "h264_720.mp4";
  private static final String TEST_VIDEO_H264_540 = "h264_540.mp4";
  private static final String TEST_VIDEO_H265_4K = "h265_4k.mp4";
  private static final String TEST_VIDEO_H265_1080 = "h265_1080.mp4";
  private static final String TEST_VIDEO_H265_720 = "h265_720.mp4";
  private static final String TEST_VIDEO_H265_540 = "h265_540.mp4";

  /**
   * 该函数是测试执行入口
   * 内部会调用runSizeTest来测试多个分辨率，runSizeTest内部会调用runDecodeTest、runEncodeTest来分别测试H264、H265、编码
   * @param params 测试参数
   * @param listener 进度回调，回调值从0到1f
   */
  public static BenchmarkResult runBenchmark(BenchmarkParams params, OnProgressListener listener) {
    // On each early exit below, this result is returned with its default fields.
    BenchmarkResult result = new BenchmarkResult();

    // Check params
    if (params.context == null) {
      EditorSdkLogger.e("MediaCodec benchmark context error!!!");
      return result;
    }
    // The product is zero when no size bit is set, or when there is neither a decode pair (type
    // and mime both set) nor an encode type. bitLength is zero only for a zero mask.
    if (bitLength(params.testSizeMask) * (bitLength(params.testDecodeTypeMask) * bitLength(params.testDecodeMimeMask) + bitLength(params.testEncodeTypeMask)) == 0) {
      EditorSdkLogger.e("MediaCodec benchmark params error!!!");
      return result;
    }
    // Below API 18 no test runs and the empty result is returned.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      return result;
    }

    // 对于各个分辨率，decode/encode测试总共占有100%进度时间，有4个可能的分辨率，则平均分到0-1之间
    // 需要编码的话，先用前5%的进度探测编码对齐方式
    float defaultProgress = 1f;
    // When MCS encoding is requested, the first 5% of progress goes to probing the encode
    // alignment, and the size tests share the remaining 0.95.
    if (((params.testEncodeTypeMask) & TEST_FLAG_ENCODE_MCS) > 0) {
      result.encodeAlignment = probeMcsEncodeCount((aFloat) -> {
        reportAlignmentProgress(listener, aFloat);
      });
      defaultProgress = 0.95f;
    }

    // Each selected size adds its weight (7, 5, 4 or 3), so larger resolutions get a larger share
    // of the progress range.
    int testSizeNum = 0;
    if (((params.testSizeMask) & TEST_FLAG_SIZE_4K) > 0) {
      testSizeNum += 7;
    }
    if (((params.testSizeMask) & TEST_FLAG_SIZE_1080P) > 0) {
      testSizeNum += 5;
    }
    if (((params.testSizeMask) & TEST_FLAG_SIZE_720P) > 0) {
      testSizeNum += 4;
    }
    if (((params.testSizeMask) & TEST_FLAG_SIZE_540P) > 0) {
      testSizeNum += 3;
    }

    // Progress per weight unit. Example: 4K and 1080p with MCS encode give 0.95 / 12 ≈ 0.079, so
    // 4K spans 0.05 to about 0.604 and 1080p runs from there to 1.0.
    float sizeProgress = defaultProgress / testSizeNum;

    if (((params.testSizeMask) & TEST_FLAG_SIZE_4K) > 0) {
      // defaultProgress holds the range not yet handed out, so 1 minus it is where this size's
      // slice starts. It is copied into a final local because the lambda can only capture
      // effectively final values.
      float finalDefaultProgress = 1f - defaultProgress;
      result.test4KResult = runSizeTest(params, SizeMode.K_4K, result.encodeAlignment, (aFloat) -> {
        report4KProgress(listener, finalDefaultProgress, sizeProgress, aFloat);
      });
      // Shrinks the remaining range so the next size starts where this one ends.
      defaultProgress -= 7 * sizeProgress;
    }
    if (((params.testSizeMask) & TEST_FLAG_SIZE_1080P) > 0) {
      float finalDefaultProgress = 1f - defaultProgress;
      result.test1080Result = runSizeTest(params, SizeMode.K_1080, result.encodeAlignment, (aFloat) -> {
        report1080Progress(listener, finalDefaultProgress, sizeProgress, aFloat);
      });
      defaultProgress -= 5 * sizeProgress;
    }
    if (((params.testSizeMask) & TEST_FLAG_SIZE_720P) > 0) {
      float finalDefaultProgress2 = 1f - defaultProgress;
      result.test720Result = runSizeTest(params, SizeMode.K_720, result.encodeAlignment, (aFloat) -> {
        report720Progress(listener, finalDefaultProgress2, sizeProgress, aFloat);
      });
      defaultProgress -= 4 * sizeProgress;
    }
    if (((params.testSizeMask) & TEST_FLAG_SIZE_540P) > 0) {
      float finalDefaultProgress3 = 1f - defaultProgress;
      result.test540Result = runSizeTest(params, SizeMode.K_540, result.encodeAlignment, (aFloat) -> {
        report540Progress(listener, finalDefaultProgress3, sizeProgress, aFloat);
      });
    }
    // At this level the listener is called without a null check, so a listener is required. This
    // last call reports exactly 1.0 even if float rounding left the final slice short.
    listener.onProgress(1f);
    return result;
  }

  /**
   * Maps probe progress from 0..1 onto 0..0.05.
   */
  private static void reportAlignmentProgress(OnProgressListener listener, float aFloat) {
    listener.onProgress(0f + aFloat * 0.05f);
  }

  /**
   * Maps 4K progress onto its slice as start plus fraction times 7 units; halfway, with start 0.05
   * and unit 0.079, it reports about 0.327.
   */
  private static void report4KProgress(OnProgressListener listener, float finalDefaultProgress, float sizeProgress, float aFloat) {
    listener.onProgress(finalDefaultProgress + aFloat * sizeProgress * 7);
  }

  private static void report1080Progress(OnProgressListener listener, float finalDefaultProgress, float sizeProgress, float aFloat) {
    listener.onProgress(finalDefaultProgress + aFloat * sizeProgress * 5);
  }

  private static void report720Progress(OnProgressListener listener, float finalDefaultProgress, float sizeProgress, float aFloat) {
    listener.onProgress(finalDefaultProgress + aFloat * sizeProgress * 4);
  }

  private static void report540Progress(OnProgressListener listener, float finalDefaultProgress, float sizeProgress, float aFloat) {
    listener.onProgress(finalDefaultProgress + aFloat * sizeProgress * 3);
  }

  /**
   * 测试某个分辨率，内部会调用runDecodeTest、runEncodeTest来分别测试H264、H265、编码
   */
  private static BenchmarkSizeResult runSizeTest(BenchmarkParams params, SizeMode size,
                                                 int encodeAlignment, OnProgressListener listener) {

    BenchmarkSizeResult result = new BenchmarkSizeResult();
    // decodeCount is the number of progress units per codec: bitLength of the decode type mask,
    // plus one for the concurrent-decoder test when testMaxHWDecodeCount exceeds 1.
    int decodeCount = 0, encodeCount = 0;
    decodeCount = bitLength(params.testDecodeTypeMask);
    encodeCount = bitLength(params.testEncodeTypeMask);

    if (params.testMaxHWDecodeCount > 1) {
      decodeCount++;
    }
    boolean runH264Decode = false, runH265Decode = false, runEncode = false;
    int progressCount = 0;
    // A codec is decoded only if its mime bit and some decode type bit are set; each such codec
    // adds decodeCount units.
    if (((params.testDecodeMimeMask) & TEST_FLAG_DECODE_H264) > 0 && params.testDecodeTypeMask > 0) {
      progressCount += decodeCount;
      runH264Decode = true;
    }
    if (((params.testDecodeMimeMask) & TEST_FLAG_DECODE_H265) > 0 && params.testDecodeTypeMask > 0) {
      progressCount += decodeCount;
      runH265Decode = true;
    }
    if (encodeCount > 0) {
      progressCount += encodeCount;
      runEncode = true;
    }
    // When nothing is selected for this size, the result is returned untouched and the listener is
    // never called.
    if (progressCount == 0) {
      return result;
    }
    // Example: decode mask SW|MCS (bitLength 2) with testMaxHWDecodeCount 4 gives decodeCount 3.
    // Both codecs plus encode mask 3 (bitLength 2) give progressCount 8 and singleProgress 0.125,
    // so H264 spans 0 to 0.375, H265 spans 0.375 to 0.75, and encode starts at 0.75.
    float singleProgress = 1.0f / progressCount;
    float defaultProgress = 1.0f;
    if (runH264Decode) {
      int finalDecodeCount = decodeCount;
      // The H264 slice starts at 0 because, when it runs, it always comes first.
      result.h264DecodeResult = runDecodeTest(params, size, BenchmarkMimeType.H264, (aFloat) -> {
        if (listener != null) {
          listener.onProgress(0 + aFloat * singleProgress * finalDecodeCount);
        }
      });
      defaultProgress -= singleProgress * decodeCount;
    }
    if (runH265Decode) {
      float finalDefaultProgress1 = 1.0f - defaultProgress;
      int finalDecodeCount1 = decodeCount;
      result.h265DecodeResult = runDecodeTest(params, size, BenchmarkMimeType.H265, (aFloat) -> {
        if (listener != null) {
          listener.onProgress(finalDefaultProgress1 + aFloat * singleProgress * finalDecodeCount1);
        }
      });
      defaultProgress -= singleProgress * decodeCount;
    }
    // runEncodeTest is reached only when encodeCount > 0, which keeps its own division by the
    // encode run count from being a division by zero.
    if (runEncode) {
      float finalDefaultProgress = 1.0f - defaultProgress;
      // The alignment probed once in runBenchmark is passed unchanged to every size.
      result.h264EncodeResult = runEncodeTest(params, encodeAlignment, size, (aFloat) -> {
        if (listener != null) {
          listener.onProgress(finalDefaultProgress + aFloat * singleProgress);
        }
      });
    }
    return result;
  }

  private static BenchmarkDecodeResult runDecodeTest(BenchmarkParams params, SizeMode size,
                                                     BenchmarkMimeType mimeType, OnProgressListener listener) {

    BenchmarkDecodeResult result = new BenchmarkDecodeResult();
    // Repeats the decodeCount calculation from runSizeTest, so this test's progress units line up
    // with the parent's slice for this codec.
    int decodeRuns = bitLength(params.testDecodeTypeMask);
    if (params.testMaxHWDecodeCount > 1) {
      decodeRuns++;
    }
    if (decodeRuns == 0) {
      return result;
    }
    // Native code supplies the destination path, and the asset for this codec and size is copied
    // there before any decoder runs. If the copy fails, the result keeps its defaults and no
    // progress is reported.
    String filePath = createTestVideoPathNative();
    boolean copy_success = false;
    if (mimeType == BenchmarkMimeType.H264) {
      copy_success = copyTestAsset(params.context, filePath, size, BenchmarkMimeType.H264);
    } else {
      copy_success = copyTestAsset(params.context, filePath, size, BenchmarkMimeType.H265);
    }
    if (!copy_success) {
      return result;
    }

    // Backends run in the order SW, MCS, MCBB, each taking one unit; the concurrency test, when it
    // runs, takes the last unit.
    float singleProgress = 1.0f / decodeRuns;
    float defaultProgress = 1.0f;
    if ((params.testDecodeTypeMask & TEST_FLAG_DECODE_SW) > 0) {
      // Each run uses scale 1.0 and a duration limit of 5; runOneDecode unpacks what native code
      // writes into single-element arrays.
      BenchmarkOneDecodeResult decodeResult = runOneDecode(filePath,
              BenchmarkDecodeType.SW, 1.0f, 5f, (aFloat) -> {
                if (listener != null) {
                  listener.onProgress(0 + aFloat * singleProgress);
                }
              });
      result.swDecodeResult.supportDecode = decodeResult.supportDecode;
      result.swDecodeResult.decodeSpeed = decodeResult.decodeSpeed;
      result.swDecodeResult.decodeErrorCode = decodeResult.decodeErrorCode;
      result.swDecodeResult.firstFrameCost = decodeResult.firstFrameCost;
      defaultProgress -= singleProgress;
    }
    if ((params.testDecodeTypeMask & TEST_FLAG_DECODE_MCS) > 0) {
      float finalDefaultProgress1 = 1.0f - defaultProgress;
      BenchmarkOneDecodeResult decodeResult = runOneDecode(filePath,
              BenchmarkDecodeType.MCS, 1.0f, 5f, (aFloat) -> {
                if (listener != null) {
                  listener.onProgress(finalDefaultProgress1 + aFloat * singleProgress);
                }
              });
      result.mcsDecodeResult.supportDecode = decodeResult.supportDecode;
      result.mcsDecodeResult.decodeSpeed = decodeResult.decodeSpeed;
      result.mcsDecodeResult.decodeErrorCode = decodeResult.decodeErrorCode;
      result.mcsDecodeResult.firstFrameCost = decodeResult.firstFrameCost;
      defaultProgress -= singleProgress;
    }
    if ((params.testDecodeTypeMask & TEST_FLAG_DECODE_MCBB) > 0) {
      float finalDefaultProgress = 1.0f - defaultProgress;
      BenchmarkOneDecodeResult decodeResult = runOneDecode(filePath,
              BenchmarkDecodeType.MCBB, 1.0f, 5f, (aFloat) -> {
                if (listener != null) {
                  listener.onProgress(finalDefaultProgress + aFloat * singleProgress);
                }
              });
      result.mcbbDecodeResult.supportDecode = decodeResult.supportDecode;
      result.mcbbDecodeResult.decodeSpeed = decodeResult.decodeSpeed;
      result.mcbbDecodeResult.decodeErrorCode = decodeResult.decodeErrorCode;
      result.mcbbDecodeResult.firstFrameCost = decodeResult.firstFrameCost;
      defaultProgress -= singleProgress;
    }
    // Suggests the backend with the highest measured speed. A tie keeps the earlier backend in SW,
    // MCS, MCBB order, and untested backends are compared with their default speed.
    result.suggestDecodeType = BenchmarkDecodeType.SW;
    double speed = result.swDecodeResult.decodeSpeed;
    if (result.mcsDecodeResult.decodeSpeed > speed) {
      result.suggestDecodeType = BenchmarkDecodeType.MCS;
      speed = result.mcsDecodeResult.decodeSpeed;
    }
    if (result.mcbbDecodeResult.decodeSpeed > speed) {
      result.suggestDecodeType = BenchmarkDecodeType.MCBB;
    }

    // The concurrent-decoder count is measured only for MCS or MCBB. If that backend was tested on
    // its own and failed, the count is skipped; if it was not tested, the count is attempted
    // anyway.
    if (params.testMaxHWDecodeCount > 1) {
      boolean available = false;
      if (params.testMaxHWDecodeType == BenchmarkDecodeType.MCS
              || params.testMaxHWDecodeType == BenchmarkDecodeType.MCBB) {
        switch (params.testMaxHWDecodeType) {
          case MCS:
            if ((params.testDecodeTypeMask & TEST_FLAG_DECODE_MCS) > 0) {
              available = result.mcsDecodeResult.supportDecode;
            } else {
              available = true;
            }
            break;
          case MCBB:
            if ((params.testDecodeTypeMask & TEST_FLAG_DECODE_MCBB) > 0) {
              available = result.mcbbDecodeResult.supportDecode;
            } else {
              available = true;
            }
            break;
          default:
            available = true;
            break;
        }

        if (available) {
          float finalDefaultProgress = 1.0f - defaultProgress;
          // When the count is skipped, maxDecoderNumber keeps its default value.
          result.maxDecoderNumber = countSupportedDecoders(filePath, params.testMaxHWDecodeType, params.testMaxHWDecodeCount, 1.0f, (aFloat) -> {
            if (listener != null) {
              listener.onProgress(finalDefaultProgress + aFloat * singleProgress);
            }
          });
        }
      }
    }
    // This last report of 1.0 also covers any skipped steps, so the parent sees this slice as
    // complete.
    if (listener != null) {
      listener.onProgress(1.0f);
    }
    return result;
  }

  private static BenchmarkEncodeResult runEncodeTest(BenchmarkParams params, int encodeAlignment,
                                                     SizeMode size, OnProgressListener listener) {

    // The encode test also copies the H264 asset for this size; if the copy fails, the default
    // result is returned.
    BenchmarkEncodeResult result = new BenchmarkEncodeResult();
    String filePath = createTestVideoPathNative();
    if (!copyTestAsset(params.context, filePath, size, BenchmarkMimeType.H264)) {
      return result;
    }

    // Dimensions depend on the probed alignment: 2 selects sizes such as 538x958 for 540p, and any
    // other value selects sizes such as 544x960.
    int encodeWidth = getEncodeWidth(encodeAlignment, size);
    int encodeHeight = getEncodeHeight(encodeAlignment, size);

    // Called only with a non-zero encode mask, so encodeRuns is at least 1. MCS runs before SW
    // here, the reverse of the flag order.
    int encodeRuns = bitLength(params.testEncodeTypeMask);
    float singleProgress = 1f / encodeRuns;
    float defaultProgress = 1.0f;
    if ((params.testEncodeTypeMask & TEST_FLAG_ENCODE_MCS) > 0) {
      // runOneEncode passes its two numeric arguments to the native check in swapped roles, so
      // native code receives fps 5 and ratio 1.0.
      BenchmarkOneEncodeResult encodeResult = runOneEncode(EncodeBackend.MCS, encodeWidth, encodeHeight, 5, 1.0f, (aFloat) -> {
        if (listener != null) {
          listener.onProgress(0 + aFloat * singleProgress);
        }
      });
      result.mcsEncodeResult.supportEncode = encodeResult.supportEncode;
      result.mcsEncodeResult.encodeSpeed = encodeResult.encodeSpeed;
      defaultProgress -= singleProgress;
    }
    if ((params.testEncodeTypeMask & TEST_FLAG_ENCODE_SW) > 0) {
      float finalDefaultProgress = 1.0f - defaultProgress;
      BenchmarkOneEncodeResult encodeResult = runOneEncode(EncodeBackend.SW, encodeWidth, encodeHeight, 5, 1.0f, (aFloat) -> {
        if (listener != null) {
          listener.onProgress(finalDefaultProgress + aFloat * singleProgress);
        }
      });
      result.swEncodeResult.supportEncode = encodeResult.supportEncode;
      result.swEncodeResult.encodeSpeed = encodeResult.encodeSpeed;
    }
    if (listener != null) {
      listener.onProgress(1.0f);
    }
    return result;
  }

  /**
   * Finds an MCS encode size the device accepts. It tries 538x958 first and returns 2 on success,
   * then tries 544x960 and returns 16, and otherwise returns 0. Both probes use ratio 0.2 and fps
   * 5 and report through the same listener.
   */
  private static int probeMcsEncodeCount(OnProgressListener listener) {
    double[] speed = new double[1];
    // 538 x 958 = 515,404 pixels, below the lowest threshold in getBitrateForPixels, so the
    // bitrate is 5000.
    int bitrate = getBitrateForPixels(538 /* width */, 958 /* height */);
    boolean supported_96 = checkVideoEncodeNative(
            EncodeBackend.MCS.getValue(),
            538 /* width */,
            958 /* height */,
            bitrate,
            0.2 /* durationRatio */,
            5.0 /* targetfps */,
            speed,
            listener);
    if (supported_96) {
      return 2;
    }
    // Resets the out-parameter before the second probe reuses it.
    speed[0] = 0;
    bitrate = getBitrateForPixels(544 /* width */, 960 /* height */);
    boolean supported_novt = checkVideoEncodeNative(EncodeBackend.MCS.getValue(),
            544 /* width */,
            960 /* height */,
            bitrate,
            0.2 /* durationRatio */,
            5.0 /* targetfps */,
            speed,
            listener);
    if (supported_novt) {
      return 16;
    }
    return 0;
  }

  /**
   * Returns recommended width for encoding given the {@code SizeMode} and encode alignment
   */
  private static int getEncodeWidth(int align, SizeMode sizeModel) {
    boolean alignWith96 = align == 2;
    if (alignWith96) {
      switch (sizeModel) {
        case K_4K:
          return 2158;
        case K_1080:
          return 1078;
        case K_720:
          return 718;
        case K_540:
        default:
          return 538;
      }
    } else {
      switch (sizeModel) {
        case K_4K:
          return 2160;
        case K_1080:
          return 1072;
        case K_720:
          return 720;
        case K_540:
        default:
          return 544;
      }
    }
  }

  /**
   * Uses the same selection as getEncodeWidth, so width and height for one align and size form a
   * pair; for example, 2 with K_1080 gives 1078x1918.
   */
  private static int getEncodeHeight(int align, SizeMode sizeModel) {
    boolean alignWith96 = align == 2;
    if (alignWith96) {
      switch (sizeModel) {
        case K_4K:
          return 3838;
        case K_1080:
          return 1918;
        case K_720:
          return 1278;
        case K_540:
        default:
          return 958;
      }
    } else {
      switch (sizeModel) {
        case K_4K:
          return 3840;
        case K_1080:
          return 1920;
        case K_720:
          return 1280;
        case K_540:
        default:
          return 960;
      }
    }
  }

  /**
   * Returns false when the mime type is neither H264 nor H265, or when the copy throws, in which
   * case the exception is logged. The destination is the path from createTestVideoPathNative.
   */
  private static boolean copyTestAsset(Context context, String path, SizeMode size,
                                       BenchmarkMimeType mimeType) {
    try {
      if (mimeType == BenchmarkMimeType.H264) {
        if (size == SizeMode.K_4K) {
          MediaCodecUtils.copyAsset(context.getAssets(), TEST_VIDEO_H264_4K, path);
        } else if (size == SizeMode.K_1080) {
          MediaCodecUtils.copyAsset(context.getAssets(), TEST_VIDEO_H264_1080, path);
        } else if (size == SizeMode.K_720) {
          MediaCodecUtils.copyAsset(context.getAssets(), TEST_VIDEO_H264_720, path);
        } else if (size == SizeMode.K_540) {
          MediaCodecUtils.copyAsset(context.getAssets(), TEST_VIDEO_H264_540, path);
        }
      } else if (mimeType == BenchmarkMimeType.H265) {
        if (size == SizeMode.K_4K) {
          MediaCodecUtils.copyAsset(context.getAssets(), TEST_VIDEO_H265_4K, path);
        } else if (size == SizeMode.K_1080) {
          MediaCodecUtils.copyAsset(context.getAssets(), TEST_VIDEO_H265_1080, path);
        } else if (size == SizeMode.K_720) {
          MediaCodecUtils.copyAsset(context.getAssets(), TEST_VIDEO_H265_720, path);
        } else if (size == SizeMode.K_540) {
          MediaCodecUtils.copyAsset(context.getAssets(), TEST_VIDEO_H265_540, path);
        }
      } else {
        return false;
      }
    } catch (Exception e) {
      EditorSdkLogger.e("Benchmark", "Copy asset file failed: ", e);
      return false;
    }
    return true;
  }

  /**
   * Forwards one worker's progress to the shared aggregator under that worker's slot index.
   */
  private static class IndexedProgressListener implements OnProgressListener {
    private int index;
    private ProgressAggregator aggregator;
    IndexedProgressListener(int index, ProgressAggregator aggregator) {
      this.index = index;
      this.aggregator = aggregator;
    }

    @Override
    public void onProgress(float progress) {
      aggregator.reportProgress(index, progress);
    }
  }

  /**
   * Combines progress from concurrent decode workers by reporting the minimum over all slots, so
   * the combined value rises only as fast as the slowest worker.
   */
  private static class ProgressAggregator {
    private float[] progresses;
    private OnProgressListener listener;
    private float minProgress;
    ProgressAggregator(int size, OnProgressListener listener) {
      progresses = new float[size];
      this.listener = listener;
    }

    /**
     * Slots and minProgress both start at 0, so nothing is forwarded until every worker has
     * reported a non-zero value. After that, a report goes out only when the minimum changes:
     * slots 0.5 and 0 give min 0 and no report, then 0.5 and 0.2 report 0.2.
     */
    public void reportProgress(int index, float progress) {
      progresses[index] = progress;
      // get min value.
      float minnValue = Float.MAX_VALUE;
      for (float value : progresses) {
        minnValue = Math.min(minnValue, value);
      }
      if (minnValue != minProgress) {
        minProgress = minnValue;
        if (listener != null) {
          listener.onProgress(minnValue);
        }
      }
    }
  }

  /**
   * Runs one decode on its own thread, writes the outcome into a result object the caller
   * allocated, and counts down the shared latch when finished.
   */
  private static class DecodeTask implements Runnable {
    private BenchmarkOneDecodeResult result;
    private String path;
    private CountDownLatch latch;
    private BenchmarkDecodeType type;
    private double durationLimit;
    private OnProgressListener listener;
    private double scale;

    DecodeTask(BenchmarkOneDecodeResult result, String path, double scale,
               double durationLimit, BenchmarkDecodeType type,
               CountDownLatch latch, OnProgressListener listener) {
      this.result = result;
      this.path = path;
      this.latch = latch;
      this.type = type;
      this.durationLimit = durationLimit;
      this.listener = listener;
      this.scale = scale;
    }

    @Override
    public void run() {
      // Copies support, speed and error code into the caller's slot, where the caller reads them
      // after the latch opens.
      BenchmarkOneDecodeResult decodeResult = runOneDecode(path, type, scale, durationLimit, listener);
      result.supportDecode = decodeResult.supportDecode;
      result.decodeSpeed = decodeResult.decodeSpeed;
      result.decodeErrorCode = decodeResult.decodeErrorCode;
      // The latch count equals the number of tasks, so the caller's await returns only after each
      // task has counted down.
      latch.countDown();
    }
  }

  /**
   * Starts max decoders of one type at once, on separate threads, over the same file. It returns
   * how many of them reported support, which is the number of simultaneous decoders that
   * succeeded.
   */
  private static int countSupportedDecoders(String path, BenchmarkDecodeType type, int max, double scale, OnProgressListener listener) {
    CountDownLatch latch = new CountDownLatch(max);
    BenchmarkOneDecodeResult[] results = new BenchmarkOneDecodeResult[max];
    ProgressAggregator aggregator = new ProgressAggregator(max, listener);
    for (int i = 0; i < max; i++) {
      results[i] = new BenchmarkOneDecodeResult();
      IndexedProgressListener indexedProgressListener = new IndexedProgressListener(i, aggregator);
      DecodeTask task = new DecodeTask(results[i], path, scale, 5.0, type, latch, indexedProgressListener);
      // Each task gets its own preallocated result slot, so no two workers write the same object.
      new Thread(task).start();
    }
    try {
      // If the wait is interrupted, it ends early, and the count below reads slots that unfinished
      // workers have not yet written, which keep their initial values.
      latch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    int count = 0;
    for (int i = 0; i < max; i++) {
      if (results[i].supportDecode)
        count++;
    }
    return count;
  }

  /**
   * The native decode returns an error code, with 0 meaning success, and writes speed and
   * first-frame cost into one-element arrays used as out-parameters.
   */
  private static BenchmarkOneDecodeResult runOneDecode(String path, BenchmarkDecodeType type, double scale,
                                                       double durationLimit, OnProgressListener listener) {
    BenchmarkOneDecodeResult result = new BenchmarkOneDecodeResult();
    double[] speed = new double[1];
    double[] firstFrameCost = new double[1];
    int errorCode = checkVideoDecodeNative(path, type.getValue(), scale, durationLimit, speed, firstFrameCost, listener);
    result.supportDecode = (errorCode == 0);
    result.decodeSpeed = speed[0];
    result.decodeErrorCode = errorCode;
    result.firstFrameCost = firstFrameCost[0];
    return result;
  }

  /**
   * Chooses the bitrate from the pixel count; native code returns support as a boolean and the
   * speed through a one-element array.
   */
  private static BenchmarkOneEncodeResult runOneEncode(EncodeBackend backend, int width, int height, double durationLimit, double scale, OnProgressListener listener) {
    BenchmarkOneEncodeResult result = new BenchmarkOneEncodeResult();
    double[] speed = new double[1];
    int bitrate = getBitrateForPixels(width, height);
    boolean supported = checkVideoEncodeNative(backend.getValue(),
            width,
            height,
            bitrate,
            scale /* durationRatio */,
            durationLimit /* targetfps */,
            speed,
            listener);
    result.supportEncode = supported;
    result.encodeSpeed = speed[0];
    return result;
  }

  /**
   * Resolutions that select the test asset and the encode dimensions.
   */
  private enum SizeMode {
    K_4K, K_1080, K_720, K_540
  }

  /**
   * Returns the position of the highest set bit rather than the number of set bits: 1 gives 1, 3
   * gives 2, 4 gives 3, and 0 gives 0.
   */
  private static int bitLength(int value) {
    int ret = 0;
    while (value != 0) {
      value = value >> 1;
      ret++;
    }
    return ret;
  }

  // Picks an encode bitrate by pixel count
  private static int getBitrateForPixels(int width, int height) {
    // Examples: 1078 x 1918 = 2,067,604 pixels gives 20000; 720 x 1280 = 921,600 gives 10000; 2160
    // x 3840 = 8,294,400 gives 40000.
    int bitratePixels = width * height;
    int bitrate;
    if (bitratePixels >= 8198656) {
      bitrate = 40000;
    } else if (bitratePixels >= 2025856) {
      bitrate = 20000;
    } else if (bitratePixels >= 889856) {
      bitrate = 10000;
    } else {
      bitrate = 5000;
    }
    return bitrate;
  }


  /***************** Native method *******************/
  // Creates the path of the test video file
  private static native String createTestVideoPathNative();

  /**
   * Runs a native encode test for the given backend and size, writing the measured speed into
   * speed[0] and sending progress to listener.
   */
  private static native boolean checkVideoEncodeNative(int backend_type, int width, int height,
                                                       int bitrate, double testRatio,
                                                       double fps, double[] speed,
                                                       OnProgressListener listener);

  /**
   * Decodes the file at src_path with the given backend, returning 0 on success or an error code
   * otherwise; it fills speed[0] and firstFrameCost[0].
   */
  private static native int checkVideoDecodeNative(String src_path, int backend_type, double testRatio, double fps, double[] speed, double[] firstFrameCost, OnProgressListener listener);

}
