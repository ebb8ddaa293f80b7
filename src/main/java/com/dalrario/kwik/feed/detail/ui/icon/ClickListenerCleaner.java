/*
 * On destroy, walks the bound view tree depth-first and clears click and long-click listeners on
 * every leaf view.
 */
package com.dalrario.kwik.feed.detail.ui.icon;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.mvps.Presenter;

public class ClickListenerCleaner extends Presenter<FeedWrapper, PlayerContext> {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearClickListeners(getView());
    }

    private void clearClickListeners(View v) {
        // ViewGroups are only recursed into, so listeners set on a container itself stay in place.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); ++i) {
                final View child = group.getChildAt(i);
                clearClickListeners(child);
            }
        } else {
            v.setOnClickListener(null);
            v.setOnLongClickListener(null);
        }
    }

}
