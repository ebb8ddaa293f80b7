/*
 * Hosts a single ContactsListFragment and reports fixed identifiers for this page: page type 10,
 * its page URL and the name CONTACT_FRIENDS.
 */
package com.dalrario.kwik.platformfriends;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;

public class ContactsActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new ContactsListFragment();
    }

    @Override
    public int getPageType() {
        return 10;
    }

    @Override
    public String getPageUrl() {
        return "ks://contactslist";
    }

    @Override
    public String getPageName() {
        return "CONTACT_FRIENDS";
    }

}
