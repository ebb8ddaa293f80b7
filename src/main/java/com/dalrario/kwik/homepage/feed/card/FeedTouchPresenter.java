/*
 * Lets a logged-in user long-press another user's feed card to start a reduce action handled by
 * FeedReduceController, and plays a one-time slide-in animation for card positions listed in a
 * shared extras set. Each model bind decides whether the touch and long-click listeners are
 * attached or cleared. Login and logout events attach or clear them again without rebinding. The
 * presenter registers with EventBus in onViewBound and unregisters in onDestroy.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.dislike.FeedReduceController;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedTouchPresenter extends BaseViewHolder<Feed> {

    /**
     * Used in two roles: it receives startReduce on a long press and it is also the view's
     * OnTouchListener.
     */
    final FeedReduceController longPressListener;

    public FeedTouchPresenter(FeedReduceController longPressListener) {
        this.longPressListener = longPressListener;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(feed, params);

        // Example: logged in as id "a" on a card by "b" attaches the listeners; logged out, or
        // viewing one's own card, clears them, so nothing stays from a previous bind.
        if(Me.getInstance().isLoggedIn() && ! TextUtils.equals(Me.getInstance().getId(), feed.mUser.mId)) {
            bindLongPress();
        } else {
            unbindLongPress();
        }
        // The value from getCount() is the key looked up in the set of positions to animate.
        int count = getCount();
        Set<Integer> animatedPositions = (Set<Integer>) getExtra(R.id.extra_animate_positions); // 需要延迟动画的卡片Position
        if (animatedPositions != null && animatedPositions.contains(count)) {
            // When the position is in the set, the distance extra must also be set, because it is
            // unboxed directly. Example: a distance of 200 starts the view 200px below its place
            // and slides it up to 0 over 300ms.
            int translateDistance = (Integer) getExtra(R.id.extra_translate_distance); // 动画平移距离
            TranslateAnimation ta = new TranslateAnimation(0f, 0f, translateDistance, 0f);
            ta.setDuration(300L);
            ta.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            getView().startAnimation(ta);
            // The set comes from the extras, so removing the entry here affects every later bind
            // that reads it.
            animatedPositions.remove(count); // 只播放一次
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindLongPress() {

        if (getView() == null) return;
        getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click is delivered afterwards.
                longPressListener.startReduce(v, getModel());
                return true;
            }
        });
        getView().setOnTouchListener(longPressListener);
    }
    private void unbindLongPress() {
        if (getView() == null) return;
        getView().setOnLongClickListener(null);
        getView().setOnTouchListener(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent loginFinishedEvent) {
        bindLongPress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent logoutFinishedEvent) {
        unbindLongPress();
    }
}
