/*
 * Base for music list pages that keeps the shared MusicPlayer informed about which music list this
 * page holds. Host activity lifecycle events arrive through a callback adapter registered on the
 * HostActivity. Fragment pause, resume and becoming visible are reported too, and each call passes
 * the page's current item list. Empty and failed tips views are repositioned at the top of the
 * page.
 */
package com.dalrario.kwik.music;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.model.Music;
import com.dalrario.util.DensityUtils;

import java.util.List;

public abstract class BaseMusicFragment extends BaseRecyclerFragment<Music> {

    /**
     * 72dp converted to pixels once, when the class loads; used as the top padding of both tips
     * views below.
     */
    public static final int tipsTopPadding = DensityUtils.dpToPx(72);

    /**
     * Registered in onActivityCreated and removed in onDestroy, so activity events reach the
     * player only while this fragment exists.
     */
    private ActivityLifecycleAdapter lifecycleCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityPaused(Activity activity) {
            MusicPlayer.getInstance().onMusicListUpdated(getMusicList());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MusicPlayer.getInstance().onMusicListResumed(getMusicList());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            MusicPlayer.getInstance().onMusicListReleased(getMusicList());
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HostActivity) getActivity()).addLifecycleCallback(lifecycleCallbacks);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is released before the callback is removed, so the player hears of the release
        // even if the activity is never destroyed.
        MusicPlayer.getInstance().onMusicListReleased(getMusicList());
        ((HostActivity) getActivity()).removeLifecycleCallback(lifecycleCallbacks);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean inited) {
        super.onVisibilityChanged(visible, inited);
        if (visible) {
            MusicPlayer.getInstance().onMusicListStopped(getMusicList());
        }
    }

    @Override
    public void onFinishLoading(boolean isLoadMore, boolean hasMore) {
        super.onFinishLoading(isLoadMore, hasMore);
        getAdapter2().notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MusicPlayer.getInstance().onMusicListStopped(getMusicList());
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicPlayer.getInstance().onMusicListStopped(getMusicList());
    }


    public List<Music> getMusicList() {
        // Null before the page loader exists, so each MusicPlayer call above may receive null.
        return pageLoader == null ? null : pageLoader.getItems();
    }

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        return new RecyclerTipsHelper(this) {
            @Override
            protected void onEmptyViewShown(View emptyView) {
                super.onEmptyViewShown(emptyView);
                LinearLayout root = (LinearLayout) emptyView.findViewById(R.id.tips_root);
                // Pins the tips content to the top centre instead of the layout's own gravity; the
                // same adjustment is repeated for the failed view.
                root.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                root.setPadding(0, tipsTopPadding, 0, 0);
            }

            @Override
            protected void onFailedViewShown(View failedView) {
                super.onFailedViewShown(failedView);

                LinearLayout root = (LinearLayout) failedView.findViewById(R.id.tips_root);
                root.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                root.setPadding(0, tipsTopPadding, 0, 0);
            }
        };
    }
}
