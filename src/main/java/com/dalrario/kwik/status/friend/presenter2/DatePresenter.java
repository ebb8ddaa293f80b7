/*
 * Shows the day label for a friend-status list item, built by formatDate from the item's
 * timestamp.
 */
package com.dalrario.kwik.status.friend.presenter2;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;
import com.dalrario.kwik.util.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DatePresenter extends BaseViewHolder<FriendStatusItem> {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private TextView timeView;

    /**
     * Works from elapsed milliseconds, not calendar days. Future times and anything two or more
     * days old show as yyyy-MM-dd; under 24 hours shows today, and 24 to 48 hours shows yesterday.
     * Something at 23:00 yesterday, viewed at 09:00, is 10 hours old and so shows today.
     */
    static String formatDate(long appearAt) {
        long now = System.currentTimeMillis();
        if (now < appearAt) {
            return dateFormat.format(new Date(appearAt));
        } else {
            long diff = now - appearAt;
            if (diff < TimeUnit.DAYS.toMillis(1)) {
                return ResourceUtils.getString(R.string.today);
            } else if (diff < TimeUnit.DAYS.toMillis(2)) {
                return ResourceUtils.getString(R.string.yesterday);
            } else {
                return dateFormat.format(new Date(appearAt));
            }
        }
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        timeView = (TextView) findView(R.id.time);
    }

    @Override
    protected void onModelBound(FriendStatusItem model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        timeView.setText(formatDate(model.timestamp));
    }
}
