package com.dalrario.kwik.module.impl.profile;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.profile.download.UserProfileMapper;
import com.kuaishou.client.log.content.packages.nano.ClientContent;

/**
 * A user's profile page with its tabs: the header is bound to a user (and to the feed or photo the
 * page was opened from), and the tabs below it hold the user's lists. The bind calls of
 * ProfileTabFragment go to the profile's own setters.
 */
public abstract class BaseProfileFragment<T> extends ProfileTabFragment<T> {

    public abstract void setHeaderClickListener(View.OnClickListener listener);

    public abstract void setUser(QUser user);

    public abstract void setFeed(Feed feed);

    public abstract void setPhotoInfo(PrePhotoInfo prePhotoInfo);

    /**
     * Loads the user's profile again and shows it in the header.
     */
    public abstract void refreshHeader();

    /**
     * Shows the bound user in the header and hands the user to the tab pages.
     */
    public abstract void updateHeader();

    /**
     * Reloads the lists of the tab pages.
     */
    public abstract void refreshPages();

    public abstract ClientContent.ContentPackage getContentPackage();

    public abstract LogParams getLogParams();

    public abstract int getPageMode();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createPageChangeListener();
    }

    /**
     * Called with the position of each tab the pager moves to.
     */
    public void onPageSelected(int position) {
        currentPage = position;
    }

    /**
     * Reloads the list of the tab shown.
     */
    public void refreshData() {
        refresh();
    }

    /**
     * The back button of the header; a host that shows the profile beside other pages takes it
     * over.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        setHeaderClickListener(listener);
    }

    /**
     * Binds the user a profile response describes, with the profile's fields copied onto it.
     */
    public void setUserProfile(UserProfile userProfile) {
        if (userProfile == null || userProfile.mProfile == null) {
            return;
        }
        QUser user = new QUser(userProfile.mProfile.mId, userProfile.mProfile.mName,
                userProfile.mProfile.mSex, userProfile.mProfile.mHeadUrl, null);
        UserProfileMapper.copyProfileToUser(userProfile, user);
        setUser(user);
    }

    /**
     * Loads the bound user's profile and shows it.
     */
    public void bindData() {
        refreshHeader();
        updateHeader();
    }

    public void onPageShown() {
        onShow();
    }

    public void onPageHidden() {
        onHide();
    }

    public ClientContent.ContentPackage getLogPackage() {
        return getContentPackage();
    }

    @Override
    public void bindFeed(Feed feed) {
        setFeed(feed);
    }

    @Override
    public void bindPrePhotoInfo(PrePhotoInfo prePhotoInfo) {
        setPhotoInfo(prePhotoInfo);
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        setHeaderClickListener(clickListener);
    }

    @Override
    public void createPageChangeListener() {
        addPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BaseProfileFragment.this.onPageSelected(position);
            }
        });
    }

    /**
     * Moves the pager to its first tab.
     */
    @Override
    public void getDefaultPosition() {
        setCurrentPosition(0);
    }

    /**
     * Shows the empty tips of the tab shown, when it is a list.
     */
    @Override
    public void showEmptyView() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseRecyclerFragment && ((BaseRecyclerFragment) fragment).getTipsHelper() != null) {
            ((BaseRecyclerFragment) fragment).getTipsHelper().showEmpty();
        }
    }
}
