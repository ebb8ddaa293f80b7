/*
 * Binder that injects the status page's views from a root view and clears them on unbind. It sets
 * seven TextView fields and one ProgressBar, each checked by id and type, with the field name used
 * in failure messages. unbind nulls them all and drops the target, so a binding can be cleared
 * only once.
 */
package com.kwai.hodor.debuginfo.view_model;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.danmaku.ijk.media.player.R;

public class HodorInnerStatusViewModel_ViewBinding implements Unbinder {

    /**
     * Held until unbind; null marks bindings that are already cleared.
     */
    private HodorInnerStatusViewModel target;

    public HodorInnerStatusViewModel_ViewBinding(HodorInnerStatusViewModel target, View source) {
        this.target = target;

        target.mTvQueueStatus = Utils.findRequiredViewAsType(source, R.id.tv_queue_status, "field 'mTvQueueStatus'", TextView.class);
        // The only non-TextView lookup; a view of another type under this id makes the lookup
        // fail.
        target.mPbTotalCacheRatio = Utils.findRequiredViewAsType(source, R.id.pb_total_cache_ratio, "field 'mPbTotalCacheRatio'", ProgressBar.class);
        target.mTvCacheTotalSpace = Utils.findRequiredViewAsType(source, R.id.tv_val_cache_total_space_info, "field 'mTvCacheTotalSpace'", TextView.class);
        target.mBtnClearMediaLruCache = Utils.findRequiredViewAsType(source, R.id.btn_clear_media_lru_cache, "field 'mBtnClearMediaLruCache'", TextView.class);
        // Both clear buttons are bound as TextView, so any TextView subclass in the layout
        // satisfies the lookup.
        target.mBtnClearMediaNeverCache = Utils.findRequiredViewAsType(source, R.id.btn_clear_media_never_cache, "field 'mBtnClearMediaNeverCache'", TextView.class);
        target.mTvMediaDirStatus = Utils.findRequiredViewAsType(source, R.id.tv_media_dir_status, "field 'mTvMediaDirStatus'", TextView.class);
        target.mTvTrafficCoordinatorStatus = Utils.findRequiredViewAsType(source, R.id.tv_traffic_coordinator_status, "field 'mTvTrafficCoordinatorStatus'", TextView.class);
        target.mTvNetworkMonitorStatus = Utils.findRequiredViewAsType(source, R.id.tv_network_monitor_status, "field 'mTvNetworkMonitorStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        HodorInnerStatusViewModel target = this.target;
        // A second unbind throws rather than silently repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the view model's references into the bound view tree.
        target.mTvQueueStatus = null;
        target.mPbTotalCacheRatio = null;
        target.mTvCacheTotalSpace = null;
        target.mBtnClearMediaLruCache = null;
        target.mBtnClearMediaNeverCache = null;
        target.mTvMediaDirStatus = null;
        target.mTvTrafficCoordinatorStatus = null;
        target.mTvNetworkMonitorStatus = null;
    }
}
