/*
 * Hosts an AtUserFragment as the only screen of this activity and gives the base class its fixed
 * page URL, tag, page number and category.
 */
package com.dalrario.kwik.atuser;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;

public class AtUserActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new AtUserFragment();
    }

    @Override
    public String getPageUrl() {
        return "ks://profile/at_user_list";
    }

    @Override
    public String getPageTag() {
        return "SELECT_FRIENDS";
    }

    @Override
    public int getPage() {
        return 74;
    }

    @Override
    public int getPageCategory() {
        return 1;
    }
}
