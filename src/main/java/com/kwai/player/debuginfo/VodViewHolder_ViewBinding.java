/*
 * Connects each field of a VodViewHolder to the view with the matching resource id under a given
 * root view. ButterKnife.bind in VodViewHolder finds and builds this class, so its constructor
 * runs inside the holder's constructor, before the tab listeners and default state are set. Plain
 * views use findRequiredView, while text views, progress bars and the line chart use
 * findRequiredViewAsType, which also casts to the expected class. unbind is the reverse step: it
 * clears the same fields and the target so the holder no longer keeps the views.
 */
package com.kwai.player.debuginfo;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beiing.leafchart.LeafLineChart;

import tv.danmaku.ijk.media.player.R;

/**
 * Implements the Unbinder returned by ButterKnife.bind; one instance is bound to one holder and
 * can be unbound only once.
 */
public class VodViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; set to null by the first unbind, which is how a second call
     * is detected.
     */
    private VodViewHolder target;

    /**
     * Each lookup searches the given root view for the id. If an id is missing, ButterKnife fails
     * with an IllegalStateException naming the field in the description string, so layout and
     * holder must agree on every id.
     */
    public VodViewHolder_ViewBinding(VodViewHolder vodViewHolder, View view) {
        this.target = vodViewHolder;
        // The root and the five tab panels only need View operations, so they are looked up
        // without a type check.
        vodViewHolder.mRootDebugInfo = Utils.findRequiredView(view, R.id.kwai_player_debug_info_vod_root, "field 'mRootDebugInfo'");
        vodViewHolder.mDebugInfoVodBasic = Utils.findRequiredView(view, R.id.kwai_player_debug_info_vod_basic, "field 'mDebugInfoVodBasic'");
        vodViewHolder.mDebugInfoVodDebugger = Utils.findRequiredView(view, R.id.kwai_player_debug_info_vod_debugger, "field 'mDebugInfoVodDebugger'");
        vodViewHolder.mDebugInfoVodNet = Utils.findRequiredView(view, R.id.kwai_player_debug_info_vod_net, "field 'mDebugInfoVodNet'");
        vodViewHolder.mDebugInfoVodConfigDetail = Utils.findRequiredView(view, R.id.kwai_player_debug_info_vod_config_detail, "field 'mDebugInfoVodConfigDetail'");
        vodViewHolder.mDebugInfoVodAdaptive = Utils.findRequiredView(view, R.id.kwai_player_debug_info_vod_adaptive, "field 'mDebugInfoVodAdaptive'");
        // Tab buttons are also plain views; the holder only sets click listeners and the selected
        // state on them.
        vodViewHolder.mTabBtnBasic = Utils.findRequiredView(view, R.id.tab_btn_basic, "field 'mTabBtnBasic'");
        vodViewHolder.mTabBtnDebugger = Utils.findRequiredView(view, R.id.tab_btn_debugger, "field 'mTabBtnDebugger'");
        vodViewHolder.mTabBtnNet = Utils.findRequiredView(view, R.id.tab_btn_net, "field 'mTabBtnNet'");
        vodViewHolder.mTabBtnConfigDetail = Utils.findRequiredView(view, R.id.tab_btn_config_detail, "field 'mTabBtnConfigDetail'");
        vodViewHolder.mTabBtnVodAdaptive = Utils.findRequiredView(view, R.id.tab_btn_vod_adaptive, "field 'mTabBtnVodAdaptive'");
        // From here on, lookups pass the expected class, so a layout element of the wrong type
        // fails at bind time instead of at the first cast in the holder.
        vodViewHolder.mMediaType = Utils.findRequiredViewAsType(view, R.id.tv_val_media_type, "field 'mMediaType'", TextView.class);
        vodViewHolder.mInputUrl = Utils.findRequiredViewAsType(view, R.id.tv_val_input_url, "field 'mInputUrl'", TextView.class);
        vodViewHolder.mTvExtraAppInfo = Utils.findRequiredViewAsType(view, R.id.tv_val_extra_info_of_app, "field 'mTvExtraAppInfo'", TextView.class);
        vodViewHolder.mTvSdkVer = Utils.findRequiredViewAsType(view, R.id.tv_val_sdk_version, "field 'mTvSdkVer'", TextView.class);
        vodViewHolder.mTvDimenFpsKps = Utils.findRequiredViewAsType(view, R.id.tv_val_meta_dimen_fps_kps, "field 'mTvDimenFpsKps'", TextView.class);
        vodViewHolder.mTvVideoCodec = Utils.findRequiredViewAsType(view, R.id.tv_val_meta_video_codec, "field 'mTvVideoCodec'", TextView.class);
        vodViewHolder.mTvAudioCodec = Utils.findRequiredViewAsType(view, R.id.tv_val_meta_audio_codec, "field 'mTvAudioCodec'", TextView.class);
        vodViewHolder.mTvMetaComment = Utils.findRequiredViewAsType(view, R.id.tv_val_meta_comment, "field 'mTvMetaComment'", TextView.class);
        vodViewHolder.mTvPlayerStatus = Utils.findRequiredViewAsType(view, R.id.tv_val_player_status, "field 'mTvPlayerStatus'", TextView.class);
        vodViewHolder.mTvBlockInfo = Utils.findRequiredViewAsType(view, R.id.tv_val_block_info, "field 'mTvBlockInfo'", TextView.class);
        vodViewHolder.mTvDropFrame = Utils.findRequiredViewAsType(view, R.id.tv_val_drop_frame, "field 'mTvDropFrame'", TextView.class);
        vodViewHolder.mTvFirstRender = Utils.findRequiredViewAsType(view, R.id.tv_val_first_render, "field 'mTvFirstRender'", TextView.class);
        // The play progress bar gets both primary and secondary progress from the holder, so it
        // must be a ProgressBar in the layout.
        vodViewHolder.mPbPlayProgress = Utils.findRequiredViewAsType(view, R.id.pb_play_progress, "field 'mPbPlayProgress'", ProgressBar.class);
        vodViewHolder.mTvPosiotionDuration = Utils.findRequiredViewAsType(view, R.id.tv_val_position_duration, "field 'mTvPosiotionDuration'", TextView.class);
        vodViewHolder.mTvAutoTestTags = Utils.findRequiredViewAsType(view, R.id.tv_val_auto_test_tags, "field 'mTvAutoTestTags'", TextView.class);
        vodViewHolder.mAVQueueStatus = Utils.findRequiredViewAsType(view, R.id.tv_val_av_queue_status, "field 'mAVQueueStatus'", TextView.class);
        vodViewHolder.mTvMemoryInfo = Utils.findRequiredViewAsType(view, R.id.tv_val_memory_info, "field 'mTvMemoryInfo'", TextView.class);
        vodViewHolder.mTvCpuInfo = Utils.findRequiredViewAsType(view, R.id.tv_val_cpu_info, "field 'mTvCpuInfo'", TextView.class);
        vodViewHolder.mTvDccStatus = Utils.findRequiredViewAsType(view, R.id.tv_val_dcc_status, "field 'mTvDccStatus'", TextView.class);
        vodViewHolder.mTvFirstScreen = Utils.findRequiredViewAsType(view, R.id.tv_val_first_screen, "field 'mTvFirstScreen'", TextView.class);
        vodViewHolder.mTvFirstScreenDetail = Utils.findRequiredViewAsType(view, R.id.tv_val_first_screen_detail, "field 'mTvFirstScreenDetail'", TextView.class);
        vodViewHolder.mTvPreLoad = Utils.findRequiredViewAsType(view, R.id.tv_val_preload, "field 'mTvPreLoad'", TextView.class);
        vodViewHolder.mTvStartPlayBlockStatus = Utils.findRequiredViewAsType(view, R.id.tv_val_start_play_block_status, "field 'mTvStartPlayBlockStatus'", TextView.class);
        vodViewHolder.mTvDccAlgStatus = Utils.findRequiredViewAsType(view, R.id.tv_val_dcc_alg_status, "field 'mTvDccAlgStatus'", TextView.class);
        vodViewHolder.mSectionNativeCache = Utils.findRequiredViewAsType(view, R.id.tv_section_native_cache, "field 'mSectionNativeCache'", TextView.class);
        vodViewHolder.mTvHostIp = Utils.findRequiredViewAsType(view, R.id.tv_val_host_ip, "field 'mTvHostIp'", TextView.class);
        vodViewHolder.mPbTotalCacheRatio = Utils.findRequiredViewAsType(view, R.id.pb_total_cache_ratio, "field 'mPbTotalCacheRatio'", ProgressBar.class);
        vodViewHolder.mTvCacheTotalSpace = Utils.findRequiredViewAsType(view, R.id.tv_val_cache_total_space_info, "field 'mTvCacheTotalSpace'", TextView.class);
        vodViewHolder.mTvCachingInfo = Utils.findRequiredViewAsType(view, R.id.tv_val_caching_info, "field 'mTvCachingInfo'", TextView.class);
        vodViewHolder.mPbCurrentDownloadProgress = Utils.findRequiredViewAsType(view, R.id.pb_cur_dl_progress, "field 'mPbCurrentDownloadProgress'", ProgressBar.class);
        vodViewHolder.mTvPlayingUri = Utils.findRequiredViewAsType(view, R.id.tv_val_playing_uri, "field 'mTvPlayingUri'", TextView.class);
        vodViewHolder.mTvVodP2spStatus = Utils.findRequiredViewAsType(view, R.id.tv_val_vod_p2sp_status, "field 'mTvVodP2spStatus'", TextView.class);
        vodViewHolder.mTvRetryInfo = Utils.findRequiredViewAsType(view, R.id.tv_val_retry_info, "field 'mTvRetryInfo'", TextView.class);
        vodViewHolder.mTvDownloadStatus = Utils.findRequiredViewAsType(view, R.id.tv_val_download_status, "field 'mTvDownloadStatus'", TextView.class);
        // The cache speed chart must be the charting library's LeafLineChart, because the holder
        // calls its show method and hands it to the speed updater.
        vodViewHolder.mCacheSpeedChart = Utils.findRequiredViewAsType(view, R.id.leaf_chart_cache_speed, "field 'mCacheSpeedChart'", LeafLineChart.class);
        vodViewHolder.mTvVodAdaptiveInfo = Utils.findRequiredViewAsType(view, R.id.tv_val_vod_adaptive_info, "field 'mTvVodAdaptiveInfo'", TextView.class);
        vodViewHolder.mTvPlayerConfigs = Utils.findRequiredViewAsType(view, R.id.tv_val_player_configs, "field 'mTvPlayerConfigs'", TextView.class);
        // The cache V2 text view is the last field bound; each field set here is cleared again in
        // unbind.
        vodViewHolder.mTvCacheV2Info = Utils.findRequiredViewAsType(view, R.id.tv_cache_v2_info, "field 'mTvCacheV2Info'", TextView.class);
    }

    /**
     * Releases the holder's view references; once called, the holder's update methods would fail
     * on the null fields.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        VodViewHolder vodViewHolder = this.target;
        if (vodViewHolder != null) {
            // The target is cleared before the fields, so any further call sees null and reaches
            // the exception below.
            this.target = null;
            vodViewHolder.mRootDebugInfo = null;
            vodViewHolder.mDebugInfoVodBasic = null;
            vodViewHolder.mDebugInfoVodDebugger = null;
            vodViewHolder.mDebugInfoVodNet = null;
            vodViewHolder.mDebugInfoVodConfigDetail = null;
            vodViewHolder.mDebugInfoVodAdaptive = null;
            vodViewHolder.mTabBtnBasic = null;
            vodViewHolder.mTabBtnDebugger = null;
            vodViewHolder.mTabBtnNet = null;
            vodViewHolder.mTabBtnConfigDetail = null;
            vodViewHolder.mTabBtnVodAdaptive = null;
            vodViewHolder.mMediaType = null;
            vodViewHolder.mInputUrl = null;
            vodViewHolder.mTvExtraAppInfo = null;
            vodViewHolder.mTvSdkVer = null;
            vodViewHolder.mTvDimenFpsKps = null;
            vodViewHolder.mTvVideoCodec = null;
            vodViewHolder.mTvAudioCodec = null;
            vodViewHolder.mTvMetaComment = null;
            vodViewHolder.mTvPlayerStatus = null;
            vodViewHolder.mTvBlockInfo = null;
            vodViewHolder.mTvDropFrame = null;
            vodViewHolder.mTvFirstRender = null;
            vodViewHolder.mPbPlayProgress = null;
            vodViewHolder.mTvPosiotionDuration = null;
            vodViewHolder.mTvAutoTestTags = null;
            vodViewHolder.mAVQueueStatus = null;
            vodViewHolder.mTvMemoryInfo = null;
            vodViewHolder.mTvCpuInfo = null;
            vodViewHolder.mTvDccStatus = null;
            vodViewHolder.mTvFirstScreen = null;
            vodViewHolder.mTvFirstScreenDetail = null;
            vodViewHolder.mTvPreLoad = null;
            vodViewHolder.mTvStartPlayBlockStatus = null;
            vodViewHolder.mTvDccAlgStatus = null;
            vodViewHolder.mSectionNativeCache = null;
            vodViewHolder.mTvHostIp = null;
            vodViewHolder.mPbTotalCacheRatio = null;
            vodViewHolder.mTvCacheTotalSpace = null;
            vodViewHolder.mTvCachingInfo = null;
            vodViewHolder.mPbCurrentDownloadProgress = null;
            vodViewHolder.mTvPlayingUri = null;
            vodViewHolder.mTvVodP2spStatus = null;
            vodViewHolder.mTvRetryInfo = null;
            vodViewHolder.mTvDownloadStatus = null;
            vodViewHolder.mCacheSpeedChart = null;
            vodViewHolder.mTvVodAdaptiveInfo = null;
            vodViewHolder.mTvPlayerConfigs = null;
            vodViewHolder.mTvCacheV2Info = null;
            return;
        }
        // Reached only when unbind is called again after a successful unbind, or when no target
        // was set.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
