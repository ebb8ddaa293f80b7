/*
 * Status page showing cache usage against the cache limit and the status texts from a
 * HodorDebugInfo, with two buttons that clear cached content. render takes a status object and
 * writes it into the injected views, so bind must have run first. onBind attaches the button
 * listeners during bind. The cache limit is fetched once and kept in a static field shared by
 * every instance.
 */
package com.kwai.hodor.debuginfo.view_model;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.kwai.cache.AwesomeCache;
import com.kwai.hodor.Hodor;
import com.kwai.hodor.debuginfo.model.HodorDebugInfo;

import java.util.Locale;

import tv.danmaku.ijk.media.player.R;

public class HodorInnerStatusViewModel extends HodorViewModel {

    @BindView(R.id.tv_queue_status)
    TextView mTvQueueStatus;

    @BindView(R.id.pb_total_cache_ratio)
    ProgressBar mPbTotalCacheRatio;

    @BindView(R.id.tv_val_cache_total_space_info)
    TextView mTvCacheTotalSpace;

    @BindView(R.id.btn_clear_media_lru_cache)
    TextView mBtnClearMediaLruCache;

    @BindView(R.id.btn_clear_media_never_cache)
    TextView mBtnClearMediaNeverCache;


    @BindView(R.id.tv_media_dir_status)
    TextView mTvMediaDirStatus;

    @BindView(R.id.tv_traffic_coordinator_status)
    TextView mTvTrafficCoordinatorStatus;

    @BindView(R.id.tv_network_monitor_status)
    TextView mTvNetworkMonitorStatus;

    /**
     * Shared by all instances; a value of zero or below means the limit is not known yet.
     */
    private static long sNativeCacheLimitBytes;

    public void render(Context context, HodorDebugInfo status) {
        // Refetched only while not positive, so a limit that reads 0 is requested again on every
        // render.
        if (sNativeCacheLimitBytes <= 0) {
            sNativeCacheLimitBytes = AwesomeCache.getCacheBytesLimit();
        }
        long currentCacheTotalSpaceBytes = AwesomeCache.getCachedBytes();
        // Whole percent, multiplied before dividing so small ratios don't truncate to 0: 150 MB
        // used of 200 MB gives 100 * 157286400 / 209715200 = 75. The guard avoids division by
        // zero.
        mPbTotalCacheRatio.setProgress(
                (int)(sNativeCacheLimitBytes <= 0 ? 0
                        : 100 * currentCacheTotalSpaceBytes / sNativeCacheLimitBytes));
        // Used space is shown as a float with two decimals, while the limit is shown as whole
        // megabytes. Locale.US fixes the decimal point: 157286400 bytes shows as 150.00MB.
        mTvCacheTotalSpace.setText(String
                .format(Locale.US, "缓存总空间：%.2fMB/%dMB",
                        currentCacheTotalSpaceBytes * 1.0f / (1024 * 1024),
                        (sNativeCacheLimitBytes / (1024 * 1024))
                )
        );


        mTvMediaDirStatus.setText(status.dirManagerMediaStatus);

        mTvTrafficCoordinatorStatus.setText(status.trafficCoordinatorStatus);
        // status_fail colour while the coordinator wants preload paused, status_finished
        // otherwise.
        mTvTrafficCoordinatorStatus.setTextColor(status.trafficCoordinatorToPausePreload ? context
                .getResources().getColor(R.color.status_fail)
                : context.getResources().getColor(R.color.status_finished));

        mTvNetworkMonitorStatus.setText(status.networkMonitorStatus);

        mTvQueueStatus.setText(status.queueStatus);
    }

    @Override
    protected void onBind(Context context) {
        mBtnClearMediaLruCache.setOnClickListener(v -> {
            AwesomeCache.clearCacheDir();
            // The toast confirms the action right after clearCacheDir returns.
            Toast.makeText(context.getApplicationContext(), "成功清理普通资源", Toast.LENGTH_SHORT)
                    .show();
        });

        mBtnClearMediaNeverCache.setOnClickListener(v -> {
            Hodor.instance().pruneStrategyNeverCacheContent(true);
            Toast.makeText(context.getApplicationContext(), "成功清理春节资源", Toast.LENGTH_SHORT)
                    .show();
        });
    }

    @Override
    public int getPageType() {
        return PageType_InnerStatus;
    }
}
