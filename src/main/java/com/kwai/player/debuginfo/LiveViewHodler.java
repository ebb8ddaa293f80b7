/*
 * Renders live-stream QoS into the live card of the debug view. KwaiPlayerDebugInfoView attaches
 * this holder when an update's isLive is true, then calls updateDebugInfo on each poll. Every call
 * writes both tabs' TextViews from info.liveInfo, formatting rates, buffers and delays through the
 * describe helpers. Rate figures are deltas between consecutive calls kept in the last* fields, so
 * they depend on the poll interval. The selected tab is a static shared by all instances, and
 * visibility is tracked in a flag the parent reads through isVisible.
 */
package com.kwai.player.debuginfo;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.player.debuginfo.model.AppLiveQosDebugInfoNew;
import com.kwai.player.debuginfo.model.AppVodDebugInfo;

import java.io.StringWriter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.R;

/**
 * This view holder renders live debug info into the debug info view
 */
public class LiveViewHodler extends DebugViewHolder {
    /**
     * Static, so a holder built later reopens the tab last chosen in any instance; 0 is the basic
     * tab, 1 the debugger tab.
     */
    static int currentTab = 0;
    /**
     * Starts false; on attach the parent compares it with its expanded flag and calls setVisible
     * when they differ.
     */
    private boolean visible = false;
    /**
     * Values from the previous describeStreamRate call: decoded bytes, elapsedRealtime in ms and
     * total downloaded KB; all zero until the first call.
     */
    public long lastDecodedBytes;
    public long lastSampleTime;
    public long lastTotalKb;
    /**
     * Root of the live card; setVisible switches it to GONE so a hidden card takes no space.
     */
    @BindView(R.id.kwai_player_debug_info_live_root)
    View mRootDebugInfo;

    @BindView(R.id.kwai_player_debug_info_live_basic)
    View mDebugInfoBasicLive;
    @BindView(R.id.kwai_player_debug_info_live_debugger)
    View mDebugInfoLiveDebugger;

    @BindView(R.id.tab_btn_basic_live)
    View mTabBtnBasic;
    @BindView(R.id.tab_btn_debugger_live)
    View mTabBtnDebugger;

    @BindView(R.id.tv_val_media_type_live)
    TextView mMediaType;

    @BindView(R.id.tv_val_device_type_live)
    TextView mDeviceType;

    @BindView(R.id.tv_val_input_url_live)
    TextView mInputUrl;

    @BindView(R.id.tv_val_extra_info_of_app_live)
    TextView mTvExtraAppInfo;

    @BindView(R.id.tv_val_sdk_version_live)
    TextView mTvSdkVer;

    //Basic Info
    @BindView(R.id.tv_val_basic_live)
    TextView mTvBasic;
    @BindView(R.id.tv_val_meta_video_codec_live)
    TextView mTvVideoCodec;
    @BindView(R.id.tv_val_meta_audio_codec_live)
    TextView mTvAudioCodec;
    @BindView(R.id.tv_val_first_render_live)
    TextView mTvFirstRender;
    @BindView(R.id.tv_val_block_info_live)
    TextView mTvBlockInfo;
    @BindView(R.id.tv_val_first_screen_drop_live)
    TextView mTvFirstScreenDrop;
    @BindView(R.id.tv_val_total_drop_live)
    TextView mTvTotalDrop;

    @BindView(R.id.tv_delay_live)
    TextView mTvDelay;
    @BindView(R.id.tv_host_info_live)
    TextView mTvHostInfo;
    @BindView(R.id.tv_venc_init_live)
    TextView mTvVencInit;
    @BindView(R.id.tv_aenc_init_live)
    TextView mTvaencInit;
    @BindView(R.id.tv_venc_dynamic_live)
    TextView mTvVencDynamic;
    @BindView(R.id.tv_comment_live)
    TextView mTvComment;

    // AVQueueInfo
    @BindView(R.id.tv_val_av_queue_status_live)
    TextView mAvQueueStatus;

    @BindView(R.id.tv_total_data_status_live)
    TextView mTotalDataStatus;


    @BindView(R.id.tv_val_first_screen_live)
    TextView mTvFirstScreen;

    @BindView(R.id.tv_val_first_screen_detail_live)
    TextView mTvFirstScreenDetail;

    @BindView(R.id.tv_val_memory_info_live)
    TextView mTvMemoryInfo;

    //cpu info
    @BindView(R.id.tv_val_cpu_info_live)
    TextView mTvCpuInfo;

    @BindView(R.id.tv_val_speedup_threshold_live)
    TextView mTvSpeedupThreshold;

    @BindView(R.id.tv_val_p2sp_live)
    TextView mTvp2sp;

    private final Context context;

    public LiveViewHodler(Context context, View rootView, AttributeSet attrs) {
        this.context = context;
        // Binding comes first, since the tab setup below dereferences the bound views.
        ButterKnife.bind(this, rootView);

        disableTabContents();
        bindTabListeners();
    }

    private void disableTabContents() {
        mDebugInfoBasicLive.setEnabled(false);
        mDebugInfoLiveDebugger.setEnabled(false);
    }

    private void bindTabListeners() {
        mTabBtnBasic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });

        mTabBtnDebugger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });

        // Applies the shared tab so panes and buttons agree right after construction.
        selectTab(currentTab);
    }

    /**
     * A null liveInfo returns before any view is touched, leaving the last rendered values. Each
     * call advances the sampling state in describeStreamRate, so extra calls per poll shorten the
     * deltas it reports.
     */
    @Override
    public void updateDebugInfo(AppVodDebugInfo info) {
        // Basic Tab
        AppLiveQosDebugInfoNew debugInfo = info.liveInfo;
        if (debugInfo == null) {
            return;
        }

        // 视频类型
        if (debugInfo.isLiveManifest) {
            mMediaType.setText("直播多码率");
        } else {
            mMediaType.setText("普通直播");
        }

        // 设备类型
        mDeviceType.setText(describeDeviceType(debugInfo));

        // 播放地址
        mInputUrl.setText(debugInfo.playUrl);

        //sdk version
        mTvSdkVer.setText(info.sdkVersion);


        // [kbps/fps]
        mTvBasic.setText(describeStreamRate(debugInfo));

        mTvVideoCodec.setText(debugInfo.videoDecoder);
        mTvAudioCodec.setText(debugInfo.audioDecoder);

        // 首屏耗时
        mTvFirstRender.setText(String.format(Locale.US, "%dms", debugInfo.firstScreenTimeTotal));

        // 卡顿次数/时长
        mTvBlockInfo.setText(String.format(Locale.US,
                "%d次 | %dms", debugInfo.blockCnt, debugInfo.blockDuration));

        // 首屏丢帧时长
        mTvFirstScreenDrop.setText(String.format(Locale.US,
                "%dms", debugInfo.firstScreenTimeDroppedDuration));
        // 累计丢帧时长
        mTvTotalDrop.setText(String.format(Locale.US, "%dms",
                debugInfo.totalDroppedDuration));


        // Delay:
        mTvDelay.setText(describeDelays(debugInfo));
        // Host Info
        mTvHostInfo.setText(debugInfo.hostInfo);
        // Venc Init
        mTvVencInit.setText(debugInfo.vencInit);
        // Aenc Init
        mTvaencInit.setText(debugInfo.aencInit);
        // Venc Dynamic
        mTvVencDynamic.setText(debugInfo.vencDynamic);
        // Comment
        mTvComment.setText(debugInfo.comment);

        //////////////////////////////////////////////////////////////////////////////////////////
        // Debugger Tab
        // AVQueueStatus
        mAvQueueStatus.setText(describeBufferStatus(debugInfo));

        // Byte totals are divided by 1000, not 1024: 2,599,000 bytes shows as 2599KB.
        mTotalDataStatus.setText(String.format(Locale.US,
                "audio : %dKB | video : %dKB",
                debugInfo.audioTotalDataSize / 1000, debugInfo.videoTotalDataSize / 1000));

        mTvFirstScreen.setText(String.format(Locale.US, "%dms",
                debugInfo.firstScreenTimeTotal));

        mTvFirstScreenDetail.setText(debugInfo.firstScreenStepCostInfo);
        mTvMemoryInfo.setText(debugInfo.memoryInfo);
        mTvCpuInfo.setText(debugInfo.cpuInfo);

        mTvSpeedupThreshold.setText(String.format(Locale.US, "%dms", debugInfo.speedupThresholdMs));

        // Only a value of 1 refreshes the P2SP text; otherwise the view keeps whatever it showed
        // before.
        if (debugInfo.p2spEnabled == 1) {
            mTvp2sp.setText(describeP2spCdnStats(debugInfo));
        }
    }

    /**
     * Codes 0 through 4 map to a name; any other code yields an empty string.
     */
    private String describeDeviceType(AppLiveQosDebugInfoNew debugInfo) {
        switch (debugInfo.sourceDeviceType) {
            case 0:
                return "Unknown";
            case 1:
                return "Camera";
            case 2:
                return "FrontCamera";
            case 3:
                return "BackCamera";
            case 4:
                return "Glass";
            default:
                return "";
        }
    }

    /**
     * deltaTimeInMilli is taken before lastSampleTime is overwritten, so the network speed and the
     * bitrate both use the interval since the previous call.
     */
    private String describeStreamRate(AppLiveQosDebugInfoNew debugInfo) {
        StringWriter output = new StringWriter();
        // 分辨率/码率 [kbps/fps]
        output.append(String.format(Locale.US, "分辨率 : %dx%d\n",
                debugInfo.width,
                debugInfo.height));
        output.append(String.format(Locale.US, "实时帧率 : %.2f/%.2f/%.2f\n", debugInfo.videoReadFramesPerSecond,
                debugInfo.videoDecodeFramesPerSecond, debugInfo.videoDisplayFramesPerSecond));

        long deltaTimeInMilli = SystemClock.elapsedRealtime() - lastSampleTime;
        // With a manifest the bandwidth figures come straight from the info; otherwise speed is
        // derived from the growth of totalDataSize.
        if (debugInfo.isLiveManifest) {
            output.append("实时网速 : " + debugInfo.kflvBandwidthCurrent + "/" + debugInfo.kflvBandwidthFragment + " kb/s\n");
        } else {
            // The first sample only records lastTotalKb, since there is no earlier value to
            // subtract.
            if (lastSampleTime > 0) {
                // KB gained × 8000 / ms gives kilobits per second: 256 KB more over 1000 ms → 256
                // × 8000 / 1000 = 2048 kb/s. The long division by 1024 happens before subtracting,
                // so partial KB are dropped.
                float speed = (debugInfo.totalDataSize / 1024L - lastTotalKb) * 8000f / deltaTimeInMilli;
                output.append("实时网速 : " + String.format(Locale.US, "%.2f ", speed) + "kb/s\n");
            }
            // Stored after the check so the next call diffs against this sample.
            lastTotalKb = debugInfo.totalDataSize / 1024L;
        }

        lastSampleTime = SystemClock.elapsedRealtime();
        // Bytes decoded since the last call × 8000 / (ms × 1024) gives kbps: 128,000 bytes over
        // 1000 ms → 1,024,000,000 / 1,024,000 = 1000. The float is appended with default
        // formatting, not rounded to two places.
        float rate = (debugInfo.decodedDataSize - lastDecodedBytes) * 8000f / (deltaTimeInMilli * 1024f);
        output.append("码率 : " + rate + " kbps");
        lastDecodedBytes = debugInfo.decodedDataSize;
        return output.toString();
    }

    /**
     * Milliseconds become seconds and bytes become KB by dividing by 1000f: 1500 ms and 20,480
     * bytes print as "1.50s | 20.48KB".
     */
    private String describeBufferStatus(AppLiveQosDebugInfoNew debugInfo) {
        StringWriter output = new StringWriter();
        output.append(String.format(Locale.US, "%s : %.2fs | %.2fKB\n",
                "a-packet", debugInfo.audioBufferTimeLength / 1000f,
                debugInfo.audioBufferByteLength / 1000f));

        // With a manifest the video line shows three buffer figures, from kflvCurrentBufferMs,
        // kflvEstimateBufferMs and kflvPredictedBufferMs, in place of one.
        if (debugInfo.isLiveManifest) {
            // current / estimated / predicted buffer
            output.append(String.format(Locale.US,
                    "%s : %.2f/%.2f/%.2fs | %.2fKB", "v-packet",
                    debugInfo.kflvCurrentBufferMs / 1000f,
                    debugInfo.kflvEstimateBufferMs / 1000f,
                    debugInfo.kflvPredictedBufferMs / 1000f,
                    debugInfo.videoBufferByteLength / 1000f));
        } else {
            output.append(String.format(Locale.US,
                    "%s : %.2fs | %.2fKB", "v-packet",
                    debugInfo.videoBufferTimeLength / 1000f,
                    debugInfo.videoBufferByteLength / 1000f));
        }

        return output.toString();
    }

    /**
     * Four lines of raw counts; the switch durations are printed unscaled and without a unit.
     */
    private String describeP2spCdnStats(AppLiveQosDebugInfoNew debugInfo) {
        StringWriter output = new StringWriter();
        output.append(String.format(Locale.US, "P2SP Bytes used/downloaded: %d/%d\n",
                debugInfo.p2spUsedBytes, debugInfo.p2spDownloadBytes));
        output.append(String.format(Locale.US, "CDN Bytes used/downloaded: %d/%d\n",
                debugInfo.cdnUsedBytes, debugInfo.cdnDownloadBytes));
        output.append(String.format(Locale.US, "P2SP Switch success/attempts: %d/%d, dur: %d\n",
                debugInfo.p2spSwitchSuccessAttempts, debugInfo.p2spSwitchAttempts, debugInfo.p2spSwitchDurationMs));
        output.append(String.format(Locale.US, "CDN Switch success/attempts: %d/%d, dur: %d\n",
                debugInfo.cdnSwitchSuccessAttempts, debugInfo.cdnSwitchAttempts, debugInfo.cdnSwitchDurationMs));
        return output.toString();
    }

    /**
     * Values of 1000 or more print as seconds with two decimals, smaller ones (negatives included)
     * as whole ms: 1234 → "1.23s", 999 → "999ms".
     */
    private static String formatDuration(long durationInMilli) {
        if (durationInMilli >= 1000) {
            return String.format(Locale.US, "%.2fs", durationInMilli / 1000f);
        } else {
            return String.format(Locale.US, "%dms", durationInMilli);
        }
    }

    /**
     * Audio delay on one line, then the four video delays in the order of the fields passed below.
     */
    private String describeDelays(AppLiveQosDebugInfoNew debugInfo) {
        StringWriter output = new StringWriter();
        output.append(String.format(Locale.US, "Audio=%s\n", formatDuration(debugInfo.audioDelay)));
        output.append(String.format(Locale.US, "Video=[%s, %s, %s, %s]",
                formatDuration(debugInfo.videoDelayRecv),
                formatDuration(debugInfo.videoDelayBefDec),
                formatDuration(debugInfo.videoDelayAftDec),
                formatDuration(debugInfo.videoDelayRender)));
        return output.toString();
    }

    @Override
    void setExtraAppInfo(String info) {
        mTvExtraAppInfo.setText(info);
    }

    @Override
    void setVisible(boolean visibility) {
        visible = visibility;
        mRootDebugInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    boolean isVisible() {
        return visible;
    }

    /**
     * Only media type, URL and extra-info text fall back to the default string; every other field
     * keeps its last text until the next update.
     */
    @Override
    public void reset() {
        mMediaType.setText(R.string.default_na_value);
        mInputUrl.setText(R.string.default_na_value);
        mTvExtraAppInfo.setText(R.string.default_na_value);
    }

    /**
     * Positions 0 and 1 select a tab; any other value deselects both buttons, hides both panes and
     * is still saved in currentTab.
     */
    @Override
    public void selectTab(int position) {
        mTabBtnBasic.setSelected(position == 0);
        mTabBtnDebugger.setSelected(position == 1);

        mDebugInfoBasicLive.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mDebugInfoLiveDebugger.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

        currentTab = position;
    }
}
