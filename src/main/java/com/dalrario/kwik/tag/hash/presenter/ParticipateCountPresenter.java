/*
 * Keeps the participation count label in step with the model's mTagCount. The count is shown from
 * the intent params on model bind, and each TagUpdateEvent replaces it with the server's photo
 * count. Each TagRefreshEvent moves it up or down by one. Refresh events are throttled to one per
 * two seconds and the count never goes below 0. EventBus registration runs from view bind to
 * onDestroy.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.os.SystemClock;
import android.widget.TextView;

import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.event.TagRefreshEvent;
import com.dalrario.kwik.tag.hash.event.TagUpdateEvent;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParticipateCountPresenter extends TagPresenter<HashTagIntentParams> {
    private TextView kTvParticipateCount;
    /**
     * SystemClock.elapsedRealtime of the last refresh event that changed the count; 0 until the
     * first one.
     */
    private long lastClickTime = 0;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        EventBus.getDefault().register(this);
        kTvParticipateCount = findView(R.id.tag_participate_count);
    }

    @Override
    protected void onModelBound(HashTagIntentParams tagParam, TagActivity activity) {
        super.onModelBound(tagParam, activity);
        // A bind with count 0 leaves the label's layout text unchanged.
        updateCount(tagParam.mTagCount, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagUpdateEvent event) {
        // Without tag state the count is left as is.
        if (event == null || event.tag == null || event.tag.mTagState == null) {
            return;
        }
        // The server count overwrites any local changes from refresh events.
        getModel().mTagCount = event.tag.mTagState.mPhotoCount;
        updateCount(getModel().mTagCount, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagRefreshEvent event) {
        if (event == null) {
            return;
        }
        // Ignore events that arrive within two seconds of the last handled one.
        long now = SystemClock.elapsedRealtime();
        long delta = now - lastClickTime;
        // Example: events at 10000 ms and 11500 ms give a delta of 1500 for the second, which is
        // dropped. An event at 12100 ms gives 2100 and is applied. Dropped events do not move
        // lastClickTime.
        if (delta < 2 * 1000) {
            return;
        }
        lastClickTime = now;
        int tagCount = getModel().mTagCount;
        // refresh true adds one; false subtracts one.
        if (event.refresh) {
            tagCount++;
        } else {
            tagCount--;
        }
        // Example: count 0 and a decrement gives -1, which is stored as 0.
        getModel().mTagCount = tagCount <= 0 ? 0 : tagCount;
        updateCount(getModel().mTagCount, false);
    }

    // On the initial bind a zero count is not shown.
    private void updateCount(int value, boolean init) {
        // Refresh updates always write the text, so a count that drops to 0 is shown; init updates
        // write only values above 0.
        if (!init) {
            kTvParticipateCount.setText(ResourceUtils.getString(R.string.tag_result_number, value));
        } else {
            if (init && value > 0) {
                kTvParticipateCount.setText(ResourceUtils.getString(R.string.tag_result_number, value));
            }
        }
    }
}
