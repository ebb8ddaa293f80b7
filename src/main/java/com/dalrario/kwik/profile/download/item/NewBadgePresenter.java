/*
 * Controls the orange "new" badge on a download grid item. The badge is shown only when the video
 * has status 4 and mIsNew is set. It is refreshed on bind, on registry video-change callbacks, and
 * on DownloadItemEvent posts from the page EventBus. This presenter registers on that bus during
 * its first bind and unregisters in onDestroy.
 */
package com.dalrario.kwik.profile.download.item;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.event.DownloadItemEvent;
import com.dalrario.kwik.profile.download.model.DownloadItem;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewBadgePresenter extends DownloadItemHolder {
    private TextView badgeView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        badgeView = findView(R.id.tv_download_new_badge);
    }

    @Override
    protected void onModelBound(DownloadItem model, ItemBindParams params) {
        super.onModelBound(model, params);

        if (!isModelBound()) {
            badgeView.setBackground(DesignDrawables
                    .strokedRoundRect(R.color.color_ff8000,
                            0,
                            ResourceUtils.getPixelSize(R.dimen.kwai_dimen_2dp),
                            ResourceUtils.getPixelSize(R.dimen.kwai_dimen_2dp),
                            0));
            // Registration sits inside the isModelBound() guard, so a rebind does not register a
            // second time.
            getEventBus().register(this);
        }

        updateBadge(model.video);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
    }

    @Override
    protected void onVideoChanged2(Video video) {
        updateBadge(video);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadItemEvent event) {
        // Matches by reference, so only the exact DownloadItem instance that was posted refreshes
        // this badge.
        if (event.item == getModel()) {
            updateBadge(event.item.video);
        }
    }

    /**
     * Both conditions must hold; a new video that has any other status keeps the badge hidden.
     */
    private void updateBadge(Video video) {
        if (video.mStatus == 4 && video.mIsNew) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.INVISIBLE);
        }
    }
}
