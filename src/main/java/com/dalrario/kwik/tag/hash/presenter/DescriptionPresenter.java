/*
 * Shows the tag's description in a collapsible ReadMoreTextView inside a rounded container. On
 * model bind the container gets a rounded fill background and the text starts as a single space.
 * Each TagUpdateEvent on the main thread either hides the container or shows it with the
 * description and its expand and collapse icons. EventBus registration runs from view bind to
 * onDestroy.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.profile.span.IconSpan;
import com.dalrario.kwik.profile.span.TextIconSpan;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.event.TagUpdateEvent;
import com.dalrario.util.DensityUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tag description
 */
public class DescriptionPresenter extends TagPresenter<HashTagIntentParams> {
    private ReadMoreTextView kTvDesc;
    private View kTagDescContainer;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Registered before the views are found; onEvent writes to both views.
        EventBus.getDefault().register(this);
        kTagDescContainer = findView(R.id.tag_desc_ll);
        kTvDesc = findView(R.id.tag_desc);
    }

    @Override
    protected void onModelBound(HashTagIntentParams tagParam, TagActivity activity) {
        super.onModelBound(tagParam, activity);
        // 4 dp is converted to pixels for the corner radius.
        kTagDescContainer.setBackground(DesignDrawables.roundRectFillResource(R.color.color_fafafa, DensityUtils.dpToPx(4.0F)));
        kTvDesc.setText(" ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagUpdateEvent event) {
        // A missing event, tag, nested mTagInfo or description hides the whole container instead
        // of leaving it empty. A later event with text makes it visible again.
        if (event == null || event.tag == null || event.tag.mTagInfo == null || TextUtils.isEmpty(event.tag.mTagInfo.mDescription)) {
            kTagDescContainer.setVisibility(View.GONE);
        } else {
            kTagDescContainer.setVisibility(View.VISIBLE);
            kTvDesc.setText(event.tag.mTagInfo.mDescription);
            // The ellipsis span is "..." with a down-arrow icon, and the collapse span is an
            // up-arrow icon. Both are set again on every non-empty update.
            kTvDesc.setCustomEllipsisSpan(new TextIconSpan("...", R.drawable.universal_ic_arrow_down_normal));
            kTvDesc.setCustomCollapseSpan(new IconSpan(R.drawable.universal_ic_arrow_up_normal));
        }
    }
}
