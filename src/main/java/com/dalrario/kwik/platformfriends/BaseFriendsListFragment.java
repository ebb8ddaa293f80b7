/*
 * Base for friend-list recycler pages of QUser rows: it inflates the shared user-list layout,
 * listens on the default EventBus while its view exists, and updates a row's follow status when a
 * UserResult arrives.
 */
package com.dalrario.kwik.platformfriends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.UserResult;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFriendsListFragment extends BaseRecyclerFragment<QUser> {

    @Override
    protected abstract BaseRecyclerAdapter<QUser> createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The check lets a subclass register before calling super without a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.userlist_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult userResult) {
        // Results with an error are ignored. Otherwise the loop stops at the first item whose user
        // id equals the result's user id; if none matches it returns without a refresh, and a
        // match gets its follow state from FollowStateHelper before the whole list is redrawn.
        if (userResult.error == null) {
            Iterator it = getAdapter2().getItems().iterator();
            QUser user;
            do {
                if (!it.hasNext()) {
                    return;
                }
                user = (QUser) it.next();
            } while (!user.getUserId().equals(userResult.user.mId));
            user.setFollowStatus(FollowStateHelper.getFollowState(userResult.user));
            getAdapter2().notifyDataSetChanged();
        }
    }

    /**
     * Empty by default; subclasses return a tag per user.
     */
    public String getPageTag(QUser user) {
        return "";
    }
}
