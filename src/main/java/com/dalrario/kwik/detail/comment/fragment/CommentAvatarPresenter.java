/*
 * Shows the current user's avatar in avatar_view when logged in, otherwise a tinted edit icon. The
 * presenter registers on EventBus when its view is bound and unregisters in onDestroy. In between,
 * login and logout events swap the image without a rebind.
 */
package com.dalrario.kwik.detail.comment.fragment;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.mvps.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentAvatarPresenter extends Presenter<Feed, CommentConfig> {
    private KwaiImageView avatarView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Registered once per view binding and paired with the unregister in onDestroy; handlers
        // run on the main thread and touch avatarView.
        EventBus.getDefault().register(this);
        avatarView = (KwaiImageView) findView(R.id.avatar_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(Feed model, CommentConfig context) {
        super.onModelBound(model, context);
        // The login state is read fresh on every model bind, so a rebind after a login change
        // shows the right image.
        if (Me.getInstance().isLoggedIn()) {
            // The avatar is requested at size 60, the same size the login handler uses.
            avatarView.setQUserAvatar(Me.getInstance(), 60);
        } else {
            avatarView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_edit, R.color.color_000000_alpha_54));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event)  {
        // After logout the edit icon uses the white translucent tint, not the black one that
        // onModelBound uses for a logged-out user.
        avatarView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_edit, R.color.color_ffffff_alpha_50));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event)  {
        avatarView.setQUserAvatar(Me.getInstance(), 60);
    }
}
