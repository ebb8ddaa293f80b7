/*
 * Shows a video item's length as minutes and zero-padded seconds, treating mDuration as
 * milliseconds.
 */
package com.dalrario.kwik.mediapick.presenter.item.video;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.model.Media;

import java.util.concurrent.TimeUnit;

public class DurationPresenter extends BaseViewHolder<Media> {

    private TextView durationView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        durationView = (TextView) findView(R.id.duration);
    }

    @Override
    protected void onModelBound(Media model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);

        long totalSeconds = model.mDuration / 1000L;
        long seconds = totalSeconds % TimeUnit.MINUTES.toSeconds(1L);

        // Minutes are not wrapped into hours: 125000 ms gives 125 s, 5 left after the minute, and
        // "2:05"; 3723000 ms gives "62:03".
        durationView.setText(String.format("%d:%02d", model.mDuration / 60000L, seconds));
    }
}
