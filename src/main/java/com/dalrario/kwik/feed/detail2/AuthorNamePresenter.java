/*
 * Shows the feed author's name in the detail view: the name TextView is found once when the view
 * is bound, and the user's name is written into it on each model bind.
 */
package com.dalrario.kwik.feed.detail2;

import android.widget.TextView;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.mvps.Presenter;

public class AuthorNamePresenter extends Presenter<FeedWrapper, PlayerContext> {

    private TextView nameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        nameView = getView().findViewById(R.id.tv_user_name);
    }

    @Override
    protected void onModelBound(FeedWrapper feedWrapper, PlayerContext context) {
        super.onModelBound(feedWrapper, context);
        nameView.setText(getModel().feed.mUser.mName);
    }
}
