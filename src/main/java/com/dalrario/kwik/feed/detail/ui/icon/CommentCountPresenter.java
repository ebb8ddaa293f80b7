/*
 * Shows a feed's comment count with a comment icon. On click it asks the detail fragment to show
 * comments by posting FragmentArgs, then logs the click. It listens on the EventBus for
 * FeedRequest events about its own feed to refresh the count, registering while the model is bound
 * and unregistering in onDestroy.
 */
package com.dalrario.kwik.feed.detail.ui.icon;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.comment.CommentListFragment;
import com.dalrario.kwik.detail.model.FragmentArgs;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedLogger;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.holder.FeedRequest;
import com.dalrario.util.NumberFormatter;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentCountPresenter extends FeedPlayerPresenter {

    private TextView commentCountView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.commentCountView = (TextView) this.getView();
    }

    @Override
    protected void onModelBound(FeedWrapper feedWrapper, PlayerContext context) {
        super.onModelBound(feedWrapper, context);

        // Registers only when isModelBound() reports false here; EventBus rejects a second
        // registration of the same subscriber.
        if (!this.isModelBound()) {
            EventBus.getDefault().register(this);
        }

        // The initial count is formatted with NumberFormatter, while onEvent writes the raw number
        // with String.valueOf.
        commentCountView.setText(NumberFormatter.format(FeedUtils.getCommentCount(feedWrapper.feed)));
        Drawable drawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_comment, R.color.color_000000_alpha_54, 0, false);
        FeedDetailIconBinder.bindTopIcon(commentCountView, drawable);
        commentCountView.setOnClickListener(this::onCommentClick);
    }

    private void onCommentClick(View v) {
        openComments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedRequest request) {
        // Events for other feeds are ignored; Objects.equals also matches when both feeds are
        // null.
        if (!Objects.equals(request.feed, this.getModel().feed)) {
            return;
        }
        commentCountView.setText(String.valueOf(FeedUtils.getCommentCount(this.getModel().feed)));
    }

    private void openComments() {
        final BaseFragment fragment = this.getDetailFragment();

        // The FragmentArgs event is posted only for a CommentListFragment, but the click is logged
        // in every case.
        if (fragment instanceof CommentListFragment) {
            EventBus.getDefault().post(new FragmentArgs(fragment));
        }

        FeedLogger params = this.buildPlayParams();
        params.logCommentClick();
    }

}
