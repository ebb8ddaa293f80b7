/*
 * A tips card with a button that opens WhatsApp through WhatsAppLauncher and logs the connect.
 * FriendStatusConfig is posted on the EventBus whenever the launcher reports back. The panel and
 * button backgrounds are built only while isModelBound() returns false, but the click listener is
 * set on every bind.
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
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class TipsPresenter extends BaseViewHolder<FriendStatusItem> {
    /**
     * Corner radii converted from 4dp and 14dp to pixels once, when the class loads. The small one
     * is for the panel and the large one for all four corners of the button.
     */
    private static final int radiusSmall = DensityUtils.dpToPx(4);
    private static final int radiusLarge = DensityUtils.dpToPx(14);

    View tipsPanel, shareButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        tipsPanel = findView(R.id.tips_panel);
        shareButton = findView(R.id.btn);
    }

    @Override
    protected void onModelBound(FriendStatusItem model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);

        if (!isModelBound()) {
            tipsPanel.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, radiusSmall));
            shareButton.setBackground(DesignDrawables.pressableTintedStates(R.color.color_25D366, R.color.color_21BD5B,
                    radiusLarge, radiusLarge, radiusLarge, radiusLarge,
                    true, true));
        }

        shareButton.setOnClickListener(v -> onShareClick(v));
    }

    private void onShareClick(View v) {
        WhatsAppLauncher.openWhatsApp((HostActivity) getActivity(), (requestCode, resultCode, data) -> onShareResult(requestCode, resultCode, data));
        FriendStatusLogger.logWhatsappConnect();
    }

    /**
     * Posts the same event whatever the request code, result code or data.
     */
    private static void onShareResult(int requestCode, int resultCode, Intent data) {
        EventBus.getDefault().post(new FriendStatusConfig());
    }
}
