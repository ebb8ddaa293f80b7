/*
 * Drives the action bar of the friend-status screen. The back button finishes the activity, and
 * the title shows the plain screen name. The presenter registers on the default EventBus when its
 * view is bound and unregisters on destroy. While registered, `FriendStatusHint` and
 * `FriendStatusTask` events rebuild the title with the size of the shared selection list. A
 * `FriendStatusMonitor` event resets it to the plain name.
 */
package com.dalrario.kwik.status.friend.presenter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.data.FriendStatusHint;
import com.dalrario.kwik.status.friend.data.FriendStatusMonitor;
import com.dalrario.kwik.status.friend.data.FriendStatusTask;
import com.dalrario.kwik.status.friend.items.FriendStatusSelection;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendTitlePresenter extends Presenter<Boolean, HostActivity> {

    ImageView backButton;
    TextView titleView;
    FriendStatusSelection selection;

    public FriendTitlePresenter(FriendStatusSelection selection) {
        this.selection = selection;
    }

    @Override protected void onViewBound() {
        super.onViewBound();

        backButton = findView(R.id.left_btn);
        titleView = findView(R.id.title_tv);

        // Must stay paired with `unregister` in `onDestroy`. Events can arrive as soon as the
        // views exist, so `titleView` is found before registering.
        EventBus.getDefault().register(this);
    }

    @Override protected void onModelBound(Boolean selectMode, HostActivity activity) {
        super.onModelBound(selectMode, activity);

        ActionBarStyler.applyDefaultIcon(backButton);
        backButton.setOnClickListener(v -> onBackClick(activity, v));
        titleView.setText(R.string.friend_status);
    }

    private static void onBackClick(HostActivity activity, View v) {
        activity.finish();
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void updateTitle() {
        // Example: with 3 feeds selected the title reads the screen name followed by "(3/9)". With
        // none selected only the name is shown.
        StringBuilder titleBuilder = new StringBuilder(ResourceUtils.getString(R.string.friend_status));
        int selectCount = selection.feeds.size();

        if (selectCount > 0) {
            titleBuilder.append("(");
            titleBuilder.append(selectCount);
            titleBuilder.append("/");
            titleBuilder.append(9);
            titleBuilder.append(")");
        }
        titleView.setText(titleBuilder.toString());
    }

    /**
     * All handlers run on the main thread, so they can touch `titleView` directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendStatusHint hint) {
        updateTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendStatusTask task) {
        updateTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendStatusMonitor monitor) {
        // Drops any count suffix, whatever the selection currently holds.
        titleView.setText(R.string.friend_status);
    }
}
