/*
 * Shows a horizontal strip of status covers in the header. It subscribes to StatusItemsEvent on
 * the main thread, so the list loaded by StatusRefreshPresenter reaches showItems, which hides the
 * strip for an empty list and otherwise hands the items to StatusPreviewAdapter. Three item
 * presenters bind each cell: one opens the status list on click, one loads the cover and marks it
 * selected when it is newer than the last visit, and one draws the round indicator. The adapter
 * caps the strip at 16 cells, and the last of them is the indicator cell.
 */
package com.dalrario.kwik.homepage.feed.status.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.drawable.RoundedColorDrawable;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.status.launcher.StatusListLauncher;
import com.dalrario.kwik.homepage.feed.status.view.event.StatusItemsEvent;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatusPreviewPresenter extends Presenter<Object, StatusHeaderModel> {
    /**
     * 8 dp converted to pixels and passed to the SpaceItemDecoration on the strip.
     */
    private final static int spacing = DensityUtils.dpToPx(8.0F);
    /**
     * Covers are loaded square at a third of the screen width: a 1080 px wide screen gives 360 by
     * 360.
     */
    private final static int coverSize = ScreenUtils.getScreenWidth() / 3;

    private RecyclerView previewView;
    private StatusPreviewAdapter adapter;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The cast needs R.id.status_preview to be a RecyclerView in the header layout.
        previewView = (RecyclerView) findView(R.id.status_preview);
    }

    @Override
    protected void onModelBound(Object model, StatusHeaderModel callerContext) {
        super.onModelBound(model, callerContext);
        // Registration, layout manager, adapter and decoration are set up only while
        // isModelBound() is false, so a rebind doesn't stack decorations, and EventBus would throw
        // on a second register.
        if (!isModelBound()) {
            EventBus.getDefault().register(this);
            previewView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new StatusPreviewAdapter();
            previewView.setAdapter(adapter);

            previewView.addItemDecoration(new SpaceItemDecoration(0, spacing, 0));
        }
        // Each bind starts with the strip hidden until a StatusItemsEvent delivers items.
        showItems(null);
    }

    private void showItems(List<StatusHeaderItem> items) {
        // An empty list hides the strip without calling setTabs, so the adapter keeps its previous
        // items.
        if (CollectionUtils.isEmpty(items)) {
            previewView.setVisibility(View.GONE);
        } else {
            previewView.setVisibility(View.VISIBLE);
            adapter.setTabs(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if onModelBound got as far as registering.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        adapter.refreshAll();
        previewView.setAdapter(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusItemsEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, which the view changes in showItems
        // need.
        showItems(event.items);
        adapter.notifyDataSetChanged();
    }

    class StatusPreviewAdapter extends BaseRecyclerAdapter<StatusHeaderItem> {
        @Override
        protected View createView(ViewGroup parent, int viewType) {
            return ViewUtils.inflateView(parent, R.layout.status_preview_item, false);
        }

        @Override
        protected BaseViewHolder<StatusHeaderItem> setPendingPosition(int viewType) {
            BaseViewHolder<StatusHeaderItem> holder = new BaseViewHolder<>();
            // ItemClickPresenter keeps the list reference it is given, so a click opens that list
            // with whatever it holds at click time.
            holder.addChild(0, new ItemClickPresenter(getContext2().items));
            holder.addChild(R.id.status_cover, new CoverPresenter());
            holder.addChild(R.id.indicator, new IndicatorPresenter());
            return holder;
        }

        // At most 15 previews, the 16th cell shows the "more" indicator
        @Override
        public int getItemCount() {
            List<StatusHeaderItem> items = getItems();
            // No items yet means an empty strip.
            if (items == null) {
                return 0;
            } else {
                int count = items.size();
                // Example: 10 items give 10 cells and 40 give 16; with exactly 16 items, the cell
                // at position 15 shows the indicator instead of the 16th cover.
                if (count <= 15)
                    return count;
                else
                    return 16;
            }
        }
    }

    class ItemClickPresenter extends Presenter<StatusHeaderItem, RecyclerViewHolderBase.ItemBindParams> {
        final List<StatusHeaderItem> items;

        ItemClickPresenter(List<StatusHeaderItem> items) {
            this.items = items;
        }

        @Override
        protected void onModelBound(StatusHeaderItem model, RecyclerViewHolderBase.ItemBindParams callerContext) {
            super.onModelBound(model, callerContext);
            View view = getView();
            // Each bind sets the click listener and the alpha touch feedback on the cell.
            view.setOnClickListener(this::openStatusPage);
            TouchFeedbackUtils.setAlphaFeedback(view);
        }

        private void openStatusPage(View view) {
            StatusListLauncher.launch(getActivity(), items);
        }
    }

    class CoverPresenter extends Presenter<StatusHeaderItem, RecyclerViewHolderBase.ItemBindParams> {
        KwaiImageView coverView;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            coverView = (KwaiImageView) findView(R.id.status_cover);
        }

        @Override
        protected void onModelBound(StatusHeaderItem model, RecyclerViewHolderBase.ItemBindParams callerContext) {
            super.onModelBound(model, callerContext);
            // Position 15 is the indicator cell: its cover is hidden and IndicatorPresenter shows
            // the circle in its place.
            if (callerContext.getPosition() == 15) {
                coverView.setVisibility(View.GONE);
            } else {
                coverView.setVisibility(View.VISIBLE);
                // A local file wins if its path is set and the file exists, then the cover URL,
                // else an empty URI clears the image.
                if (!TextUtils.isEmpty(model.localPath) && new File(model.localPath).exists())
                    coverView.loadImageSized(UriUtil.getUriForFile(new File(model.localPath)), coverSize, coverSize);
                else if (!TextUtils.isEmpty(model.coverUrl))
                    coverView.loadImageSized(Uri.parse(model.coverUrl), coverSize, coverSize);
                else
                    coverView.setImageUri(Uri.EMPTY);
                long lastViewTime = CachedLoginInfo.getVisitStatusTimestamp();
                // Selected marks a status newer than the last visit: timestamp 5000 against a last
                // visit of 4000 is selected, equal timestamps are not.
                coverView.setSelected(model.timestamp > lastViewTime);
            }
        }
    }

    class IndicatorPresenter extends Presenter<StatusHeaderItem, RecyclerViewHolderBase.ItemBindParams> {
        View indicatorView;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            indicatorView = findView(R.id.indicator);
        }

        @Override
        protected void onModelBound(StatusHeaderItem model, RecyclerViewHolderBase.ItemBindParams callerContext) {
            super.onModelBound(model, callerContext);
            if (callerContext.getPosition() == 15) {
                indicatorView.setVisibility(View.VISIBLE);
                // A grey fill drawn as a circle by setCircle, built anew on each bind.
                RoundedColorDrawable drawable = new RoundedColorDrawable(ResourceUtils.getColor(R.color.color_B5B5B5));
                drawable.setCircle(true);
                indicatorView.setBackgroundDrawable(drawable);
            } else {
                // Hidden at every other position so recycled cells don't keep the indicator.
                indicatorView.setVisibility(View.GONE);
            }
        }
    }
}
