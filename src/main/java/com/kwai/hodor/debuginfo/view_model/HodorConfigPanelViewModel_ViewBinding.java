/*
 * Binder that injects the config panel's nine TextView fields from a root view and clears them on
 * unbind. The constructor looks up each view by id and expected type, passing the field name for
 * use in the failure message. unbind nulls every field and drops the target, so it can run only
 * once per binding.
 */
package com.kwai.hodor.debuginfo.view_model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.danmaku.ijk.media.player.R;

public class HodorConfigPanelViewModel_ViewBinding implements Unbinder {

    /**
     * Held until unbind; null marks bindings that are already cleared.
     */
    private HodorConfigPanelViewModel target;

    public HodorConfigPanelViewModel_ViewBinding(HodorConfigPanelViewModel target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from the view tree or the view is not a
        // TextView, and names the quoted field in its error.
        target.mTvScopeUp = Utils.findRequiredViewAsType(source, R.id.tv_scope_up, "field 'mTvScopeUp'", TextView.class);
        target.mTvScopeDown = Utils.findRequiredViewAsType(source, R.id.tv_scope_down, "field 'mTvScopeDown'", TextView.class);
        target.mTvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'mTvClearCache'", TextView.class);
        target.mTvReduceThreadWorker = Utils.findRequiredViewAsType(source, R.id.tv_reduce_thread_worker, "field 'mTvReduceThreadWorker'", TextView.class);
        // The id tv_current_thread_worker_cnt feeds mTvCurrentThreadWorker, the label the worker
        // buttons rewrite.
        target.mTvCurrentThreadWorker = Utils.findRequiredViewAsType(source, R.id.tv_current_thread_worker_cnt, "field 'mTvCurrentThreadWorker'", TextView.class);
        target.mTvAddThreadWorker = Utils.findRequiredViewAsType(source, R.id.tv_add_thread_worker, "field 'mTvAddThreadWorker'", TextView.class);
        target.mTvReduceHodorTcpMaxConnects = Utils.findRequiredViewAsType(source, R.id.tv_reduce_hodor_tcp_max_connects, "field 'mTvReduceHodorTcpMaxConnects'", TextView.class);
        target.mTvCurrentHodorTcpMaxConnects = Utils.findRequiredViewAsType(source, R.id.tv_current_hodor_tcp_max_connects, "field 'mTvCurrentHodorTcpMaxConnects'", TextView.class);
        target.mTvAddHodorTcpMaxConnects = Utils.findRequiredViewAsType(source, R.id.tv_add_hodor_tcp_max_connects, "field 'mTvAddHodorTcpMaxConnects'", TextView.class);
    }

    @Override
    public void unbind() {
        HodorConfigPanelViewModel target = this.target;
        // A second unbind throws rather than silently repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the view model's references into the bound view tree.
        target.mTvScopeUp = null;
        target.mTvScopeDown = null;
        target.mTvClearCache = null;
        target.mTvReduceThreadWorker = null;
        target.mTvCurrentThreadWorker = null;
        target.mTvAddThreadWorker = null;
        target.mTvReduceHodorTcpMaxConnects = null;
        target.mTvCurrentHodorTcpMaxConnects = null;
        target.mTvAddHodorTcpMaxConnects = null;
    }
}
