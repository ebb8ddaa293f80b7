/*
 * Tag page host for user-made (UGC) music. Its tab definitions come from the app config's UGC
 * sound aggregate tabs, with sort types 1 and 2 renamed to the upper-cased localized "hot" and
 * "newest" strings. Each tab opens UgcMusicTagFragment, with MusicTagPresenters as the page
 * presenter.
 */
package com.dalrario.kwik.tag.music;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.music.presenter.MusicTagPresenters;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;

import java.util.List;

public final class UgcMusicTagSortedListFragment extends MusicTagListFragment {
    @Override
    protected TagPresenter createPresenter() {
        return new MusicTagPresenters();
    }

    @Override
    protected List<AppConfigResponse.AggregateTab> getDefaultPosition() {
        // A null or empty list is returned as is, which makes the parent class use its two
        // built-in tabs.
        List<AppConfigResponse.AggregateTab> ugcSound = AppConfigStore.getUgcSoundAggregateTabs();
        if (!CollectionUtils.isEmpty(ugcSound)) {
            for (AppConfigResponse.AggregateTab u : ugcSound) {
                // Only sort types 1 and 2 are renamed, and other tabs keep their configured names.
                if (u.mSortType == 1) {
                    u.mName = ResourceUtils.getFormattedString(R.string.hot, new Object[0]).toUpperCase();
                } else if (u.mSortType == 2) {
                    u.mName = ResourceUtils.getFormattedString(R.string.newest, new Object[0]).toUpperCase();
                }
            }
        }
        return ugcSound;
    }

    @Override
    protected Class<? extends MusicTagBaseFragment> getFragmentClass() {
        return UgcMusicTagFragment.class;
    }
}
