/*
 * Fills a tabbed on-screen panel of video-on-demand playback diagnostics from debug info
 * snapshots. Construction binds the views through ButterKnife, disables two panels and reopens the
 * tab last chosen, which is kept in a static field shared by every instance. reset puts
 * placeholder text back, zeroes the progress bars, hides the cache chart group and creates a fresh
 * speed chart updater. reset must run before updateSpeed or a cache-enabled update, because that
 * updater is only created there. Each updateDebugInfo call then rewrites text, colors and bars
 * from one snapshot, and also reads totals from the global cache through static calls.
 */
package com.kwai.player.debuginfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beiing.leafchart.LeafLineChart;
import com.kwai.cache.AwesomeCache;
import com.kwai.player.debuginfo.model.AppVodDebugInfo;
import com.kwai.player.debuginfo.model.AppVodQosDebugInfoNew;

import java.util.Locale;

import tv.danmaku.ijk.media.player.R;

/**
 * View holder for the on-demand debug overlay; the annotated fields are filled by the generated
 * binding class when ButterKnife.bind runs in the constructor.
 */
class VodViewHolder extends DebugViewHolder {
    /**
     * Last selected tab index, static so a newly built holder opens on the same tab as the
     * previous one; it starts at 0, the basic tab.
     */
    static int currentTab;
    /**
     * Cache size limit cached across all instances; it stays 0 until the cache reports a positive
     * limit, and after that it is never fetched again.
     */
    private static long cacheBytesLimit;
    /**
     * Container of the whole overlay; setVisible toggles it between VISIBLE and GONE.
     */
    @BindView(R.id.kwai_player_debug_info_vod_root)
    View mRootDebugInfo;
    @BindView(R.id.kwai_player_debug_info_vod_basic)
    View mDebugInfoVodBasic;
    @BindView(R.id.kwai_player_debug_info_vod_debugger)
    View mDebugInfoVodDebugger;
    @BindView(R.id.kwai_player_debug_info_vod_net)
    View mDebugInfoVodNet;
    @BindView(R.id.kwai_player_debug_info_vod_config_detail)
    View mDebugInfoVodConfigDetail;
    @BindView(R.id.kwai_player_debug_info_vod_adaptive)
    View mDebugInfoVodAdaptive;
    @BindView(R.id.tab_btn_basic)
    View mTabBtnBasic;
    @BindView(R.id.tab_btn_debugger)
    View mTabBtnDebugger;
    @BindView(R.id.tab_btn_net)
    View mTabBtnNet;
    @BindView(R.id.tab_btn_config_detail)
    View mTabBtnConfigDetail;
    @BindView(R.id.tab_btn_vod_adaptive)
    View mTabBtnVodAdaptive;
    @BindView(R.id.tv_val_media_type)
    TextView mMediaType;
    @BindView(R.id.tv_val_input_url)
    TextView mInputUrl;
    @BindView(R.id.tv_val_extra_info_of_app)
    TextView mTvExtraAppInfo;
    @BindView(R.id.tv_val_sdk_version)
    TextView mTvSdkVer;
    @BindView(R.id.tv_val_meta_dimen_fps_kps)
    TextView mTvDimenFpsKps;
    @BindView(R.id.tv_val_meta_video_codec)
    TextView mTvVideoCodec;
    @BindView(R.id.tv_val_meta_audio_codec)
    TextView mTvAudioCodec;
    @BindView(R.id.tv_val_meta_comment)
    TextView mTvMetaComment;
    @BindView(R.id.tv_val_player_status)
    TextView mTvPlayerStatus;
    @BindView(R.id.tv_val_block_info)
    TextView mTvBlockInfo;
    @BindView(R.id.tv_val_drop_frame)
    TextView mTvDropFrame;
    @BindView(R.id.tv_val_first_render)
    TextView mTvFirstRender;
    @BindView(R.id.pb_play_progress)
    ProgressBar mPbPlayProgress;
    @BindView(R.id.tv_val_position_duration)
    TextView mTvPosiotionDuration;
    @BindView(R.id.tv_val_auto_test_tags)
    TextView mTvAutoTestTags;
    @BindView(R.id.tv_val_av_queue_status)
    TextView mAVQueueStatus;
    @BindView(R.id.tv_val_memory_info)
    TextView mTvMemoryInfo;
    @BindView(R.id.tv_val_cpu_info)
    TextView mTvCpuInfo;
    @BindView(R.id.tv_val_dcc_status)
    TextView mTvDccStatus;
    @BindView(R.id.tv_val_first_screen)
    TextView mTvFirstScreen;
    @BindView(R.id.tv_val_first_screen_detail)
    TextView mTvFirstScreenDetail;
    @BindView(R.id.tv_val_preload)
    TextView mTvPreLoad;
    @BindView(R.id.tv_val_start_play_block_status)
    TextView mTvStartPlayBlockStatus;
    @BindView(R.id.tv_val_dcc_alg_status)
    TextView mTvDccAlgStatus;
    @BindView(R.id.tv_section_native_cache)
    TextView mSectionNativeCache;
    @BindView(R.id.tv_val_host_ip)
    TextView mTvHostIp;
    @BindView(R.id.pb_total_cache_ratio)
    ProgressBar mPbTotalCacheRatio;
    @BindView(R.id.tv_val_cache_total_space_info)
    TextView mTvCacheTotalSpace;
    @BindView(R.id.tv_val_caching_info)
    TextView mTvCachingInfo;
    @BindView(R.id.pb_cur_dl_progress)
    ProgressBar mPbCurrentDownloadProgress;
    @BindView(R.id.tv_val_playing_uri)
    TextView mTvPlayingUri;
    @BindView(R.id.tv_val_vod_p2sp_status)
    TextView mTvVodP2spStatus;
    @BindView(R.id.tv_val_retry_info)
    TextView mTvRetryInfo;
    @BindView(R.id.tv_val_download_status)
    TextView mTvDownloadStatus;
    @BindView(R.id.leaf_chart_cache_speed)
    LeafLineChart mCacheSpeedChart;
    @BindView(R.id.tv_val_vod_adaptive_info)
    TextView mTvVodAdaptiveInfo;
    @BindView(R.id.tv_val_player_configs)
    TextView mTvPlayerConfigs;
    @BindView(R.id.tv_cache_v2_info)
    TextView mTvCacheV2Info;
    /**
     * Used only to resolve color resources and to build the speed chart updater.
     */
    private final Context context;
    /**
     * Mirrors the last value passed to setVisible, so isVisible does not have to query the root
     * view.
     */
    private boolean visible = false;
    /**
     * Null until reset runs, so updateSpeed and the cache branch of updateDebugInfo depend on
     * reset having been called first.
     */
    private CacheSpeedChartUpdater speedUpdater;

    /**
     * The attribute set is accepted but not used; binding must happen before the two helper calls
     * because both use bound views.
     */
    public VodViewHolder(Context context, View view, AttributeSet attributeSet) {
        this.context = context;
        ButterKnife.bind(this, view);
        initDefaultState();
        setupTabListeners();
    }

    private void initDefaultState() {
        mDebugInfoVodConfigDetail.setEnabled(false);
        mDebugInfoVodBasic.setEnabled(false);
    }

    /**
     * Each tab button maps to a fixed index: basic 0, debugger 1, net 2, config detail 3, adaptive
     * 4.
     */
    private void setupTabListeners() {
        mTabBtnBasic.setOnClickListener(view -> {
            onBasicTabClick(view);
        });
        mTabBtnDebugger.setOnClickListener(view -> {
            onDebuggerTabClick(view);
        });
        mTabBtnNet.setOnClickListener(view -> {
            onNetTabClick(view);
        });
        mTabBtnConfigDetail.setOnClickListener(view -> {
            onConfigDetailTabClick(view);
        });
        mTabBtnVodAdaptive.setOnClickListener(view -> {
            onVodAdaptiveTabClick(view);
        });

        // Reapplies the static currentTab so that buttons and panels match the tab that was open
        // in the previous instance.
        selectTab(currentTab);
    }

    private void onBasicTabClick(View view) {
        selectTab(0);
    }

    private void onDebuggerTabClick(View view) {
        selectTab(1);
    }

    private void onNetTabClick(View view) {
        selectTab(2);
    }

    private void onConfigDetailTabClick(View view) {
        selectTab(3);
    }

    private void onVodAdaptiveTabClick(View view) {
        selectTab(4);
    }

    /**
     * Only the root container changes visibility; the per-tab panel visibility set by selectTab is
     * kept.
     */
    @Override
    void setVisible(boolean value) {
        visible = value;
        mRootDebugInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    boolean isVisible() {
        return visible;
    }

    /**
     * Returns the panel to placeholder text and hides the cache chart, download status and caching
     * info. Hiding the chart re-arms the block in updateDebugInfo that shows the chart and calls
     * show() again.
     */
    @Override
    public void reset() {
        mMediaType.setText(R.string.default_na_value);
        mInputUrl.setText(R.string.default_na_value);

        mTvHostIp.setText(R.string.default_na_value);

        mTvPreLoad.setText(R.string.default_na_value);
        mTvDimenFpsKps.setText(R.string.default_na_value);
        mTvVideoCodec.setText(R.string.default_na_value);
        mTvAudioCodec.setText(R.string.default_na_value);
        mTvFirstRender.setText(R.string.default_na_value);
        mTvPlayerStatus.setText(R.string.default_na_value);
        mTvBlockInfo.setText(R.string.default_na_value);
        mTvDropFrame.setText(R.string.default_na_value);
        mTvPosiotionDuration.setText(R.string.default_na_value);
        mAVQueueStatus.setText(R.string.default_na_value);
        mTvDccStatus.setText(R.string.default_na_value);
        mTvStartPlayBlockStatus.setText(R.string.default_na_value);
        mTvFirstScreen.setText(R.string.default_na_value);
        mTvFirstScreenDetail.setText(R.string.default_na_value);
        mTvCacheTotalSpace.setText(R.string.default_na_value);
        mTvCachingInfo.setText(R.string.default_na_value);
        mTvPlayingUri.setText(R.string.default_na_value);
        mTvMetaComment.setText(R.string.default_na_value);

        mPbPlayProgress.setProgress(0);
        mPbCurrentDownloadProgress.setProgress(0);

        // Restores the "cache used" heading, which a snapshot with cache disabled replaces.
        mSectionNativeCache.setText(R.string.section_cache_used);

        // A new updater is built on every reset, so speed points from the previous session do not
        // carry over to the chart.
        speedUpdater = new CacheSpeedChartUpdater(context.getResources(), mCacheSpeedChart);
        mCacheSpeedChart.setVisibility(View.GONE);
        mTvDownloadStatus.setVisibility(View.GONE);
        mTvCachingInfo.setVisibility(View.GONE);
    }

    /**
     * Exactly one button is selected and one panel shown for indexes 0 to 4; any other index
     * deselects every button and hides all five panels, yet is still stored in currentTab.
     */
    @Override
    public void selectTab(int index) {
        mTabBtnBasic.setSelected(index == 0);
        mTabBtnNet.setSelected(index == 2);
        mTabBtnDebugger.setSelected(index == 1);
        mTabBtnConfigDetail.setSelected(index == 3);
        mTabBtnVodAdaptive.setSelected(index == 4);

        mDebugInfoVodBasic.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        mDebugInfoVodNet.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        mDebugInfoVodDebugger.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        mDebugInfoVodConfigDetail
                .setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        mDebugInfoVodAdaptive
                .setVisibility(index == 4 ? View.VISIBLE : View.GONE);

        currentTab = index;
    }

    /**
     * Adds one chart point in kilobytes per second; it throws if reset has not yet created the
     * updater.
     */
    @Override
    public void updateSpeed(long kbytesPerSecond) {
        speedUpdater.addSpeedPoint(kbytesPerSecond);
    }

    @Override
    void setExtraAppInfo(String extraAppInfo) {
        mTvExtraAppInfo.setText(extraAppInfo);
    }

    @Override
    void setRetryInfo(String retryInfo) {
        mTvRetryInfo.setText(retryInfo);
    }

    /**
     * Sets a fixed label first, so a snapshot without QoS data still changes the media type field,
     * and returns before touching anything else.
     */
    @Override
    public void updateDebugInfo(AppVodDebugInfo appVodDebugInfo) {
        mMediaType.setText("普通直播");

        AppVodQosDebugInfoNew appVodQosDebugInfoNew = appVodDebugInfo.qosDebugInfo;
        if (appVodQosDebugInfoNew == null) {
            return;
        }
        // The label combines the transcode type and the HTTP version reported by the QoS data.
        mMediaType.setText(
                String.format(Locale.US, "短视频 | 转码类型 : %s | 协议：%s", appVodQosDebugInfoNew.transcodeType, appVodQosDebugInfoNew.httpVersion));

        // The input URL and the config text at the end are read from playerConfig, which is taken
        // to be non-null whenever QoS data is present.
        mInputUrl.setText(appVodDebugInfo.playerConfig.inputUrl);
        mTvSdkVer.setText(appVodDebugInfo.sdkVersion);

        // The bitrate is cast to long before integer division, so 2500000 shows as 2500 kbps; fps
        // uses one decimal, so 29.97 shows as 30.0.
        mTvDimenFpsKps.setText(String.format(Locale.US, "%dx%d | fps:%4.1f | 总码率:%d kbps",
                appVodQosDebugInfoNew.metaWidth, appVodQosDebugInfoNew.metaHeight,
                appVodQosDebugInfoNew.metaFps, (long) appVodQosDebugInfoNew.bitrate / 1000));
        mTvVideoCodec.setText(appVodQosDebugInfoNew.metaVideoDecoderInfo);
        mTvAudioCodec.setText(appVodQosDebugInfoNew.metaAudioDecoderInfo);
        mTvMetaComment.setText(appVodQosDebugInfoNew.metaComment);

        mTvFirstRender.setText(
                String.format(Locale.US, "%dms", appVodQosDebugInfoNew.firstScreenWithoutAppCost));
        // A loop count of 0 is shown with a fixed label instead of the number; any other count is
        // printed as is.
        mTvPlayerStatus.setText(String.format(Locale.US, "%s | Loop:%s | %s",
                appVodQosDebugInfoNew.currentState,
                appVodQosDebugInfoNew.ffpLoopCnt == 0 ? "无限" : String.valueOf(appVodQosDebugInfoNew.ffpLoopCnt),
                appVodQosDebugInfoNew.fullErrorMsg));

        mTvBlockInfo.setText(appVodQosDebugInfoNew.blockStatus);

        mTvDropFrame.setText(appVodQosDebugInfoNew.dropFrame);

        // Percentage of duration played, guarded against a zero or negative duration: 30000 ms of
        // 120000 ms gives 3000000 / 120000 = 25.
        mPbPlayProgress.setProgress(appVodQosDebugInfoNew.metaDurationMs <= 0 ? 0
                : (int) (appVodQosDebugInfoNew.currentPositionMs * 100L
                / appVodQosDebugInfoNew.metaDurationMs));
        // The buffered share uses the same scale, so 60000 ms playable of 120000 ms sets the
        // secondary progress to 50.
        mPbPlayProgress.setSecondaryProgress(
                appVodQosDebugInfoNew.playableDurationMs <= 0 || appVodQosDebugInfoNew.metaDurationMs <= 0 ? 0
                        : (int) (appVodQosDebugInfoNew.playableDurationMs
                        * 100 / appVodQosDebugInfoNew.metaDurationMs));
        // Milliseconds become seconds with two decimals, so 30000 of 120000 prints as
        // 30.00s/120.00s.
        mTvPosiotionDuration.setText(String.format(Locale.US, "%3.2fs/%3.2fs",
                appVodQosDebugInfoNew.currentPositionMs / 1000.0f,
                appVodQosDebugInfoNew.metaDurationMs / 1000.0f));

        // With preload on, it shows the amount preloaded at abort against the preload target, the
        // finish state and the live player count, colored by finish state; otherwise only the
        // player count.
        if (appVodQosDebugInfoNew.usePreLoad) {
            mTvPreLoad.setText(String.format(Locale.US, "%dms/%dms | %s | 运行中Player个数:%d", appVodQosDebugInfoNew.preLoadedMsWhenAbort,
                    appVodQosDebugInfoNew.preLoadMs,
                    appVodQosDebugInfoNew.preLoadFinish ? "完成" : "未完成", appVodQosDebugInfoNew.alivePlayerCnt));
            mTvPreLoad.setTextColor(appVodQosDebugInfoNew.preLoadFinish
                    ? context.getResources().getColor(R.color.status_finished)
                    : context.getResources().getColor(R.color.status_fail));
        } else {
            // The text color is left as it was in this branch, so it keeps any color set by an
            // earlier preload-enabled snapshot.
            mTvPreLoad.setText(String.format(Locale.US, "未开启 | 运行中Player个数:%d", appVodQosDebugInfoNew.alivePlayerCnt));
        }

        mTvStartPlayBlockStatus.setTextColor(context.getResources()
                .getColor(appVodQosDebugInfoNew.startPlayBlockUsed
                        ? R.color.debug_info_download_status_finish : R.color.status_disabled));
        mTvStartPlayBlockStatus.setText(appVodQosDebugInfoNew.startPlayBlockStatus);

        // The color carries meaning only when the algorithm is enabled in config: finished color
        // if used, fail color if not, plain white when disabled.
        if (appVodQosDebugInfoNew.dccAlgConfigEnabled) {
            mTvDccAlgStatus.setTextColor(context.getResources()
                    .getColor(appVodQosDebugInfoNew.dccAlgUsed
                            ? R.color.status_finished : R.color.status_fail));
        } else {
            mTvDccAlgStatus.setTextColor(context.getResources().getColor(R.color.text_white));
        }
        mTvDccAlgStatus.setText(appVodQosDebugInfoNew.dccAlgStatus);

        mTvAutoTestTags.setText(appVodQosDebugInfoNew.autoTestTags);
        mAVQueueStatus.setText(appVodQosDebugInfoNew.avQueueStatus);
        mTvMemoryInfo.setText(appVodQosDebugInfoNew.memoryInfo);
        mTvCpuInfo.setText(appVodQosDebugInfoNew.cpuInfo);

        mTvFirstScreen.setText(
                String.format(Locale.US, "%dms", appVodQosDebugInfoNew.firstScreenWithoutAppCost));
        mTvFirstScreenDetail.setText(appVodQosDebugInfoNew.firstScreenStepCostInfo);
        mTvDccStatus.setText(appVodQosDebugInfoNew.dccStatus);

        // Shows whether a host was given, the domain, and the server IP, using an empty string
        // when the IP is null.
        mTvHostIp.setText(String.format(Locale.US, "HttpDns:%s | %s | %s",
                appVodQosDebugInfoNew.host == null ? "未使用" : "使用", appVodQosDebugInfoNew.domain,
                appVodQosDebugInfoNew.serverIp == null ? "" : appVodQosDebugInfoNew.serverIp));

        // The limit is fetched only while the cached value is not positive, so one successful read
        // serves every later update.
        if (cacheBytesLimit <= 0) {
            cacheBytesLimit = AwesomeCache.getCacheBytesLimit();
        }
        long cacheBytesUsed = AwesomeCache.getCachedBytes();
        // With 50 MB used of a 250 MB limit this gives 52428800 * 100 / 262144000 = 20, and the
        // text below shows 50.00MB/250MB.
        mPbTotalCacheRatio.setProgress(cacheBytesLimit <= 0 ? 0 : (int) (cacheBytesUsed * 100 / cacheBytesLimit));
        mTvCacheTotalSpace.setText(String.format(Locale.US, "%.2fMB/%dMB",
                1.0f * cacheBytesUsed / 1024 / 1024, cacheBytesLimit / 1024 / 1024));

        // Download progress of the current resource in percent, 0 when the total size is unknown
        // or zero.
        mPbCurrentDownloadProgress.setProgress(appVodQosDebugInfoNew.cacheTotalBytes <= 0 ? 0
                : (int) (appVodQosDebugInfoNew.cacheDownloadedBytes * 100L / appVodQosDebugInfoNew.cacheTotalBytes));
        mTvCachingInfo.setText(String.format(Locale.US, "%4.2fMB/%4.2fMB",
                1.0f * appVodQosDebugInfoNew.cacheDownloadedBytes / 1024 / 1024,
                1.0f * appVodQosDebugInfoNew.cacheTotalBytes / 1024 / 1024));

        if (appVodQosDebugInfoNew.cacheEnabled) {
            // The first cache-enabled update after construction or reset shows the chart and its
            // two text views and calls show() once. Later updates skip this block while the chart
            // stays visible.
            if (mCacheSpeedChart.getVisibility() != View.VISIBLE) {
                mCacheSpeedChart.setVisibility(View.VISIBLE);
                mCacheSpeedChart.show();
                mTvDownloadStatus.setVisibility(View.VISIBLE);
                mTvCachingInfo.setVisibility(View.VISIBLE);
            }

            // Speed points are charted only while data is downloaded, not while it is read from a
            // cached file.
            if (!appVodQosDebugInfoNew.cacheIsReadingCachedFile) {
                speedUpdater.addSpeedPoint(appVodQosDebugInfoNew.downloadCurrentSpeedKbps);
            }

            // A nonzero error code marks failure unless the stop reason is 1; otherwise reading
            // from cache shows the finished color and everything else the downloading color.
            if (appVodQosDebugInfoNew.cacheErrorCode != 0
                    && appVodQosDebugInfoNew.cacheStopReason != 1) {
                mTvDownloadStatus.setTextColor(context.getResources()
                        .getColor(R.color.debug_info_download_status_fail));
            } else if (appVodQosDebugInfoNew.cacheIsReadingCachedFile) {
                mTvDownloadStatus.setTextColor(context.getResources()
                        .getColor(R.color.debug_info_download_status_finish));
            } else {
                mTvDownloadStatus.setTextColor(context.getResources()
                        .getColor(R.color.debug_info_download_status_downloading));
            }

            mTvDownloadStatus.setText(appVodQosDebugInfoNew.getPrettyDownloadSpeedInfo());

            mTvCacheV2Info.setText(appVodQosDebugInfoNew.cacheV2Info);
        } else {
            // The heading stays on "not used" for later cache-enabled snapshots until reset
            // restores it.
            mSectionNativeCache.setText(R.string.section_cache_not_used);
        }

        mTvPlayingUri.setText(appVodQosDebugInfoNew.cacheCurrentReadingUri);
        // When P2SP is off, the status reads a fixed message in the disabled color instead of the
        // reported status.
        if (appVodQosDebugInfoNew.vodP2spEnabled) {
            mTvVodP2spStatus.setTextColor(context.getResources().getColor(R.color.text_white));
            mTvVodP2spStatus.setText(appVodQosDebugInfoNew.vodP2spStatus);
        } else {
            mTvVodP2spStatus.setTextColor(context.getResources().getColor(R.color.status_disabled));
            mTvVodP2spStatus.setText("Not enabled");
        }

        mTvVodAdaptiveInfo.setText(appVodQosDebugInfoNew.vodAdaptiveInfo);

        // The config detail tab shows the player config flattened into one string.
        mTvPlayerConfigs.setText(appVodDebugInfo.playerConfig.getPrettySingleText());
    }
}
