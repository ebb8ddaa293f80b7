/*
 * Fills a music row's name, duration, tag and description from a Music model. Lip-sync items (type
 * 3) get a blue tag and their description. Other types hide the tag and show the artist. An empty
 * result falls back to "unknown artist". A null model, an empty name or an unsupported type leaves
 * the views with whatever they showed before.
 */
package com.dalrario.kwik.music.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.util.MusicMetaUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TimeUtils;

import java.util.concurrent.TimeUnit;

public class MusicLoadingPresenter extends BaseViewHolder<Music> {
    TextView nameView;
    TextView durationView;
    TextView tagView;
    TextView descriptionView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        bindViews(getView());
    }

    @Override
    protected void onModelBound(Music music, ItemBindParams params) {
        super.onModelBound(music, params);
        //skip items without a name or with an unsupported type
        if (music != null && !TextUtils.isEmpty(music.mName) && MusicMetaUtils.isSupportedType(music.mType)) {
            nameView.setText(music.mName);
            // mDuration is in seconds; for example 95 becomes 95000 ms before formatting.
            durationView.setText(TimeUtils.formatElapsedTime(TimeUnit.SECONDS.toMillis(music.mDuration)));
            if (music.mType == 3) {
                tagView.setText(R.string.record_lip);
                tagView.setVisibility(View.VISIBLE);
                // Rounded background with a 2dp corner radius, rebuilt on every bind.
                tagView.setBackground(DesignDrawables.roundRectFillResource(R.color.color_177fe2, DensityUtils.dpToPx(2.0f)));
                descriptionView.setText(music.mDescription);
            } else {
                tagView.setVisibility(View.GONE);
                descriptionView.setText(music.mArtist);
            }
            // Checks the text just set, so it covers both a missing description and a missing
            // artist.
            if (TextUtils.isEmpty(descriptionView.getText())) {
                descriptionView.setText(R.string.unknown_artist);
            }
        }
    }

    private void bindViews(View view) {
        nameView = view.findViewById(R.id.name);
        durationView = view.findViewById(R.id.duration);
        tagView = view.findViewById(R.id.tag);
        descriptionView = view.findViewById(R.id.description);
    }
}
