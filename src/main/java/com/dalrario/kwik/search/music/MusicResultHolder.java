/*
 * Binds one Music model to a search result row and handles taps on it. onViewBound looks up the
 * views once and sets the row background. Each onModelBound then refills the cover, name and
 * subtitle from the model and replaces the row's click listener. A tap logs through
 * SearchLogReporter, using the result list the adapter stored under extra 1, then starts the music
 * tag screen that TagModuleBridge builds from the tapped model.
 */
package com.dalrario.kwik.search.music;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.MusicMetaUtils;
import com.dalrario.util.StringUtils3;

/**
 * One music result: cover, name and an optional subtitle. A tap logs the click and opens the
 * music tag page.
 */
public class MusicResultHolder extends BaseViewHolder<Music> {
    private View itemRoot;
    private KwaiImageView cover;
    private TextView postNumView, nameView, descriptionView;
    /**
     * Log source passed as the first argument of every click report; MusicResultAdapter supplies
     * "search_music".
     */
    private String source;

    public MusicResultHolder(String source) {
        this.source = source;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onModelBound(final Music music, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(music, params);
        bindMusic(music);
    }

    private void bindViews() {
        itemRoot = findView(R.id.item_root);
        cover = (KwaiImageView) findView(R.id.item_music_cover);
        nameView = (TextView) findView(R.id.item_music_name);
        descriptionView = (TextView) findView(R.id.item_music_description);
        postNumView = (TextView) findView(R.id.item_post_num);
        // The background comes from DesignDrawables.colorStates with white and transparent. It is
        // set once per holder here rather than on every bind, since it does not depend on the
        // model.
        itemRoot.setBackground(DesignDrawables.colorStates(android.R.color.white, Color.TRANSPARENT));
    }

    private void bindMusic(final Music music) {
        // The placeholder is set before the URL, so the default cover is in place before the
        // remote image arrives.
        cover.setPlaceHolderImage(ResourceUtils.getDrawable(R.drawable.ic_default_music_cover));
        cover.setImageUrl(music.mAvatarUrl);
        nameView.setText(music.mName);
        // getSubtitle runs twice, once for the test and once for the text. An empty result uses
        // GONE rather than INVISIBLE, so the row gives up the description's space.
        if (!TextUtils.isEmpty(getSubtitle(music))) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(getSubtitle(music));
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so a reused holder always reports and opens
        // the music from its latest bind.
        itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the holder has no context, fragment or activity, the tap returns before
                // anything is logged or started.
                if (getContext2() == null
                        || getContext2().getFragment() == null
                        || getContext2().getFragment().getActivity() == null) {
                    return;
                }
                // getFragment() is cast to BaseSearchResultFragment. Hosting this holder in any
                // other fragment type throws ClassCastException on tap. The third argument is what
                // SearchTags.indexOfItem derives from the music and the list under extra 1.
                SearchLogReporter.reportInitiativeUser(source,
                        music.mId,
                        SearchTags.indexOfItem(music, getContext2().getExtra(1)),
                        ((BaseSearchResultFragment) getFragment()).setupRecyclerView(),
                        music.mName,
                        ((BaseSearchResultFragment) getFragment()).setupRefreshLayout());
                MusicTagIntentParams params = new MusicTagIntentParams();
                params.mMusic = music;
                getContext2().getFragment().getActivity().startActivity(ModuleLoader.getModule(TagModuleBridge.class).buildTagMusicIntent(params));
            }
        });
    }

    /**
     * Unsupported types, as MusicMetaUtils.isSupportedType decides, get "". Supported type 3
     * returns mDescription, and every other supported type returns mArtist. Each field passes
     * through StringUtils3.toStringOrEmpty. For example, a supported type-1 entry shows its artist
     * line.
     */
    private String getSubtitle(Music music) {
        if (MusicMetaUtils.isSupportedType(music.mType)) {
            if (music.mType == 3) {
                return StringUtils3.toStringOrEmpty(music.mDescription);
            } else {
                return StringUtils3.toStringOrEmpty(music.mArtist);
            }
        } else {
            return "";
        }
    }
}
