/*
 * Shows player debug information on a detail page. On the first binding it makes the debug view
 * visible and adds a player listener. When the player is prepared, the view is refreshed and, for
 * a PagePlayer, given its debug provider; when preparation starts, the provider is cleared.
 * onViewBound must run first, since it looks up the view.
 */
package com.dalrario.kwik.detail.pager.scroll;

import android.view.View;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.kwai.player.debuginfo.KwaiPlayerDebugInfoView;

public class DebugInfoPresenter extends DetailPresenter {
    private KwaiPlayerDebugInfoView debugInfoView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        debugInfoView = (KwaiPlayerDebugInfoView) findView(R.id.view_kwai_player_debug_info);
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents components) {
        super.onModelBound(model, components);
        // Guarded by !isModelBound(), so the view setup and listener registration happen only
        // while that returns false, not on every rebinding.
        if (!isModelBound()) {
            debugInfoView.setVisibility(View.VISIBLE);

            getContext2().player.addPlayerListener(new PlayerListener() {
                @Override
                public void onPrepared() {
                    super.onPrepared();
                    refreshDebugInfo();
                }

                @Override
                public void onPrepare(FeedPlayer.Hook hook, MediaSource mediaSource) {
                    super.onPrepare(hook, mediaSource);
                    hideDebugInfo();
                }
            });
        }
    }

    void refreshDebugInfo() {
        debugInfoView.refresh();
        // The old provider is cleared before any new one is set, so a player that is not a
        // PagePlayer, or one with no debug info, leaves the view with none.
        debugInfoView.clearDebugInfoProvider();
        if (getContext2().player instanceof PagePlayer) {
            KwaiPlayerDebugInfoView.DebugInfoProvider debugInfo = ((PagePlayer) getContext2().player).getDebugInfo();
            if (debugInfo != null) {
                debugInfoView.setDebugInfoProvider(debugInfo);
            }
        }
    }

    void hideDebugInfo() {
        debugInfoView.clearDebugInfoProvider();
    }
}
