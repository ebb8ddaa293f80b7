/*
 * Shows one tip banner chosen by `item.type` inside the `tips` container. Each bind first clears
 * the container and destroys the previous child presenter. It then inflates the layout for the
 * type and binds a matching child presenter to that view with the same item. Types 0 and 1 share a
 * layout but get different presenters, while types 1 and 2 share a presenter but use different
 * layouts. Any other type leaves the container empty. The child presenter is also destroyed with
 * this one.
 */
package com.dalrario.kwik.status.friend.presenter2;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;
import com.dalrario.util.ViewUtils;

public class FriendTipsPresenter extends Presenter<FriendStatusItem, HostActivity> {
    ViewGroup tipsContainer;
    Presenter tipPresenter;

    /**
     * Returns null for types outside 0–4, which skips both the view and the child presenter.
     */
    private static View createTipView(ViewGroup container, int type) {
        switch (type) {
            case 0:
            case 1:
                return ViewUtils.inflateView(container, R.layout.friends_status_auto_backup_setting0);
            case 2:
                return ViewUtils.inflateView(container, R.layout.friends_status_auto_backup_setting1);
            case 3:
                return ViewUtils.inflateView(container, R.layout.friends_status_connect_whats_app0);
            case 4:
                return ViewUtils.inflateView(container, R.layout.friends_status_connect_whats_app1);
        }

        return null;
    }

    private static BaseViewHolder<FriendStatusItem> createTipPresenter(int type) {
        switch (type) {
            case 0:
                return new BackupPermissionPresenter();
            case 1:
            case 2:
                return new LoginBackupPresenter();
            case 3:
                return new SharePresenter();
            case 4:
                return new TipsPresenter();
        }

        return null;
    }

    @Override protected void onViewBound() {
        super.onViewBound();
        tipsContainer = findView(R.id.tips);
    }

    @Override protected void onModelBound(FriendStatusItem item, HostActivity activity) {
        super.onModelBound(item, activity);
        // Clearing before the null check means a null item leaves no stale tip on screen.
        tipsContainer.removeAllViews();

        if (tipPresenter != null) {
            tipPresenter.destroy();
            tipPresenter = null;
        }

        if (item == null) {
            return;
        }

        View view = createTipView(tipsContainer, item.type);
        if (view != null) {
            tipsContainer.addView(view);
            // The child presenter is created only when a view was inflated, so `bind` below never
            // receives a null view.
            tipPresenter = createTipPresenter(item.type);
        }

        if (tipPresenter != null) {
            tipPresenter.bind(view);
            // The item is passed on as the child's model, with null as its second argument.
            tipPresenter.setModel(item, null);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        if (tipPresenter != null) {
            tipPresenter.destroy();
            tipPresenter = null;
        }
    }
}
