/*
 * Binds a feed-share message to a chat bubble. On each bind the container gets the shared bubble
 * background and a click handler. A tap opens the shared photo's detail screen through the detail
 * module bridge, but only while the network is available.
 */
package com.dalrario.kwik.message.detail.holder;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.util.MessageBubbleStyle;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.module.impl.message.msgtype.FeedMsg;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtil;
import com.kwai.imsdk.msg.BaseMessage;

public class FeedMessageViewHolder extends BaseViewHolder<BaseMessage> {
    private View typeContainer;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        typeContainer = findView(R.id.type_container);
    }

    @Override
    protected void onModelBound(BaseMessage message, RecyclerViewHolderBase.ItemBindParams extra) {
        super.onModelBound(message, extra);

        MessageBubbleStyle.applyBackground(typeContainer);

        typeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast runs only on click, so a message that is not a FeedMsg binds without
                // error and then throws ClassCastException when tapped.
                FeedMsg msg = (FeedMsg) message;
                openFeedDetail(msg.mFeed);
            }
        });
    }

    private void openFeedDetail(Feed feed) {
        // Offline, the tap shows an error toast and returns, so no detail screen is opened.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.error(R.string.network_unavailable);
            return;
        }
        // Only the photo id is passed on, so the feed and its photo must be non-null at this
        // point.
        DetailParams detailParams = new DetailParams.Builder(17)
                .setPhotoId(feed.mPhoto.mId)
                .build();
        getActivity().startActivity(ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(detailParams)
        );
    }
}
