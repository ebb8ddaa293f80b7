/*
 * Adapter whose items are Pairs of feeds, one pair per displayed row, built from the flat feed
 * list. Each row holder nests two card presenters, one on the left view and one on the right, plus
 * a row presenter that handles taps. Every row is sized from the shared photo width.
 */
package com.dalrario.kwik.search.video;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

import java.util.List;

public class VideoResultAdapter extends BaseRecyclerAdapter<Object> {
    @Override
    public void setTabs(List<Object> list) {
        if (list == null) {
            throw new IllegalArgumentException("can not set null list");
        }
        List<Object> items = getItems();
        items.clear();
        int size = list.size();
        // Starts at -1 so that the first increment lands on index 0.
        int i = -1;
        // Group the feeds into rows of two; an odd last feed gets an empty right slot.
        while (true) {
            i++;
            if (i + 1 >= size) {
                break;
            }
            items.add(new Pair(list.get(i), list.get(i + 1)));
            i++;
        }
        // Traced: with 5 feeds the loop adds (0,1) and (2,3), then stops at i=4, and (4,null) is
        // added. With 4 feeds it stops at i=4==size, so nothing is added. With 0 feeds, i=0==size.
        // With 1 feed, (0,null) is added.
        if (!(i == size || i < size - 1)) {
            items.add(new Pair(list.get(size - 1), null));
        }
    }

    @Override
    protected View createView(ViewGroup viewGroup, int viewType) {
        View inflateView = ViewUtils.inflateView(viewGroup, R.layout.list_item_search_result_item_video);
        ViewGroup.LayoutParams layoutParams = inflateView.getLayoutParams();
        // Height is a 3:4 portrait cover plus the divider. For example, a photo width of 300 gives
        // 400 plus the divider height.
        layoutParams.height = (int) (SearchTags.getPhotoWidth() * 4.0f / 3.0f) + ResourceUtils.getPixelSize(R.dimen.search_photo_divider_height);
        inflateView.setLayoutParams(layoutParams);
        return inflateView;
    }

    @Override
    protected BaseViewHolder<Object> setPendingPosition(int viewType) {
        BaseViewHolder pendingPosition = new BaseViewHolder();
        pendingPosition.addChild(R.id.item_left_video, new VideoCardPresenter(0));
        pendingPosition.addChild(R.id.item_right_video, new VideoCardPresenter(1));
        // The row presenter is added next to the two cards and receives the same pair model, which
        // it reads when handling clicks.
        pendingPosition.addChild(0, new VideoRowPresenter());
        return pendingPosition;
    }
}
