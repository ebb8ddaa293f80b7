/*
 * Hosts the user's own profile page: a presenter bound to the page view and two child fragments,
 * posts and liked posts, shown one at a time in a container. onViewCreated subscribes to EventBus,
 * creates the presenter and calls restoreTab. restoreTab builds fresh children and shows posts, or
 * reuses the children found by the tag saved in onSaveInstanceState. Tab changes from selectTab or
 * the ProfileTabSwitcher methods go through switchTo, which keeps currentFragment and currentTag
 * in step. On resume or when unhidden, a stored preference value posts a ProfileUpdatedEvent, and
 * the presenter reloads info when needed.
 */
package com.dalrario.kwik.profile.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalrario.kwik.app.base.statusbar.StatusBarUtils;
import com.dalrario.kwik.event.ProfileUpdatedEvent;
import com.dalrario.kwik.holder.TabSwitchEvent;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.profile.ProfileBaseFragment;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.profile.liked.LikedPostsFragment;
import com.dalrario.kwik.profile.drafts.ProfilePostsFragment;
import com.dalrario.kwik.profile.home.MyProfilePresenter;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.PreferenceUtils;
import com.dalrario.util.ViewUtils;
import com.kuaishou.client.log.content.packages.nano.ClientContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyProfileFragment extends ProfileBaseFragment implements ProfileTabSwitcher {

    private ProfilePostsFragment postFragment;
    private LikedPostsFragment likeFragment;
    /**
     * currentFragment is the visible child; currentTag is its simple class name, which
     * onSaveInstanceState stores under fragment_tag.
     */
    private Fragment currentFragment;
    private String currentTag;
    /**
     * Non-null only between onViewCreated and onDestroyView; callers that can run outside that
     * window check for null.
     */
    private MyProfilePresenter presenter;

    public static ProfileBaseFragment newInstance() {
        return new MyProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return ViewUtils.inflateView(viewGroup, R.layout.fragment_my_profile);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // EventBus register throws for a subscriber that is already registered, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter is created for each view and released again in onDestroyView.
        if (this.presenter == null) {
            this.presenter = new MyProfilePresenter(this);
            this.presenter.bind(getView());
        }
        // Needs the view to exist, because it looks up login_view_container.
        refreshLoginView();
        restoreTab(bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after onViewCreated in the lifecycle, so the presenter created there is present to
        // receive its null model.
        this.presenter.setModel(null, null);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Can be null before any tab has been shown; restoreTab treats an empty tag as a fresh
        // start.
        bundle.putString("fragment_tag", this.currentTag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing and nulling the presenter lets the next onViewCreated build a new one bound to
        // the new view.
        this.presenter.destroy();
        this.presenter = null;
        EventBus.getDefault().unregister(this);
    }

    private void restoreTab(Bundle bundle) {
        // Fresh start: both children are created, and posts is shown through switchTo with a null
        // previous fragment, so nothing is hidden.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("fragment_tag"))) {
            this.postFragment = ProfilePostsFragment.newInstance();
            this.likeFragment = LikedPostsFragment.newInstance();
            switchTo(this.currentFragment, this.postFragment);
            ProfileLogger.logProfileClick("profile_tab_post");
            return;
        }
        this.currentTag = bundle.getString("fragment_tag");
        // switchTo adds children under their simple class names, so those tags find them again
        // after recreation.
        Fragment savedPostFragment = getChildFragmentManager().findFragmentByTag(ProfilePostsFragment.class.getSimpleName());
        Fragment savedLikeFragment = getChildFragmentManager().findFragmentByTag(LikedPostsFragment.class.getSimpleName());
        // A missing or wrongly typed child is replaced by a new instance that is not yet added.
        if (savedPostFragment == null || !(savedPostFragment instanceof ProfilePostsFragment)) {
            this.postFragment = ProfilePostsFragment.newInstance();
        } else {
            this.postFragment = (ProfilePostsFragment) savedPostFragment;
        }
        if (savedLikeFragment == null || !(savedLikeFragment instanceof LikedPostsFragment)) {
            this.likeFragment = LikedPostsFragment.newInstance();
        } else {
            this.likeFragment = (LikedPostsFragment) savedLikeFragment;
        }
        // Only these two tags are recognised. For any other saved tag currentFragment keeps its
        // value, and the show step below is skipped when it is null.
        if (this.currentTag.equals(ProfilePostsFragment.class.getSimpleName())) {
            if (this.presenter != null) {
                this.presenter.selectTab(0);
            }
            onHide();
            this.currentFragment = this.postFragment;
            onChange(1);
            ProfileLogger.logProfileClick("profile_tab_post");
        } else if (this.currentTag.equals(LikedPostsFragment.class.getSimpleName())) {
            if (this.presenter != null) {
                this.presenter.selectTab(1);
            }
            onHide();
            this.currentFragment = this.likeFragment;
            onChange(1);
            ProfileLogger.logProfileClick("profile_tab_like");
        }
        if (this.currentFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Every child is hidden and then only the current one is shown, so after restoration
            // exactly that child is visible in the container.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        transaction.hide(fragment);
                    }
                }
            }
            transaction.show(this.currentFragment);
            // commitAllowingStateLoss lets this run after state has been saved, though the change
            // can then be lost on a later restore.
            transaction.commitAllowingStateLoss();
        }
    }

    private void switchTo(Fragment fragment, Fragment fragment2) {
        // Switching to the child that is already current does nothing, and the tag is not touched.
        if (fragment != fragment2) {
            this.currentFragment = fragment2;
            this.currentTag = this.currentFragment.getClass().getSimpleName();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // On first display the target is added under its simple class name, the tag restoreTab
            // searches for. The previous child, if added, is hidden in the same transaction.
            if (!fragment2.isAdded()) {
                if (fragment != null && fragment.isAdded()) {
                    transaction.hide(fragment);
                }
                transaction.add(R.id.person_center_container, fragment2, this.currentTag).commitAllowingStateLoss();
                return;
            }
            // The target is already added, so the previous child is hidden and the target is
            // shown.
            transaction.hide(fragment).show(fragment2).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A positive int under preference key 0 posts one ProfileUpdatedEvent. The key is removed
        // either way, so later resumes stay quiet until it is set again.
        if (PreferenceUtils.get(0, Integer.valueOf(0)).intValue() > 0) {
            EventBus.getDefault().post(new ProfileUpdatedEvent());
        }
        PreferenceUtils.remove(0);
        // Info reloads only when the presenter exists, has not loaded info, the user is logged in
        // and a network is connected.
        if (this.presenter != null && !this.presenter.isInfoLoaded() && Me.getInstance().isLogined() && NetworkUtils.isNetworkConnected()) {
            this.presenter.refreshInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // Showing a hidden fragment does not call onResume, so becoming visible repeats the
        // onResume checks here.
        if (!z) {
            if (PreferenceUtils.get(0, Integer.valueOf(0)).intValue() > 0) {
                EventBus.getDefault().post(new ProfileUpdatedEvent());
            }
            PreferenceUtils.remove(0);
            if (this.presenter != null && !this.presenter.isInfoLoaded() && Me.getInstance().isLogined() && NetworkUtils.isNetworkConnected()) {
                this.presenter.refreshInfo();
            }
        }
    }

    @Override
    public void selectTab(int i) {
        // No current child means the tabs were never set up; restoreTab(null) creates both
        // children and shows posts first.
        if (this.currentFragment == null) {
            restoreTab(null);
        }
        if (this.presenter != null) {
            this.presenter.selectTab(i);
        }
        // 0 selects posts and 1 selects likes; any other index only reaches the presenter.
        if (i == 0) {
            showPostTab();
        } else if (i == 1) {
            showLikeTab();
        }
    }

    @Override
    public String getPageUrl() {
        return "ks://my/profile";
    }

    public ClientContent.ContentPackage getContentPackage() {
        ClientContent.ProfilePackage profilePackage = new ClientContent.ProfilePackage();
        profilePackage.userId = Me.getInstance().getId();
        profilePackage.style = 1;
        ClientContent.ContentPackage contentPackage = new ClientContent.ContentPackage();
        contentPackage.profilePackage = profilePackage;
        return contentPackage;
    }

    @Override
    public LogParams getLogInfo() {
        LogParams.Builder newBuilder = LogParams.newBuilder();
        String key = "tab_type";
        Fragment fragment = this.currentFragment;
        // Any child other than LikedPostsFragment, including none, logs as post; before any tab is
        // shown, tab_type is post.
        return newBuilder.put(key, (fragment == null || !(fragment instanceof LikedPostsFragment)) ? "post" : "like").build();
    }

    @Override
    public void showPostTab() {
        onHide();
        switchTo(this.currentFragment, this.postFragment);
        onChange(1);
        ProfileLogger.logProfileClick("profile_tab_post");
    }

    @Override
    public void showLikeTab() {
        onHide();
        switchTo(this.currentFragment, this.likeFragment);
        onChange(1);
        ProfileLogger.logProfileClick("profile_tab_like");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabSwitchEvent tabSwitchEvent) {
        // Only value 1 reapplies the status bar setup; other values are ignored.
        if (tabSwitchEvent.value == 1) {
            refreshLoginView();
        }
    }

    private void refreshLoginView() {
        // getView() must be non-null here; the status bar offset is applied to
        // login_view_container.
        StatusBarUtils.applyStatusBarOffset(getActivity(), new View[]{getView().findViewById(R.id.login_view_container)});
        StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
    }

    public int getPage() {
        return 4;
    }

    public int getCategory() {
        return 1;
    }
}
