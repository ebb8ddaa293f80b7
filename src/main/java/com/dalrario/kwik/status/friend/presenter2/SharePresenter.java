/*
 * A list item whose button opens WhatsApp through WhatsAppLauncher and logs the connect. When the
 * launcher reports back, FriendStatusConfig is posted on the EventBus, whatever the request and
 * result codes are. The button's background is set once when the view is bound, and the click
 * listener is set again on each model bind.
 */
package com.dalrario.kwik.status.friend.presenter2;

import android.content.Intent;
import android.view.View;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.data.FriendStatusConfig;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;
import com.dalrario.kwik.status.friend.logging.FriendStatusLogger;
import com.dalrario.kwik.status.manager.WhatsAppLauncher;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

public class SharePresenter extends BaseViewHolder<FriendStatusItem> {
    View shareButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        shareButton = findView(R.id.btn);
        shareButton.setBackground(DesignDrawables.colorStatesWithFlag(R.color.color_20c659, ResourceUtils.getDimensionPixelSize(R.dimen.radius_4), true));
    }

    @Override
    protected void onModelBound(FriendStatusItem model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        shareButton.setOnClickListener(v -> onShareClick(v));
    }

    private void onShareClick(View v) {
        WhatsAppLauncher.openWhatsApp((HostActivity) getActivity(), (requestCode, resultCode, data) -> onShareResult(requestCode, resultCode, data));
        FriendStatusLogger.logWhatsappConnect();
    }

    /**
     * Ignores all three arguments. Any result, including a cancel, triggers the same event.
     */
    private static void onShareResult(int requestCode, int resultCode, Intent data) {
        EventBus.getDefault().post(new FriendStatusConfig());
    }
}
