/*
 * Handles taps on the two covers of a row. A tap logs the click and opens the detail page over the
 * fragment's shared page list, starting at the tapped feed. When the detail page returns with a
 * different anchor feed, the list scrolls so that feed's row sits just below the status bar and
 * title bar.
 */
package com.dalrario.kwik.search.video;

import android.content.Intent;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.view.ViewClickBinder;

public class VideoRowPresenter extends BaseViewHolder<Pair<Feed, Feed>> {
    private View leftPlayer;
    private View rightPlayer;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.leftPlayer = findView(R.id.item_left_video).findViewById(R.id.player);
        this.rightPlayer = findView(R.id.item_right_video).findViewById(R.id.player);
        // The handlers are bound once per view and read getModel() at click time, so a recycled
        // holder opens the pair it currently shows.
        ViewClickBinder.bind(this.leftPlayer, obj -> openLeftVideo(obj));
        ViewClickBinder.bind(this.rightPlayer, obj -> openRightVideo(obj));
    }

    private void openLeftVideo(Object object) {
        // The logged position is getCount()*2+1 for the left card and getCount()*2+2 for the
        // right; for example, a getCount() of 3 gives 7 and 8.
        openDetail((Feed) ((Pair) getModel()).first, (getCount() * 2) + 1);
    }

    private void openRightVideo(Object object) {
        openDetail((Feed) ((Pair) getModel()).second, (getCount() * 2) + 2);
    }

    private void openDetail(final Feed feed, int position) {
        // A null feed, such as the empty right slot, makes the tap do nothing.
        if (feed != null) {
            SearchLogReporter.reportVideoClick(feed.mPhoto.mId, feed.mUser.mId, position, ((BaseSearchResultFragment) getFragment()).setupRecyclerView(), MentionTextUtil.stripMentions(feed.mPhoto.mTitle), ((BaseSearchResultFragment) getFragment()).setupRefreshLayout());
            final VideoSearchPageList videoSearchPageList = (VideoSearchPageList) ((BaseRecyclerFragment) getFragment()).getPageLoader();
            // The logged position is replaced by the feed's index in the flat page list. The
            // detail page uses that index as its start. It is also halved into the tapped row; for
            // example, index 5 gives row 2.
            position = videoSearchPageList.getItems().indexOf(feed);
            final int row = position / 2;
            // Passing the whole page list with setSinglePage(false) lets the detail page move
            // through, and load more of, the same results.
            Intent buildDetailIntent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(new DetailParams.Builder(2147483641).setSinglePage(false).setPageList(videoSearchPageList).setPageCount(position).build());
            buildDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ((HostActivity) getActivity()).startActivityForCallback(buildDetailIntent, 129, new ActivityResultCallback2() {
                // The RecyclerView is captured when the callback is created, while the row view is
                // still attached to its parent.
                final RecyclerView recyclerView = ((RecyclerView) VideoRowPresenter.this.getView().getParent());

                // Scrolls the list to the row the detail page ended on.
                @Override
                public void onResultOk(Intent intent) {
                    if (intent != null) {
                        int anchorPosition = intent.getIntExtra("key_anchor_position", -1);
                        // The anchor is a flat feed index, so dividing it by 2 gives its row; for
                        // example, anchor 7 gives row 3. A missing extra yields -1 and causes no
                        // scroll, and so does a return to the tapped row.
                        int intExtra = anchorPosition / 2;
                        if (anchorPosition != -1 && intExtra != row) {
                            RecyclerView recyclerView = this.recyclerView;
                            if (recyclerView != null) {
                                // The offset is the status bar height plus the title bar height,
                                // so the target row lands just below both bars.
                                int offset = StatusBarUtils.getStatusBarHeight(ViewUtils.getActivity(recyclerView)) + ResourceUtils.getPixelSize(R.dimen.title_bar_height);
                                ((LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(intExtra, offset);
                            }
                        }
                    }
                }
            });
        }
    }
}
