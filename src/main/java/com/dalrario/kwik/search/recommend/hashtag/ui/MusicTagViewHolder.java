/*
 * Renders one music-tag group in the recommend list as a header row, with a rank icon, the music
 * name and a post count, above a horizontal strip of the group's feeds. Views are looked up and
 * styled once in onViewBound, and every onModelBound rebinds the header and then the strip. The
 * strip keeps one child adapter per holder: it is created on the first bind and refilled on later
 * binds, so recycled holders reuse it. Tapping the header logs the tag id and opens the music tag
 * page for the group's music.
 */
package com.dalrario.kwik.search.recommend.hashtag.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.result.recommend.RecommendAdapter;
import com.dalrario.kwik.search.result.recommend.music.MusicAdapter;
import com.dalrario.kwik.search.g.b.analytics.ChallengeTabLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MusicTagViewHolder extends BaseViewHolder<FeedTagGroup> {
    /**
     * Pixel gaps are computed once, when the class loads, from 4 dp and 14 dp, and are then passed
     * to the strip's item decoration.
     */
    public static final int ITEM_GAP_SMALL = DensityUtils.dpToPx(4.0F);
    public static final int ITEM_GAP_LARGE = DensityUtils.dpToPx(14.0F);

    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView countView;
    private ImageView arrowView;
    private RecyclerView listView;

    /**
     * Null until the first bind; after that it is reused for every group bound to this holder.
     */
    private RecommendAdapter childAdapter;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        initViews();
    }

    @Override
    protected void onModelBound(FeedTagGroup data, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(data, params);
        bindHeader(data);
        bindItems(data);
    }

    private void bindItems(FeedTagGroup data) {
        if (childAdapter == null) {
            childAdapter = new MusicAdapter();
            // Extra key 10 gives the whole group to the child adapter along with its feed list.
            childAdapter.putExtra(10, data);
            childAdapter.setTabs(getFeeds(data));
            listView.setAdapter(childAdapter);
        } else {
            childAdapter.putExtra(10, data);
            childAdapter.setTabs(getFeeds(data));
            childAdapter.notifyDataSetChanged();

            // Returns to the first item so a recycled strip does not keep the previous group's
            // scroll offset.
            listView.scrollToPosition(0);
        }
    }

    private void initViews() {
        rootView = findView(R.id.item_root);
        iconView = (ImageView) findView(R.id.item_tag_icon);
        titleView = (TextView) findView(R.id.item_tag_title);
        countView = (TextView) findView(R.id.item_tag_num);
        arrowView = (ImageView) findView(R.id.item_tag_arrow);
        listView = (RecyclerView) findView(R.id.item_tag_list);

        titleView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_87));
        countView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_38));
        arrowView.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_common_subtitle_more, R.color.color_000000_alpha_24, 0, false));

        // The decoration is added once per view here; adding it on every bind would stack the
        // gaps.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, ITEM_GAP_SMALL, ITEM_GAP_LARGE);
        listView.addItemDecoration(spaceItemDecoration);
        // A horizontal, non-reversed layout, so feeds run left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAndroidContext(), LinearLayoutManager.HORIZONTAL, false);
        listView.setLayoutManager(layoutManager);

        // Nested scrolling is turned off so the inner horizontal list does not take part in the
        // outer list's nested scroll.
        listView.setNestedScrollingEnabled(false);
    }

    private void bindHeader(final FeedTagGroup item) {
        // The post count comes from mPhotoCount, formatted into the tag result string.
        countView.setText(ResourceUtils.getFormattedString(R.string.tag_result_number, item.mPhotoCount));

        // The value of getCount() picks the icon: 0 gives the hottest icon, 1 the rising icon, and
        // anything else the music icon.
        if (getCount() == 0) {
            iconView.setBackground(null);
            iconView.setImageResource(R.drawable.ic_search_chllenge_hotest);
        } else if (getCount() == 1) {
            iconView.setBackground(null);
            iconView.setImageResource(R.drawable.ic_search_chllenge_rise);
        } else {
            // Unlike the first two branches, this one leaves the icon's background as it is.
            iconView.setImageResource(R.drawable.ic_search_chllenge_music);
        }

        // A null mTagInfo or mMusic throws NullPointerException here.
        titleView.setText(item.mTagInfo.mMusic.mName);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag id for logging is read from the holder's model at click time, while the
                // music comes from the group captured at bind time.
                ChallengeTabLogger.logClickPosts(String.valueOf(getModel().mTagInfo.mTagId));

                MusicTagIntentParams params = new MusicTagIntentParams();
                params.mMusic = item.mTagInfo.mMusic;

                getActivity().startActivity(ModuleLoader.getModule(TagModuleBridge.class).buildTagMusicIntent(params));
            }
        });
    }

    private List<Feed> getFeeds(FeedTagGroup data) {
        // A missing feed list becomes a new empty list, so the child adapter never gets null; an
        // existing list is passed through without copying.
        return data.mFeeds == null ? new ArrayList<Feed>() : data.mFeeds;
    }

}
