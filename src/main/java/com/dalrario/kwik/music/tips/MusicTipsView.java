/*
 * Adjusts the shared empty and failed tip views for music lists. Both are aligned to the top with
 * a fixed 72dp top padding. The failed view also gets a retry button that reloads the owning
 * fragment and a tinted network-disconnected icon.
 */
package com.dalrario.kwik.music.tips;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.music.R;
import com.dalrario.util.DensityUtils;

public class MusicTipsView extends RecyclerTipsHelper {

    /**
     * Converted to pixels once, when the class loads, using the density at that moment.
     */
    public static final int topPadding = DensityUtils.dpToPx(72.0F);

    public MusicTipsView(BaseRecyclerFragment recyclerFragment) {
        super(recyclerFragment);
    }

    @Override
    protected void onEmptyViewShown(View emptyView) {
        super.onEmptyViewShown(emptyView);
        LinearLayout tipsRoot = emptyView.findViewById(R.id.tips_root);
        tipsRoot.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tipsRoot.setPadding(0, topPadding, 0, 0);
    }

    @Override
    protected void onFailedViewShown(View failedView) {
        super.onFailedViewShown(failedView);

        LinearLayout tipsRoot = failedView.findViewById(R.id.tips_root);
        tipsRoot.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tipsRoot.setPadding(0, topPadding, 0, 0);
        View retryBtn = tipsRoot.findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(v -> onRetryClicked(v));
        ImageView tipIcon = tipsRoot.findViewById(R.id.icon);
        tipIcon.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_placeholder_wifi_disconnected, R.color.color_000000_alpha_12));

    }

    /**
     * Retry reloads through the fragment that was passed to the constructor.
     */
    private void onRetryClicked(View v) {
        recyclerFragment.refresh();
    }

}
