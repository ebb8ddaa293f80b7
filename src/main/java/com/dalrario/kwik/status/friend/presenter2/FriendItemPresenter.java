/*
 * Renders one cell of a friend-status grid. For a feed it loads a square thumbnail, shows the
 * video length as m:ss and, in select mode, a check mark. Tapping the cover builds a pager from
 * the list presenter's static instance and opens the detail page at this feed's index. Tapping the
 * check adds the feed to or removes it from the `FriendStatusSelection.feeds` list passed in the
 * constructor, stopping when `hasRoom()` is false. Each change posts a `FriendStatusHint` on the
 * default EventBus, which `FriendTitlePresenter` subscribes to. Because every holder built with
 * the same selection object reads and writes one list, a rebind reflects what other cells changed.
 */
package com.dalrario.kwik.status.friend.presenter2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.data.FriendStatusHint;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;
import com.dalrario.kwik.status.friend.items.FriendStatusSelection;
import com.dalrario.kwik.status.friend.presenter.FriendStatusListPresenter;
import com.dalrario.kwik.status.friend.presenter.FriendStatusListPresenter.LocalFeedPager;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class FriendItemPresenter extends BaseViewHolder<FriendStatusItem> {
    /**
     * Computed once when the class is initialized, so it keeps the screen width read at that
     * moment; each thumbnail is decoded at a third of it on both sides.
     */
    private static final int thumbSize = ScreenUtils.getScreenWidth() / 3;

    private View rootView;
    private KwaiImageView coverView;
    private TextView durationView;
    private ImageView checkView;
    private View disabledCover;

    FriendStatusSelection selection;

    public FriendItemPresenter(FriendStatusSelection selection) {
        this.selection = selection;
    }

    @Override protected void onViewBound() {
        super.onViewBound();
        View view = getView();

        rootView = view;
        coverView = view.findViewById(R.id.cover);
        durationView = view.findViewById(R.id.duration);
        checkView = view.findViewById(R.id.checked);
        // The drawable is set only here; `onModelBound` changes just the view's selected and
        // enabled state on each bind.
        checkView.setImageDrawable(DesignDrawables.checkableResources(R.drawable.ic_status_unchecked, R.drawable.ic_status_checked));
        disabledCover = view.findViewById(R.id.disableItemCover);
    }

    void openDetail(Feed feed) {
        // The pager comes from the list presenter's static instance and is synced before use, so
        // that `indexOf` below finds the feed among the pager's current items; a feed the pager
        // lacks gives position -1.
        LocalFeedPager pager = FriendStatusListPresenter.instance.createPager();
        pager.syncWithParent();

        // private feeds open the detail page with a different page id
        int pageId;
        if (feed.mPhoto.mIsPrivate) {
            pageId = 2147483639;
        } else {
            pageId = 2147483640;
        }

        DetailParams detailParams = new DetailParams.Builder(pageId)
            .setPageList(pager)
            .setPosition(pager.getItems().indexOf(feed))
            .setSinglePage(false)
            .build();
        Intent intent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(detailParams);
        getActivity().startActivity(intent);
    }

    void toggleSelect(Feed feed) {
        List<Feed> feeds = selection.feeds;
        // Membership is found with `indexOf`, so a feed equal to one already in the list counts as
        // selected.
        int pos = feeds.indexOf(feed);

        int oldSize = feeds.size();

        if (pos >= 0) {
            feeds.remove(pos);
        } else {
            if (!selection.hasRoom()) {
                // When the selection is full, adding is refused with a toast naming 9 as the
                // limit, and no event is posted.
                ToastUtil.normal(R.string.selected_item_count_limit_to_n, 9);
                return;
            }
            feeds.add(feed);
        }

        int newSize = feeds.size();

        // Only a real add or remove reaches this point, so listeners such as the title hear about
        // size changes and nothing else.
        if (oldSize != newSize) {
            EventBus.getDefault().post(new FriendStatusHint());
        }
    }

    @Override protected void onModelBound(FriendStatusItem item, ItemBindParams params) {
        super.onModelBound(item, params);

        Feed feed = item.feed;
        FriendStatusSelection selection = this.selection;

        // A missing feed collapses the whole cell and skips the rest of the bind.
        if (feed == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(v -> onCoverClick(feed, v));

        String url = FeedUtils.getThumbnailUrl(feed);

        // The view's tag holds the last URL loaded into it, so rebinding the same feed, for
        // example after a selection change, does not reload the image. On a first bind with a null
        // URL the null tag matches, and nothing is loaded.
        if (!Objects.equals(url, coverView.getTag())) {
            coverView.loadImageSized(UriUtil.parseUriOrNull(url), thumbSize, thumbSize);
            coverView.setTag(url);
        }

        long duration = FeedUtils.getVideoDuration(feed);
        if (duration > 0) {
            durationView.setVisibility(View.VISIBLE);
            // Duration is in milliseconds: 125000 gives 125000/60000 = 2 minutes and 125000/1000 =
            // 125, and 125 % 60 = 5, shown as "2:05".
            durationView.setText(String.format("%d:%02d",
                    duration / TimeUnit.MINUTES.toMillis(1),
                    duration / TimeUnit.SECONDS.toMillis(1) % TimeUnit.MINUTES.toSeconds(1)
            ));
        } else {
            durationView.setVisibility(View.GONE);
        }

        final boolean selectMode = selection.selected;
        List<Feed> feeds = selection.feeds;

        if (selectMode) {
            checkView.setVisibility(View.VISIBLE);

            boolean checked = feeds.contains(feed);
            // When the list is full, unchecked cells are disabled and dimmed by the cover, but
            // checked cells stay enabled so they can still be deselected.
            boolean enabled = checked || selection.hasRoom();

            checkView.setSelected(checked);
            checkView.setEnabled(enabled);
            disabledCover.setVisibility(enabled ? View.GONE : View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);

            // Reset because a recycled holder may have been left disabled by an earlier bind in
            // select mode.
            checkView.setEnabled(true);
            disabledCover.setVisibility(View.GONE);
        }

        // Set in both modes; outside select mode the check view is GONE, so it cannot be tapped.
        checkView.setOnClickListener(v -> onCheckClick(feed, v));
    }

    private void onCoverClick(Feed feed, View v) {
        openDetail(feed);
    }

    private void onCheckClick(Feed feed, View v) {
        toggleSelect(feed);
    }
}
