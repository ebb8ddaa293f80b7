/*
 * Extends TabFragment with the calls a profile tab needs: binding a user, a feed and pre-photo
 * info, wiring page-change and click listeners, and showing an empty view, with each behavior left
 * to subclasses.
 */
package com.dalrario.kwik.module.impl.profile;

import android.view.View;

import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PrePhotoInfo;

public abstract class ProfileTabFragment<T> extends TabFragment {


    public abstract void bindUser(QUser qUser);

    public abstract void bindFeed(Feed feed);

    public abstract void bindPrePhotoInfo(PrePhotoInfo prePhotoInfo);

    public abstract void createPageChangeListener();

    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void getDefaultPosition();

    public abstract void showEmptyView();

}
