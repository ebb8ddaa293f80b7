/*
 * Music tag page host for standard music. Its tab definitions come from the app config's music
 * aggregate tabs, with sort types 1 and 2 renamed to the upper-cased localized "hot" and "newest"
 * strings. Each tab opens MusicTagMusicFragment, and DetailPresenter serves as the page presenter.
 */
package com.dalrario.kwik.tag.music;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.music.presenter.DetailPresenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;

import java.util.List;

public final class MusicTagSortedListFragment extends MusicTagListFragment<MusicTagIntentParams> {
    @Override
    protected TagPresenter createPresenter() {
        return new DetailPresenter();
    }

    @Override
    protected List<AppConfigResponse.AggregateTab> getDefaultPosition() {
        // A null or empty list is returned unchanged, so the parent class falls back to its
        // built-in tabs.
        List<AppConfigResponse.AggregateTab> music = AppConfigStore.getMusicAggregateTabs();
        if (!CollectionUtils.isEmpty(music)) {
            for (AppConfigResponse.AggregateTab m : music) {
                // The names are overwritten on the returned tab objects. Tabs with any other sort
                // type keep their configured names.
                if (m.mSortType == 1) {
                    m.mName = ResourceUtils.getFormattedString(R.string.hot, new Object[0]).toUpperCase();
                } else if (m.mSortType == 2) {
                    m.mName = ResourceUtils.getFormattedString(R.string.newest, new Object[0]).toUpperCase();
                }
            }
        }
        return music;
    }

    @Override
    protected Class<? extends MusicTagBaseFragment> getFragmentClass() {
        return MusicTagMusicFragment.class;
    }
}
