package com.dalrario.kwik.feed.detail.actions;

import android.view.View;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.player.PlayerListener;

/**
 * Hides the cover of the player the detail page hosts once its video starts. The page gets the
 * player layout only when it is bound, so the cover is looked up in the player layout itself.
 */
public class CoverPresenter extends FeedPlayerPresenter {

    @Override
    protected void onBindFeed(FeedWrapper model, PlayerContext context) {
        super.onBindFeed(model, context);
        final View coverView = context.playerLayout.findViewById(R.id.play_cover_view);
        context.videoController.addPlayerListener(new PlayerListener() {
            @Override
            public void onStart() {
                coverView.setVisibility(View.GONE);
            }
        });
    }
}
