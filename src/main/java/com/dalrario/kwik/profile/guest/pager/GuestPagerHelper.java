/*
 * Static helpers that act on the first two pages of a guest profile's ViewPager, reached through
 * its TabPagerAdapter. getPageAt yields null when there is no adapter or the page does not exist,
 * and each helper skips such pages. refreshPages and reloadPages empty both lists, with
 * reloadPages also showing a loading state, and updateFragments starts loading them. The remaining
 * helpers pass the user or the privacy state to each page.
 */
package com.dalrario.kwik.profile.guest.pager;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.tab.adapter.TabPagerAdapter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.profile.guest.BaseGuestFeedFragment;
import com.dalrario.kwik.profile.guest.tips.GuestFollowFragment;
import com.dalrario.kwik.profile.guest.tips.GuestPrivacyFragment;

public final class GuestPagerHelper {
    public static int getGuideState(QUser qUser, ViewPager viewPager) {
        // Returns 1 for a user with no photos, at least one like and more than one page, otherwise
        // 0. A null user returns 0 before the adapter is touched, but once the user checks pass,
        // the adapter must be non-null.
        if (qUser != null && qUser.getPhotoCount() < 1 && qUser.getLikeCount() > 0 && viewPager.getAdapter().getCount() > 1) {
            return 1;
        }
        return 0;
    }

    public static void refreshPages(ViewPager viewPager) {
        BaseRecyclerFragment pageAt = getPageAt(viewPager, 0);
        if (pageAt != null) {
            clearFragment(pageAt);
        }
        pageAt = getPageAt(viewPager, 1);
        if (pageAt != null) {
            clearFragment(pageAt);
        }
    }

    public static void reloadPages(ViewPager viewPager) {
        BaseRecyclerFragment pageAt = getPageAt(viewPager, 0);
        if (pageAt != null) {
            clearFragment(pageAt);
            pageAt.getTipsHelper().showLoading(true);
        }
        pageAt = getPageAt(viewPager, 1);
        if (pageAt != null) {
            clearFragment(pageAt);
            pageAt.getTipsHelper().showLoading(true);
        }
    }

    /**
     * The loader is reset before the items are cleared, and notifyDataSetChanged makes the list
     * redraw empty.
     */
    private static void clearFragment(BaseRecyclerFragment baseRecyclerFragment) {
        baseRecyclerFragment.getPageLoader().reset();
        baseRecyclerFragment.getAdapter2().clearItems();
        baseRecyclerFragment.getAdapter2().notifyDataSetChanged();
    }

    public static void updateFragments(ViewPager viewPager) {
        BaseRecyclerFragment pageAt = getPageAt(viewPager, 0);
        if (pageAt != null) {
            pageAt.startLoading();
        }
        pageAt = getPageAt(viewPager, 1);
        if (pageAt != null) {
            pageAt.startLoading();
        }
    }

    public static void bindUserToPages(QUser qUser, ViewPager viewPager) {
        BaseRecyclerFragment pageAt = getPageAt(viewPager, 0);
        // Pages that are not a BaseGuestFeedFragment are skipped without notice.
        if (pageAt != null && (pageAt instanceof BaseGuestFeedFragment)) {
            ((BaseGuestFeedFragment) pageAt).setUser(qUser);
        }
        pageAt = getPageAt(viewPager, 1);
        if (pageAt != null && (pageAt instanceof BaseGuestFeedFragment)) {
            ((BaseGuestFeedFragment) pageAt).setUser(qUser);
        }
    }

    /**
     * Page 0's tips helper must be a GuestPrivacyFragment and page 1's a GuestFollowFragment, or
     * the casts throw, and qUser must be non-null whenever either page exists. The private flag is
     * set only for a locked user whose follow status is not 0.
     */
    public static void updatePrivacyState(QUser qUser, ViewPager viewPager) {
        boolean privateAccount = false;
        BaseRecyclerFragment pageAt = getPageAt(viewPager, 0);
        if (pageAt != null) {
            GuestPrivacyFragment guestPrivacyFragment = (GuestPrivacyFragment) pageAt.getTipsHelper();
            if (qUser.isLocked() && qUser.getFollowStatus() != 0) {
                privateAccount = true;
            }
            guestPrivacyFragment.setPrivateAccount(privateAccount);
            guestPrivacyFragment.ensureFailedView();
        }
        // privateAccount is not reset here; if page 0 already set it to true, page 1 gets true too, though the
        // test is the same.
        pageAt = getPageAt(viewPager, 1);
        if (pageAt != null) {
            GuestFollowFragment guestFollowFragment = (GuestFollowFragment) pageAt.getTipsHelper();
            if (qUser.isLocked() && qUser.getFollowStatus() != 0) {
                privateAccount = true;
            }
            guestFollowFragment.setPrivateAccount(privateAccount);
            guestFollowFragment.ensureFailedView();
        }
    }

    /**
     * The adapter must be a TabPagerAdapter and its fragments BaseRecyclerFragment instances,
     * otherwise the casts throw.
     */
    private static BaseRecyclerFragment getPageAt(ViewPager viewPager, int i) {
        if (viewPager.getAdapter() == null) {
            return null;
        }
        if (viewPager.getAdapter().getCount() > i) {
            return (BaseRecyclerFragment) ((TabPagerAdapter) viewPager.getAdapter()).getFragment(i);
        }
        return null;
    }
}
