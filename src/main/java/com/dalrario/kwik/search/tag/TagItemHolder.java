/*
 * Binds one TagItem to a hashtag search row. onViewBound looks up the views, sets the background
 * and loads the one tag icon shared by all rows. Each onModelBound sets the name and the formatted
 * count and replaces the click listener. A tap logs through SearchLogReporter, using the list
 * stored under extra 1, then opens the hashtag page with the tag's id, name and count.
 */
package com.dalrario.kwik.search.tag;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.kwik.util.ResourceUtils;

public class TagItemHolder extends BaseViewHolder<TagItem> {
    private View itemRoot;
    private KwaiImageView icon;
    private TextView countView, nameView;
    /**
     * Despite its name, this holds the log source: TagResultAdapter passes "search_hashtag", and
     * it is only used as the first argument of the click report.
     */
    private String keyword;

    public TagItemHolder(String keyword) {
        this.keyword = keyword;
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
    protected void onModelBound(final TagItem item, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(item, params);
        bindTag(item);
    }

    private void bindViews() {
        itemRoot = findView(R.id.item_root);
        icon = (KwaiImageView) findView(R.id.item_tag_icon);
        nameView = (TextView) findView(R.id.item_tag_name);
        countView = (TextView) findView(R.id.item_post_num);
        itemRoot.setBackground(DesignDrawables.colorStates(android.R.color.white, Color.TRANSPARENT));
        // The icon drawable is the same for every tag, so it is loaded once per holder. Width and
        // height are both the search_tag_icon_size pixel size, which keeps it square.
        int width = ResourceUtils.getPixelSize(R.dimen.search_tag_icon_size);
        icon.loadImage(UriUtil.getUriForResourceId(R.drawable.img_universal_tags_dark),
                width,
                width,
                null);
    }

    private void bindTag(final TagItem item) {
        nameView.setText(item.mTag);
        // The count is inserted into the tag_result_number string resource through
        // ResourceUtils.getFormattedString.
        countView.setText(ResourceUtils.getFormattedString(R.string.tag_result_number, item.mCount));
        itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If context, fragment or activity is missing, the tap returns before any logging
                // or navigation.
                if (getContext2() == null
                        || getContext2().getFragment() == null
                        || getContext2().getFragment().getActivity() == null) {
                    return;
                }
                // mTagId is turned into text with String.valueOf for both the report and the
                // intent params. The position comes from SearchTags.indexOfItem over the list
                // under extra 1.
                SearchLogReporter.reportInitiativeTag(keyword,
                        String.valueOf(item.mTagId),
                        SearchTags.indexOfItem(item, getContext2().getExtra(1)),
                        ((BaseSearchResultFragment) getFragment()).setupRecyclerView(),
                        item.mTag,
                        ((BaseSearchResultFragment) getFragment()).setupRefreshLayout());
                // The tag page receives id, name and count from the tapped item, built fresh on
                // each tap.
                HashTagIntentParams params = new HashTagIntentParams();
                params.mTagId = String.valueOf(item.mTagId);
                params.mTagName = item.mTag;
                params.mTagCount = item.mCount;
                getContext2().getFragment().getActivity().startActivity(ModuleLoader.getModule(TagModuleBridge.class).buildHashTagIntent(params));
            }
        });
    }
}
