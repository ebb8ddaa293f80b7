/*
 * Debug panel whose buttons resize the cache scope, clear the cache directory, and step the worker
 * count and TCP connection limit up or down. bind first lets the base class inject the annotated
 * views and then wires the listeners, so every listener relies on those fields already being set.
 * The scope size is doubled or halved inside fixed bounds. The two count labels show whatever
 * value the setter returns.
 */
package com.kwai.hodor.debuginfo.view_model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.cache.AwesomeCache;
import com.kwai.hodor.Hodor;

import tv.danmaku.ijk.media.player.R;

public class HodorConfigPanelViewModel extends HodorViewModel {


    @BindView(R.id.tv_scope_up)
    TextView mTvScopeUp;

    @BindView(R.id.tv_scope_down)
    TextView mTvScopeDown;

    @BindView(R.id.tv_clear_cache)
    TextView mTvClearCache;

    @BindView(R.id.tv_reduce_thread_worker)
    TextView mTvReduceThreadWorker;

    @BindView(R.id.tv_current_thread_worker_cnt)
    TextView mTvCurrentThreadWorker;

    @BindView(R.id.tv_add_thread_worker)
    TextView mTvAddThreadWorker;

    @BindView(R.id.tv_reduce_hodor_tcp_max_connects)
    TextView mTvReduceHodorTcpMaxConnects;

    @BindView(R.id.tv_current_hodor_tcp_max_connects)
    TextView mTvCurrentHodorTcpMaxConnects;

    @BindView(R.id.tv_add_hodor_tcp_max_connects)
    TextView mTvAddHodorTcpMaxConnects;

    @Override
    public void bind(View view) {
        super.bind(view);
        // Must run after super.bind, because the fields used here are filled by ButterKnife during
        // that call.
        initHodorDebugButton();
    }

    private void initHodorDebugButton() {
        mTvScopeDown.setOnClickListener(v -> {
            long currentLimit = AwesomeCache.getCacheV2ScopeMaxBytes();
            // min 256K
            if (currentLimit <= 262144L) {
                return;
            }
            AwesomeCache.setCacheV2ScopeMaxBytes(currentLimit / 2);
        });
        mTvScopeUp.setOnClickListener(v -> {
            long currentLimit = AwesomeCache.getCacheV2ScopeMaxBytes();
            // max 128M
            if (currentLimit >= 134217728L) {
                return;
            }
            AwesomeCache.setCacheV2ScopeMaxBytes(currentLimit * 2);
        });
        mTvClearCache.setOnClickListener(v -> AwesomeCache.clearCacheDir());
        // Seeded once here and then updated only by these two buttons, so changes made elsewhere
        // show up only after the next click.
        mTvCurrentThreadWorker.setText(String.valueOf(Hodor.instance().getMaxConcurrentCount()));
        mTvAddThreadWorker.setOnClickListener(v -> {
            int count = Hodor.instance().getMaxConcurrentCount();
            // The label takes the setter's return value, not the requested count + 1.
            count = Hodor.instance().setMaxConcurrentCount(count + 1);
            mTvCurrentThreadWorker.setText(String.valueOf(count));
        });
        mTvReduceThreadWorker.setOnClickListener(v -> {
            int count = Hodor.instance().getMaxConcurrentCount();
            // No lower bound is checked here, so a count of 1 passes 0 to the setter.
            count = Hodor.instance().setMaxConcurrentCount(count - 1);
            mTvCurrentThreadWorker.setText(String.valueOf(count));
        });
        mTvCurrentHodorTcpMaxConnects.setText(String.valueOf(Hodor.instance().getTcpMaxConnects()));
        mTvAddHodorTcpMaxConnects.setOnClickListener(v -> {
            int count = Hodor.instance().getTcpMaxConnects();
            // Same pattern as the worker count: read, request one more, then display the setter's
            // result.
            count = Hodor.instance().setTcpMaxConnects(count + 1);
            mTvCurrentHodorTcpMaxConnects.setText(String.valueOf(count));
        });

        mTvReduceHodorTcpMaxConnects.setOnClickListener(v -> {
            int count = Hodor.instance().getTcpMaxConnects();
            count = Hodor.instance().setTcpMaxConnects(count - 1);
            mTvCurrentHodorTcpMaxConnects.setText(String.valueOf(count));
        });

    }

    @Override
    public int getPageType() {
        // Identifies this panel among the page types declared in HodorViewModel.
        return PageType_ConfigPanel;
    }
}
