/*
 * Binds one channel cell, showing its 40dp icon and name, and handles taps on it. A null channel
 * is drawn as the "more" tile, and tapping it expands the adapter's grid. Tapping a real channel
 * passes its id, name, scene and a carrier code to MusicActivity.openChannel, reports the click
 * and stops playback. The holder keeps one click listener and points it at each newly bound
 * channel.
 */
package com.dalrario.kwik.music.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.log.MusicEventReporter;
import com.dalrario.kwik.model.Channel;
import com.dalrario.kwik.music.MusicActivity;
import com.dalrario.kwik.music.MusicPlayer;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

public class ChannelItemHolder extends BaseViewHolder<Channel> {
    KwaiImageView iconView;
    TextView nameView;
    /**
     * Reused across binds; onModelBound updates its channel so a recycled cell opens the channel
     * it now shows.
     */
    ChannelClickListener clickListener = new ChannelClickListener();
    private ChannelAdapter adapter;

    public ChannelItemHolder(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        bindViews(getView());
        getView().setOnClickListener(clickListener);
    }

    @Override
    protected void onModelBound(Channel channel, ItemBindParams params) {
        super.onModelBound(channel, params);
        clickListener.channel = channel;
        // The icon is requested at 40dp square in pixels for the current screen density.
        int w = DensityUtils.dpToPx(40.0f);
        int h = DensityUtils.dpToPx(40.0f);
        if (channel == null) {
            iconView.loadImage(UriUtil.getUriForResourceId(R.drawable.img_music_more), w, h, null);
            nameView.setText(ResourceUtils.getFormattedString(R.string.more));
        } else {
            iconView.loadImage(Uri.parse(channel.mIcon), w, h, null);
            nameView.setText(channel.mName);
        }
    }

    private void bindViews(View view) {
        iconView = (KwaiImageView) view.findViewById(R.id.music_type_icon);
        nameView = (TextView) view.findViewById(R.id.music_type_name);
    }

    class ChannelClickListener implements View.OnClickListener {
        Channel channel;

        @Override
        public void onClick(View v) {
            if (channel == null) {
                adapter.showAll();
                MusicEventReporter.reportMoreChannelClick();
            } else {
                Bundle args = new Bundle();
                // The id is stored as a String and parsed here; a non-numeric id throws
                // NumberFormatException.
                args.putLong("channel_id", Long.parseLong(channel.mId));
                args.putInt("music_carrier", 3);
                // The extra under key 0 is cast to Integer and unboxed, so a missing value would
                // throw NullPointerException.
                args.putInt("scene", (Integer) ChannelItemHolder.this.getExtra(0));
                args.putString("channel_name", channel.mName);
                ((MusicActivity) ChannelItemHolder.this.getActivity()).openChannel(channel, args);
                MusicEventReporter.reportChannelClick(channel.mId);
                // Playback stops after navigation starts.
                MusicPlayer.getInstance().stop();
            }
        }
    }
}
