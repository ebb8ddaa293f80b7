/*
 * Base adapter for profile feed lists: every row inflates the same album profile layout, and
 * construction stores an empty list as extra 1 for subclasses to use.
 */
package com.dalrario.kwik.profile;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;

public abstract class ProfileFeedAdapter extends BaseRecyclerAdapter {

    public ProfileFeedAdapter() {
        putExtra(1, new ArrayList<>());
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.list_item_album_profile);
    }
}
