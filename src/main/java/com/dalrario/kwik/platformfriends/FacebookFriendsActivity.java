/*
 * Hosts a single FacebookFriendsFragment and reports fixed identifiers for this page: page type
 * 11, its page URL and the name FACEBOOK_FRIENDS.
 */
package com.dalrario.kwik.platformfriends;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;

public class FacebookFriendsActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new FacebookFriendsFragment();
    }

    @Override
    public int getPageType() {
        return 11;
    }

    @Override
    public String getPageUrl() {
        return "ks://recommend/platform/facebook";
    }

    @Override
    public String getPageName() {
        return "FACEBOOK_FRIENDS";
    }

}
